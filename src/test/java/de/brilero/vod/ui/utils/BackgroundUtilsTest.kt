package de.brilero.vod.ui.utils

import android.app.Application
import android.graphics.Bitmap
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Page backgrounds: the crop of a pattern frame to the background view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundUtilsTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aFrameWiderThanTheViewIsCroppedToTheViewWidth() {
        val view = View(context).apply { layout(0, 0, 100, 50) }
        val frame = Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)

        val cropped = BackgroundUtils.getCroppedBitmapForBackground(frame, view)

        assertEquals(100, cropped?.width)
    }
}

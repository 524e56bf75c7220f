/*
 * Builds the view on a bare Application and checks that a new background colour requests a redraw.
 */
package de.brilero.vod.ui.favorites

import android.app.Application
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The rounded image view draws its fill colour itself, in onDraw.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoundedCornerImageViewTest {

    @Test
    fun aNewBackgroundColorIsRedrawn() {
        val view = RoundedCornerImageView(ApplicationProvider.getApplicationContext<Application>())
        // Construction may already have invalidated the view; clearing the flag makes the check
        // below depend on setBackgroundColor alone.
        shadowOf(view).clearWasInvalidated()

        view.setBackgroundColor(Color.RED)

        assertTrue(shadowOf(view).wasInvalidated())
    }
}

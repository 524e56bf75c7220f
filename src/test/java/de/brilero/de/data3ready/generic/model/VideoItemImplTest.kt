/*
 * A test that Gson maps the landscape and portrait keys of a video item to the getters of the same
 * orientation.
 */
package de.brilero.de.data3ready.generic.model

import android.app.Application
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoItemImplTest {

    @Test
    fun eachOrientationGetterReturnsTheVideoOfItsOwnKey() {
        val videos = Gson().fromJson(
            "{\"landscape\":{\"video\":\"wide.mp4\"},\"portrait\":{\"video\":\"tall.mp4\"}}",
            VideoItemImpl::class.java
        )

        // landscapeImage reads the landscape key and portraitImage the portrait key, so neither
        // getter may return the other's video.
        assertEquals("wide.mp4", videos.landscapeImage?.video)
        assertEquals("tall.mp4", videos.portraitImage?.video)
    }
}

/*
 * Round-trips a PublishDetail through PublishTypeAdapter's serialize and then deserialize to check
 * that a false platformCheckRule survives.
 */
package de.brilero.vod.api.config.typeadapter

import android.app.Application
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Publishing rules written by the adapter read back as they were. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PublishTypeAdapterTest {

    @Test
    fun aFailedPlatformCheckIsReadBackAsFailed() {
        val adapter = PublishTypeAdapter()
        val detail = PublishDetail().apply { platformCheckRule = false }

        // The adapter's serialized output is fed straight back into its own deserialize; both
        // calls get the class as type and null as context.
        val copy = adapter.deserialize(adapter.serialize(detail, PublishDetail::class.java, null), PublishDetail::class.java, null)

        assertFalse(copy.platformCheckRule)
    }
}

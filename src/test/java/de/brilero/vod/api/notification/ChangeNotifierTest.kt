/*
 * Checks how ChangeNotifier matches notified URIs to an observer of one asset's bookmark URI.
 */
package de.brilero.vod.api.notification

import org.junit.Assert.assertEquals
import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangeNotifierTest {

    @Test
    fun bookmarkObserversHearTheirAssetAndAllBookmarksButNotOtherAssets() {
        val observer = ChangeNotifier.observe(ChangeNotifier.bookmarkUri("a1")).test()

        ChangeNotifier.notify(ChangeNotifier.bookmarkUri("a1"), 1)
        ChangeNotifier.notify(ChangeNotifier.bookmarkUri("b2"), 2)
        ChangeNotifier.notify(ChangeNotifier.bookmarkUri(), 3)
        ChangeNotifier.notify(ChangeNotifier.favoriteUri("a1"), 4)

        // Trace: 1 (asset a1) and 3 (no asset) arrive, while 2 (another asset) and 4 (a favorite
        // of a1) do not.
        observer.assertValues(1, 3)
        // bookmarkUri builds a path of "bookmark" followed by the asset id.
        assertEquals(listOf("bookmark", "a1"), ChangeNotifier.bookmarkUri("a1").pathSegments)
    }
}

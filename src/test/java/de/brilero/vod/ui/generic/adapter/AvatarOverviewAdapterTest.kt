/*
 * Checks that AvatarOverviewAdapter, given two avatars, ends with three rows, and that an observer
 * which learns the row count only from the adapter's notifications reaches the same number.
 */
package de.brilero.vod.ui.generic.adapter

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.model.profile.ProfileAvatar
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The avatar overview's list: the randomizer tile first, then one tile per avatar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvatarOverviewAdapterTest {

    @Test
    fun theFirstAvatarsReachTheListWithTheirRows() {
        val adapter = AvatarOverviewAdapter({}, {}, { false })
        // the rows the list knows of, as it learns them from the adapter's notifications
        var rows = adapter.itemCount
        // Inserts add to the count and removals subtract from it, while a full change re-reads it;
        // change and move notifications keep the default no-op, since they leave the count as it
        // is.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { rows = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { rows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { rows -= itemCount }
        })

        // If the adapter started with one row and announced two inserted rows, rows would go from
        // 1 to 3.
        adapter.setItems(List(2) { ProfileAvatarDisplayModelImpl.Custom(fakeOf(ProfileAvatar::class.java)) })

        assertEquals(3, adapter.itemCount)
        assertEquals(adapter.itemCount, rows)
    }
}

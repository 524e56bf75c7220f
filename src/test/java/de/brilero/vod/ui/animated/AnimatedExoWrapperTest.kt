/*
 * Checks that AnimatedExoWrapper, given a hidden PlayerView and a URL, attaches a player to the
 * view, makes the view visible and sets the player to play muted, repeat one item and play when
 * ready; the player is released afterwards.
 */
package de.brilero.vod.ui.animated

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnimatedExoWrapperTest {

    @Test
    fun anAnimationPlaysMutedAndLoopingInTheGivenView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Starts as GONE, so the VISIBLE check below shows that attachAndPlay made the view
        // visible.
        val playerView = PlayerView(activity).apply { visibility = View.GONE }
        val wrapper = AnimatedExoWrapper()

        // Nothing listens on this port of this machine; the player only has to be set up.
        wrapper.attachAndPlay(playerView, "http://127.0.0.1:9/animation.mp4")

        val player = playerView.player!!
        assertEquals(View.VISIBLE, playerView.visibility)
        assertEquals(0f, player.volume, 0f)
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertTrue(player.playWhenReady)
        wrapper.releasePlayer()
    }
}

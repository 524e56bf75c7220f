package de.brilero.vod.ui.animatedCharcacter

import android.view.View
import android.widget.ImageView
import backend.BackendServer
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.R
import de.brilero.vod.ui.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * From the app's start: the welcome page's preschool (Toggolino) choice leads home, where HomeFragment has the
 * animation helper play a welcome animation of the presenter character (frames from the assets, sound from
 * raw); when it has ended, the helper's idle timer plays the next one.
 * Its own sandbox (the instrumented package named): a first start of a new user, apart from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.animatedCharcacter.job"])
class AnimatedCharacterJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun toggolinoHomePlaysTheWelcomeAnimationAndAfterItTheNextOne() {
        val main = Robolectric.buildActivity(MainActivityBrilero::class.java).setup().get()
        settle { main.findViewById<View>(R.id.iv_preschool_config) != null }
        main.findViewById<View>(R.id.iv_preschool_config)!!.performClick()
        val image = main.findViewById<ImageView>(R.id.animated_character_imageview)!!
        // the welcome animation shows and ends (its frames run out); the helper's 5 s timer then starts the next one
        var welcome: ToggolinoAnimationDrawable? = null
        var welcomeEnded = false
        var next: ToggolinoAnimationDrawable? = null
        settle {
            val playing = (image.drawable as? ToggolinoAnimationDrawable)?.takeIf { image.visibility == View.VISIBLE }
            if (playing == null && welcome != null) welcomeEnded = true
            if (playing != null && welcome == null) welcome = playing
            if (playing != null && welcomeEnded) next = playing
            next != null
        }

        assertTrue(shown(main).any { it is HomeFragment })
        assertTrue(welcome!!.numberOfFrames > 0)
        assertTrue(welcomeEnded)
        assertTrue(next!!.numberOfFrames > 0)
    }
}

package de.brilero.vod.ui.profile

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.Quaternion
import backend.BackendServer
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.R
import de.brilero.libgdxcore.avatar3dmodel.BrileroLoad3DModelHandler
import de.brilero.vod.ui.profile.ui.avatarCreator.LibGDXProfileAvatarCreatorFragment
import de.brilero.vod.ui.profile.ui.avatarCreator.ProfileAvatar3DPreviewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The 3D preview's reset button and the save after the preview: the preview's renderer (its textures applied on
 * its own render thread) wires the reset button, whose tap turns the dragged avatar back; closed, the creator's
 * new renderer takes the save's screenshot and the profile gets its custom avatar.
 * Its own sandbox (the instrumented package named): a first start of a new user, apart from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.profile.previewreset"])
class Avatar3DPreviewResetJobTest {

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
    fun thePreviewsResetTapTurnsItBackAndASaveAfterThePreviewMakesTheCustomAvatar() {
        val create = ProfileJobRig.creatorWithSecondSkinColour()
        create.findViewById<View>(R.id.iv_avatar_preview_with_full_rotational_control)!!.performClick()
        fun preview() = allFragments(create.supportFragmentManager).filterIsInstance<ProfileAvatar3DPreviewFragment>().singleOrNull()
        fun model() = preview()?.childFragmentManager?.fragments?.filterIsInstance<LibGDXProfileAvatarCreatorFragment>()
            ?.singleOrNull()?.applicationListener as BrileroLoad3DModelHandler?
        // the reset button takes taps once the preview's renderer has drawn the avatar with its layers
        settle { model()?.modelInstance != null && preview()!!.requireView().findViewById<View>(R.id.iv_avatar_3d_reset_position_to_center)!!.hasOnClickListeners() }
        fun turnedAway() = model()!!.modelInstance.transform.getRotation(Quaternion(), true).dot(Quaternion()) < 0.9999f
        Gdx.input.inputProcessor.touchDown(0, 0, 0, 0)
        Gdx.input.inputProcessor.touchDragged(40, 0, 0)
        assertTrue(turnedAway())
        preview()!!.requireView().findViewById<View>(R.id.iv_avatar_3d_reset_position_to_center)!!.performClick()
        settle { !turnedAway() }
        assertFalse(turnedAway())

        // closed, the creator's renderer is back; its save takes a screenshot and creates the custom avatar
        preview()!!.requireView().findViewById<View>(R.id.iv_avatar_3d_close)!!.performClick()
        // (its controls take taps once that renderer has drawn the avatar: the app wires them, save enabled, then)
        settle { preview() == null && create.findViewById<View>(R.id.iv_avatar_3d_reset_position_to_center)?.hasOnClickListeners() == true }
        create.findViewById<View>(R.id.btn_avatar_creator_save)!!.performClick()
        val profile = { Components.get(BrileroProfileManager::class.java)!!.currentRealProfile!! }
        settle { profile().avatar.size == 2 }
        assertEquals(2, profile().avatar.size)
    }

    private fun allFragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }
}

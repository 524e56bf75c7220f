package de.brilero.vod.ui.profile

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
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
import de.brilero.vod.ui.profile.ui.viewModel.AvatarCreatorViewModel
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
 * From the app's start: the side bar's avatar card opens the profile's avatars; the shared avatar opens in the
 * avatar creator, another skin colour is chosen, and the creator's preview button opens the full 3D preview: its own
 * renderer (BrileroLoad3DModelHandler on the libGDX host stand-in) loads the shipped model with the chosen layer's
 * texture, a drag turns it and its reset button turns it back; closed, the creator's renderer is back and its save
 * creates the custom avatar.
 * Its own sandbox (the instrumented package named): a first start of a new user, apart from the other App tests.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = ["de.brilero.vod.ui.profile.preview"])
class Avatar3DPreviewJobTest {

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
    fun theAvatarsPreviewLoadsTheModelWithItsLayersTurnsAndResets() {
        val create = ProfileJobRig.creatorWithSecondSkinColour()
        // the creator's renderer has the chosen layer's texture
        val editor = ViewModelProvider(create)[AvatarCreatorViewModel::class.java]
        fun chosenLayerLoaded() = ProfileJobRig.chosenLayerLoaded(editor)
        // the 3D preview: its own renderer loads the shipped model with the chosen layer's texture; a drag turns it
        create.findViewById<View>(R.id.iv_avatar_preview_with_full_rotational_control)!!.performClick()
        fun preview() = allFragments(create.supportFragmentManager).filterIsInstance<ProfileAvatar3DPreviewFragment>().singleOrNull()
        fun model() = preview()?.childFragmentManager?.fragments?.filterIsInstance<LibGDXProfileAvatarCreatorFragment>()
            ?.singleOrNull()?.applicationListener as BrileroLoad3DModelHandler?
        settle { model()?.modelInstance != null && preview()!!.requireView().findViewById<View>(R.id.iv_avatar_3d_reset_position_to_center)!!.hasOnClickListeners() }
        assertEquals(listOf("feet", "head", "body"), model()!!.modelInstance.nodes.map { it.id })
        // the chosen layer's texture is the preview renderer's too
        settle { chosenLayerLoaded() }
        assertTrue(chosenLayerLoaded())
        // (a texture applied later rebuilds the model's instance with its pose)
        fun turnedAway() = model()!!.modelInstance.transform.getRotation(Quaternion(), true).dot(Quaternion()) < 0.9999f
        assertFalse(turnedAway())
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

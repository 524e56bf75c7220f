package de.brilero.vod.ui.profile

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.de.data3ready.vod.model.profile.ProfileCreateBodyImpl
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.clickableParent
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import de.brilero.vod.ui.AppStartRig.textView
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.R
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.profile.ui.viewModel.AvatarCreatorViewModel
import de.brilero.vod.ui.sidebar.SideBarDialog
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the profile job tests share: a user who signed in after a first start, and the profile activity the app starts. */
object ProfileJobRig {

    /**
     * A first start whose welcome page signs [user] in (AppStartRig.signInFromWelcome); returns the started
     * MainActivity of the app's restart that follows, the signed-in start.
     */
    fun signedInStart(user: String, beforeRestart: () -> Unit = {}): MainActivityBrilero {
        val first = Robolectric.buildActivity(MainActivityBrilero::class.java).setup()
        val restart = AppStartRig.signInFromWelcome(first.get(), user)
        first.pause().stop().destroy()
        beforeRestart()
        return Robolectric.buildActivity(MainActivityBrilero::class.java, restart).setup().get()
    }

    /** A profile of the signed-in user, created through the app's BrileroProfileManager with the shared avatar [avatarId]. */
    fun createProfile(name: String, avatarId: String) {
        var done = false
        Components.get(BrileroProfileManager::class.java)!!.createProfile(ProfileCreateBodyImpl("brilero", name), null, avatarId, null, emptyList())
            .subscribe({ done = true }, { throw AssertionError("createProfile failed", it) })
        settle { done }
    }

    /** The activity that [from] asked for (startActivity), created and resumed as the host would. */
    fun startedActivity(from: android.app.Activity): ActivityController<CreateProfileActivity> {
        settle { shadowOf(from).peekNextStartedActivity() != null }
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "nothing started" }
        return Robolectric.buildActivity(CreateProfileActivity::class.java, intent).setup()
    }

    /**
     * From the app's start to the avatar creator: the user "carla" signs in with her profile "Kiki" (shared avatar
     * sa1), the side bar's avatar card opens the profile's avatars, the shared avatar opens in the creator and the
     * second skin colour is chosen; returns the profile activity once the creator's renderer has the chosen layer's
     * texture (downloaded, then applied on its thread).
     */
    fun creatorWithSecondSkinColour(): CreateProfileActivity {
        val main = signedInStart("carla") { createProfile("Kiki", "sa1") }
        settle { textView(main.window.decorView, "Kiki") != null }
        clickableParent(textView(main.window.decorView, "Kiki")!!).performClick()
        settle { shown(main).any { it is HomeFragment } && main.findViewById<View>(R.id.profile_avatar)?.hasOnClickListeners() == true }
        main.findViewById<View>(R.id.profile_avatar)!!.performClick()
        fun sideBar() = shown(main).filterIsInstance<SideBarDialog>().singleOrNull()?.dialog
        // the profile tab's card takes taps once the tab has its profile
        settle { sideBar()?.findViewById<View>(R.id.cv_avatar_info)?.hasOnClickListeners() == true }
        sideBar()!!.findViewById<View>(R.id.cv_avatar_info)!!.performClick()
        val create = startedActivity(main).get()
        settle { (create.findViewById<RecyclerView>(R.id.avatar_overview_rv)?.childCount ?: 0) > 2 }

        create.findViewById<RecyclerView>(R.id.avatar_overview_rv)!!.getChildAt(1).performClick()
        create.findViewById<View>(R.id.avatar_overview_edit_cl)!!.performClick()
        val assets = { create.findViewById<RecyclerView>(R.id.rv_layer_asset_object) }
        settle { (assets()?.adapter?.itemCount ?: 0) > 1 }
        // the skin colours: sa1 wears the first, the second is chosen
        assets()!!.scrollToPosition(1)
        settle { assets()!!.findViewHolderForAdapterPosition(1) != null }
        assets()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val editor = ViewModelProvider(create)[AvatarCreatorViewModel::class.java]
        settle { chosenLayerLoaded(editor) }
        return create
    }

    /** The creator's renderer has the texture of the chosen skin colour (layer body-2). */
    fun chosenLayerLoaded(editor: AvatarCreatorViewModel): Boolean =
        editor.textureDetails.orEmpty().values.any { it.avatarLayerId == "body-2" && it.loadedTexture != null }
}

package de.brilero.vod.ui.profile

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.de.data3ready.vod.model.profile.ProfileCreateBodyImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.MainActivityBrilero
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
}

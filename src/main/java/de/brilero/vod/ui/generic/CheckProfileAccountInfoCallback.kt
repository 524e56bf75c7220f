/*
 * Decides how a deeplink is handled once all account data has arrived. Paid-only content and links
 * targeting "marke" for paid users end in a dialog. Otherwise the content's target age groups are
 * matched against the current profile, then against each account profile, or against the session's
 * age range when the account has no profiles. A match reports toToggolino and a config-switch flag
 * to the callback, either directly or after a confirmation dialog, and for toggolino-to-school
 * switches also after a parental gate handled by ConfigSwitchParentalGateListener. Shared
 * BooleanRef holders carry the flags from the search to those later handlers, and when nothing
 * matches a linking-not-possible dialog is shown.
 */
package de.brilero.vod.ui.generic

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.account.model.userType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.model.profile.BrileroProfileData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.ArrayUtils
import de.brilero.vod.ui.fragment.welcome.GuestWelcomeScreenFragment
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.startup.fragment.LoadingSplashScreen
import kotlin.jvm.internal.Ref

/**
 * Each instance serves one deeplink, and expectedError and both target lists stay fixed while the
 * callback runs and are reused by the dialog handlers.
 */
class CheckProfileAccountInfoCallback internal constructor(
        private val expectedError: Any?,
        private val handler: DeeplinkHandler,
        private val brandWorldTargets: List<String>,
        private val targetAgeGroups: List<String>,
        private val callback: (toToggolino: Boolean, isConfigSwitchNeeded: Boolean) -> Unit
    ) :
        DeeplinkHandler.AllAccountInfoCallback {

        /**
         * The callback is invoked at most once, either here or later from a dialog or the parental
         * gate, and the paid-only, "marke" and linking-not-possible paths never invoke it.
         */
        override fun onDataFetched(
            profileData: List<ProfileData>,
            session: Session,
            subs: List<LibSubscription>,
            isPaidUser: Boolean
        ) {
            // expectedError is compared by equality, so only this exact string triggers the
            // paid-users alert, and the profile search is skipped entirely.
            if ("ONLY_FOR_PAID_USERS_ERROR" == expectedError) {
                Log.i(
                    DeeplinkHandler.LOGTAG,
                    "checkProfileWhenHandleDeeplink(), content available only for paid users!"
                )
                // The first argument tells the alert whether the session is a guest one.
                handler.navigator.showSVODDirectAssetNotAvailableAlertDialog(
                    session.userType == UserType.GUEST, null, true, true
                )
            } else if (isPaidUser && brandWorldTargets.contains("marke")) {
                Log.i(
                    DeeplinkHandler.LOGTAG,
                    "checkProfileWhenHandleDeeplink(), isPaidUser & brand world page -> showDialog(getAdCannotBeShown())"
                )
                // The alert and the default landing page replace the deeplinked content, and the
                // callback is not invoked.
                handler.navigator.showDialog(AlertDialogPreDefined.getAdCannotBeShown())
                handler.navigator.loadDefaultLandingPage()
            } else {
                // A missing profile manager or no selected profile leaves currentProfile null,
                // which skips the current-profile check and lets any account profile be searched.
                val currentProfile = Components.get(
                    BrileroProfileManager::class.java
                )?.currentProfile
                // These are mutable holders, so values set inside the search survive into the
                // dialog lambdas and the parental gate listener, which run after this method
                // returns.
                val configSwitchNeeded = Ref.BooleanRef()
                val toToggolino = Ref.BooleanRef()
                // true if a profile was found that can handle the deeplink
                val profileFound = run findProfile@{
                    // An empty profile list is handled like a logged-out user, using the session's
                    // age range instead of profiles.
                    if (profileData.isNotEmpty()) {
                        if (currentProfile != null) {
                            // Age groups a platform covers: "brilero" covers school and preschool,
                            // "toggolino" only preschool, any other platform none.
                            val currentProfileAgeGroups = if ("brilero" == currentProfile.platform) {
                                listOf("school", "preschool")
                            } else if ("toggolino" == currentProfile.platform) {
                                listOf("preschool")
                            } else {
                                emptyList()
                            }
                            // The targets are filtered with expectedError before they are matched
                            // against the profile's age groups.
                            val filterTargetAgeGroup = handler.filterTargetAgeGroup(
                                expectedError, targetAgeGroups
                            )
                            // Example: a toggolino profile covers ["preschool"] and filtered
                            // targets ["preschool"] overlap it, so toToggolino becomes true
                            // because "school" is not covered.
                            if (ArrayUtils.getIntersection(currentProfileAgeGroups, filterTargetAgeGroup).isNotEmpty()) {
                                toToggolino.element =
                                    !currentProfileAgeGroups.contains("school")
                                handler.navigator.dismissSideBarDialog()
                                Log.v(
                                    DeeplinkHandler.LOGTAG,
                                    "\u2705 - Deeplink can be handled with current profile authenticated profile, isConfigSwitchNeeded = false"
                                )
                                callback(toToggolino.element, false)
                                // Because run is inline, this return leaves onDataFetched itself,
                                // so no dialog below is shown and configSwitchNeeded stays false.
                                return
                            }
                        }
                        // From a toggolino profile, other profiles are searched only if the
                        // account has a "brilero" one. Otherwise nothing is found and the
                        // linking-not-possible dialog follows.
                        if ("toggolino" == currentProfile?.platform) {
                            var hasSchoolProfile = false
                            if (profileData.isNotEmpty()) {
                                // The loop stops at the first "brilero" profile, since one is
                                // enough to allow the search below.
                                val it: Iterator<ProfileData> = profileData.iterator()
                                while (true) {
                                    if (!it.hasNext()) {
                                        break
                                    } else if ("brilero" == it.next().platform) {
                                        hasSchoolProfile = true
                                        break
                                    }
                                }
                            }
                            if (!hasSchoolProfile) {
                                Log.w(
                                    DeeplinkHandler.LOGTAG,
                                    "\u26a0\ufe0f School deeplink cannot be handled on preschool profiles!"
                                )
                                return@findProfile false
                            }
                        }
                        // The first profile in list order whose age groups match wins, and a match
                        // always marks a config switch as needed, even when there is no current
                        // profile.
                        for (profile in profileData) {
                            val profileAgeGroups = if ("brilero" == profile.platform) {
                                listOf("school", "preschool")
                            } else if ("toggolino" == profile.platform) {
                                listOf("preschool")
                            } else {
                                emptyList()
                            }
                            val profileFilterTargetAgeGroup = handler.filterTargetAgeGroup(
                                expectedError, targetAgeGroups
                            )
                            // Example: filtered targets ["school"] against a "brilero" profile's
                            // ["school", "preschool"] give ["school"], so toToggolino is false.
                            if (ArrayUtils.getIntersection(profileAgeGroups, profileFilterTargetAgeGroup).isNotEmpty()) {
                                configSwitchNeeded.element = true
                                toToggolino.element =
                                    "toggolino" == profile.platform
                                Log.i(
                                    DeeplinkHandler.LOGTAG,
                                    "Deeplink can be handled with existing profile, isConfigSwitchNeeded = true, toToggolino = ${toToggolino.element}"
                                )
                                return@findProfile true
                            } else if (!(profileFilterTargetAgeGroup.isEmpty() && "brilero" == profile.platform &&
                                    ArrayUtils.getIntersection(profileAgeGroups, targetAgeGroups).isNotEmpty())
                            ) {
                                // school profiles fall back to the unfiltered target age groups
                                continue
                            } else {
                                // This is reached only for a "brilero" profile whose filtered
                                // targets were empty but whose unfiltered targets overlap its age
                                // groups, so toToggolino is false here.
                                configSwitchNeeded.element = true
                                toToggolino.element =
                                    "toggolino" == profile.platform
                                Log.i(
                                    DeeplinkHandler.LOGTAG,
                                    "Deeplink can be handled with existing profile, isConfigSwitchNeeded = true, toToggolino = ${toToggolino.element}"
                                )
                                return@findProfile true
                            }
                        }
                        // No profile matched, so the linking-not-possible path follows.
                        false
                    } else {
                        val guestAgeGroups = if ("brilero" == session.xAgeRange) {
                            listOf("school", "preschool")
                        } else if ("toggolino" == session.xAgeRange) {
                            listOf("preschool")
                        } else {
                            emptyList()
                        }
                        val contentTargetAgeGroups = handler.filterTargetAgeGroup(
                            expectedError, targetAgeGroups
                        )
                        val intersection = ArrayUtils.getIntersection(contentTargetAgeGroups, guestAgeGroups)
                        // Example: xAgeRange "toggolino" gives ["preschool"], and content filtered
                        // to ["school"] has no overlap, so a config switch is needed; toToggolino
                        // stays false on this path.
                        configSwitchNeeded.element = intersection.isEmpty()
                        val logTag = DeeplinkHandler.LOGTAG
                        Log.i(
                            logTag,
                            "User not logged in, contentTargetAgeGroupIntersect = $contentTargetAgeGroups, guestTargetAgeGroupIntersect = $intersection,  isConfigSwitchNeeded = ${configSwitchNeeded.element}"
                        )
                        // A logged-out user always counts as found, and only the switch flag
                        // decides what happens next.
                        true
                    }
                }
                // Empty targetAgeGroups fall through to the linking-not-possible dialog even when
                // a profile was found.
                if (profileFound && targetAgeGroups.isNotEmpty()) {
                    if (configSwitchNeeded.element) {
                        Log.w(
                            DeeplinkHandler.LOGTAG,
                            "\u2755 CONFIG SWITCH is necessary -> getChangeConfigAlertNotification"
                        )
                        // The lambdas capture currentProfile and the shared holders, so the
                        // decision waits until the user answers the dialog.
                        handler.navigator.showDialog(
                            AlertDialogPreDefined.createConfigSwitchDialog(
                                { pDialog: BaseButtonDialog ->
                                    handleConfigSwitchAccepted(
                                        currentProfile,
                                        targetAgeGroups,
                                        handler,
                                        callback,
                                        toToggolino,
                                        configSwitchNeeded,
                                        pDialog
                                    )
                                },
                                { pDialog -> handleConfigSwitchDeclined(handler, pDialog) }
                            )
                        )
                        return
                    } else {
                        // Only the empty-profile branch reaches here, because every profile-loop
                        // match sets the switch flag and a current-profile match has already
                        // returned.
                        handler.navigator.dismissSideBarDialog()
                        Log.i(DeeplinkHandler.LOGTAG, "\u2705 Deeplink can be handled with existing profile")
                        callback(false, false)
                        return
                    }
                }
                // Reached when no profile matched or the content has no target age groups.
                Log.w(
                    DeeplinkHandler.LOGTAG,
                    "\u26a0\ufe0f No profile can hande the deeplink -> showDialog(getLinkingNotPossible())"
                )
                handler.navigator.showDialog(AlertDialogPreDefined.createLinkingNotPossibleDialog(null))
                // The landing page is loaded only if the home page is not already showing.
                if (!handler.navigator.isHomePageShown()) {
                    handler.navigator.loadDefaultLandingPage()
                }
            }
        }

        /**
         * A failed account fetch shows an error dialog with the throwable's message and never
         * invokes the callback.
         */
        override fun onError(throwable: Throwable) {
            Log.e(DeeplinkHandler.LOGTAG, "AllAccountInfoCallback onError", throwable)
            handler.navigator.showDialog(
                AlertDialogPreDefined.createErrorDialog(throwable.message)
            )
        }

        /**
         * A parental gate is required only when leaving a toggolino current profile for content
         * whose unfiltered targets include "school". Otherwise the callback gets the stored flags
         * at once, with the switch flag set, since this runs only after the switch dialog.
         */
        private fun handleConfigSwitchAccepted(
            currentProfile: BrileroProfileData?,
            targetAgeGroups: List<String?>,
            handler: DeeplinkHandler,
            function: (toToggolino: Boolean, isConfigSwitchNeeded: Boolean) -> Unit,
            toToggolino: Ref.BooleanRef,
            configSwitchNeeded: Ref.BooleanRef,
            pDialog: BaseButtonDialog,
        ) = if ("toggolino" == currentProfile?.platform && targetAgeGroups.contains(
                "school"
            )
        ) {
            // The home fragment is deactivated while the gate shows, and
            // ConfigSwitchParentalGateListener.onDismiss sets it active again.
            handler.navigator.setHomeFragmentActive(false)
            handler.navigator.showParentalGate(
                ConfigSwitchParentalGateListener(
                    handler,
                    function,
                    toToggolino,
                    configSwitchNeeded
                )
            )
        } else {
            handler.navigator.dismissSideBarDialog()
            function(toToggolino.element, configSwitchNeeded.element)
            Log.d(DeeplinkHandler.LOGTAG, "\u2755 CONFIG SWITCH - ACCEPTED")
        }

        private fun handleConfigSwitchDeclined(handler: DeeplinkHandler, pDialog: BaseButtonDialog) {
            Log.d(DeeplinkHandler.LOGTAG, "\u2755 CONFIG SWITCH - DECLINED")
            (handler.navigator.getContentFragment<BaseFragment>()).let { fg ->
                if(fg == null || fg is WelcomeScreenFragment || fg is GuestWelcomeScreenFragment || fg is LoadingSplashScreen)
                    // The default landing page is loaded only when no content fragment exists or a
                    // welcome or splash screen is shown. Otherwise the user stays on the current
                    // screen, and the callback is not invoked either way.
                    handler.navigator.loadDefaultLandingPage().also {
                        Log.d(
                            DeeplinkHandler.LOGTAG,
                            "\u2755 CONFIG SWITCH - DECLINED, backstack is empty show default landing page"
                        )
                    }
            }
        }
    }

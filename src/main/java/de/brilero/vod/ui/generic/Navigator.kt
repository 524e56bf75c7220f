/*
 * Routes the main activity's screen changes: detail pages, players, collections, dialogs and
 * outside links all pass through Navigator, which swaps fragments in content_frame, adds or hides
 * a vertical detail page in its own container, and shows dialogs under numbered tags. Many routes
 * first load data on the io scheduler through the content or account handlers. They continue on
 * the main thread in the small SingleObserver classes at the end, which call back into Navigator
 * and then dispose their CompositeDisposable. Many page openings also wait for getUserType, so the
 * fragment is only built once the checked session yields a user type. Shared state lives in
 * Navigator's fields: the fragment manager, the dialog tag counter, the playback flags and the
 * last game ad start time.
 */
package de.brilero.vod.ui.generic

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cleverpush.NotificationOpenedResult
import com.google.android.gms.common.util.Strings
import com.google.firebase.perf.FirebasePerformance

import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.de.data3ready.generic.model.UserBenefitItem
import de.brilero.de.data3ready.generic.resolver.getMappingPageID
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.userType
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuSection
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.ModuleItemNewAction
import de.brilero.vod.api.config.model.page.ModuleItemType
import de.brilero.vod.api.config.model.page.NewActionType
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.config.model.player.AdType
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.helper.StringUtils
import de.brilero.vod.api.generic.model.AudioItem
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.AudioWorldItem
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.generic.model.MovieItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.api.generic.model.WebChannelItem
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.api.utils.PublishDetailUtils
import de.brilero.vod.api.utils.VerticalDetailPageTracker
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.player.RadioPlayerData
import de.brilero.vod.ui.R
import de.brilero.vod.ui.collection.CollectionFragment
import de.brilero.vod.ui.details.fragment.AudioWorldDetailPageFragment
import de.brilero.vod.ui.details.fragment.BrandWorldDetailsPageFragment
import de.brilero.vod.ui.details.fragment.CharacterDetailPageFragment
import de.brilero.vod.ui.details.fragment.ErrorPageFragment
import de.brilero.vod.ui.details.fragment.LegalLinksDialogFragment
import de.brilero.vod.ui.details.fragment.LegalPagesDialogFragment
import de.brilero.vod.ui.details.fragment.LotteryDetailPageFragment
import de.brilero.vod.ui.details.fragment.MarketingWorldDetailPageFragment
import de.brilero.vod.ui.details.vertical.AudioSeriesVerticalDetailPageFragment
import de.brilero.vod.ui.details.vertical.AudioVerticalDetailPageFragment
import de.brilero.vod.ui.details.vertical.GameVerticalDetailPageFragment
import de.brilero.vod.ui.details.vertical.MovieVerticalDetailPageFragment
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.details.vertical.SeriesVerticalDetailPageFragment
import de.brilero.vod.ui.favorites.FavoritesFragment
import de.brilero.vod.ui.fragment.AudioPlayerFragment
import de.brilero.vod.ui.fragment.CharacterCollectionFragment
import de.brilero.vod.ui.fragment.FakeDoorWebViewFragment
import de.brilero.vod.ui.fragment.GameAdPlayerFragment
import de.brilero.vod.ui.fragment.VodPlayerFragment
import de.brilero.vod.ui.fragment.welcome.GuestWelcomeScreenFragment
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.game.GameWebViewFragment
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.generic.dialog.BingeWatchingDialog
import de.brilero.vod.ui.generic.dialog.LotteryDialog
import de.brilero.vod.ui.generic.dialog.ToggolutionAlertDialogPreDefined
import de.brilero.vod.ui.generic.fragment.BasePlayerFragment
import de.brilero.vod.ui.generic.helper.LazyNavigatorComponentProvider
import de.brilero.vod.ui.generic.helper.URLUtils
import de.brilero.vod.ui.generic.view.SecretActivity
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.login.ui.AuthenticationWebViewActivity
import de.brilero.vod.ui.modular.fragment.BaseModularNavigationFragment
import de.brilero.vod.ui.modular.fragment.ModularNavigationFragment
import de.brilero.vod.ui.modular.presenter.card.brandworld.ImageTextModuleReadMoreDialog
import de.brilero.vod.ui.player.ContributorsDialogFragment
import de.brilero.vod.ui.profile.CreateProfileActivity
import de.brilero.vod.ui.profile.ui.CreateProfileStartFlow
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl
import de.brilero.vod.ui.settings.dialog.ParentalGateDialog
import de.brilero.vod.ui.settings.dialog.ParentalGateDialogCloseListener
import de.brilero.vod.ui.sidebar.SideBarDialog
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.startup.fragment.LoadingSplashScreen
import de.brilero.vod.ui.tabs.PageNavigationContext
import de.brilero.vod.ui.utils.AdobeTargetingParameterUtils
import de.brilero.vod.ui.utils.EditorialNewActionAssetType
import de.brilero.vod.ui.utils.InternetUtils
import de.brilero.vod.ui.utils.Utils
import de.brilero.vod.ui.utils.WebUtils

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Navigator is built with the activity and keeps that activity's supportFragmentManager. The
 * handlers it calls (content, account, translator, analytics and others) come from the
 * LazyNavigatorComponentProvider getters or from Components. A missing handler usually turns a
 * route into a log line, an error page or an error dialog instead of an exception.
 */
@Suppress("SpellCheckingInspection")
class Navigator(val activity: MainActivity) : LazyNavigatorComponentProvider(), Component {
    /**
     * Only stored and read back through setBackgroundPlayback and isBackgroundPlayback; nothing in
     * this class acts on it.
     */
    private var backgroundPlayback = false
    /**
     * Like backgroundPlayback, only set and read through its accessors here.
     */
    private var onboarding = false
    /**
     * Highest dialog tag suffix handed out so far. Each shown dialog gets the tag dialog_fragments
     * plus the incremented count, and lookups scan from this value down to 0, so the newest dialog
     * is found first. It only grows: after three dialogs the tags dialog_fragments1 to
     * dialog_fragments3 exist or existed, and a scan checks 3, 2, 1, 0.
     */
    private var dialogCount = 0
    /**
     * elapsedRealtime in milliseconds of the last game ad start that passed the one-second guard
     * in showGameAdPlayer; 0 means no start was recorded yet.
     */
    private var lastGameAdStartTime: Long = 0L
    /**
     * Subscription of the latest character vertical-detail load. showCharacterDetailPage disposes
     * it before each new character route, so a slow earlier load cannot open its page after a
     * newer one.
     */
    private var activeDisposable: Disposable? = null
    /**
     * Set to false whenever a video or audio player is opened here; only setVodPlaybackEnabled
     * turns it back on.
     */
    private var vodPlaybackEnabled = true
    /**
     * Defaults that only hold until init reads the real screen size.
     */
    private var screenWidth = 1080
    private var screenHeight = 1920
    /**
     * Nullable so that clearFragmentManager can detach it; afterwards most fragment and dialog
     * operations here silently do nothing.
     */
    private var fragmentManager: FragmentManager? = activity.supportFragmentManager

    init {
        // DeviceUtils.getScreenSize returns a pair that is read as width first, height second.
        val screenSize = DeviceUtils.getScreenSize(activity)
        screenWidth = screenSize.first
        screenHeight = screenSize.second
    }

    private fun isFavoritesPageShown(): Boolean {
        // Used to tell CharacterDetailPageFragment whether it was opened while the favourites page
        // was the content page.
        return getContentFragment() is FavoritesFragment
    }

    private fun isVerticalDetailContainerEmpty(): Boolean {
        // True when no vertical detail page has been added; the game routes use it to decide
        // whether a detail page should open before a game.
        return fragmentManager?.findFragmentById(R.id.vertical_detail_page_fragment_container) == null
    }

    /**
     * Logs out and then deletes every stored profile, in that order, on the io scheduler. Only
     * after both complete is the successful logout saved and the app restarted on the main thread.
     * Errors are only logged, so the user stays where they are. The Completable is subscribed
     * here, unlike logout(), which returns it to the caller.
     */
    private fun logoutAndRestart() {
        val brileroProfileManager = getBrileroProfileManager()
        // Both the account handler and the profile manager are needed; with either one missing
        // nothing is started and only an error is logged.
        if (getUserAccountHandler() != null && brileroProfileManager != null) {
            getUserAccountHandler()?.logout()
                ?.andThen(brileroProfileManager.deleteAllProfiles())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        getSharedPreferencesHandler()?.saveSuccessfulLogout(true)
                        DeviceUtils.restartApplication(activity)
                    }

                    override fun onError(e: Throwable) {
                        Log.d(TAG, "showAuthenticationViews logout error = " + e.message)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
            return
        }
        Log.e(TAG, "showAuthenticationViews logout error = userAccountHandler is null")
    }

    private fun showAudioWorldDetailsFragmentById(propertyUName: String) {
        // Loads the audio world by its property uName, and AudioWorldDetailsFragmentByIdObserver
        // opens it with showAudioWorldItem or falls back to the error page. Without a content
        // handler nothing happens, not even the timer start.
        if (getContentHandler() != null) {
            startTimeMeasuring("AUDIO_WORLD_PAGE")
            val compositeDisposable = CompositeDisposable()
            val contentHandler = getContentHandler()
            val single = contentHandler?.getAudioWorldItemById(propertyUName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(AudioWorldDetailsFragmentByIdObserver(compositeDisposable, this))
        }
    }

    /**
     * Builds the welcome dialog shown after a login. Paid users get five translated bullet points,
     * a headline, a button label and a body text; free users get four bullets and no body text.
     * Bullets whose translated description is null are dropped by mapNotNull, so a missing BULLET3
     * text leaves four bullets for a paid user.
     */
    private fun showLoginSuccessfulDialog(isPaidUser: Boolean) {
        val translator = Components.get(Translator::class.java)
        val iconId = R.drawable.profile_dialog_available_benefit_logo
        val bulletPoints: MutableList<UserBenefitItem> = ArrayList()
        if (translator != null) {
            val title: String?
            val successButton: String?
            val description: String?
            if (isPaidUser) {
                bulletPoints.add(UserBenefitItem(translator["WELCOME_PAY_USER_BULLET1"], iconId))
                bulletPoints.add(UserBenefitItem(translator["WELCOME_PAY_USER_BULLET2"], iconId))
                bulletPoints.add(UserBenefitItem(translator["WELCOME_PAY_USER_BULLET3"], iconId))
                bulletPoints.add(UserBenefitItem(translator["WELCOME_PAY_USER_BULLET4"], iconId))
                bulletPoints.add(UserBenefitItem(translator["WELCOME_PAY_USER_BULLET5"], iconId))
                title = translator["WELCOME_PAY_USER_HEADLINE"]
                successButton = translator["WELCOME_PAY_USER_BUTTON"]
                description = translator["WELCOME_PAY_USER_TEXT"]
            } else {
                bulletPoints.add(UserBenefitItem(translator["WELCOME_FREE_USER_BULLET1"], iconId))
                bulletPoints.add(UserBenefitItem(translator["WELCOME_FREE_USER_BULLET2"], iconId))
                bulletPoints.add(UserBenefitItem(translator["WELCOME_FREE_USER_BULLET3"], iconId))
                bulletPoints.add(UserBenefitItem(translator["WELCOME_FREE_USER_BULLET4"], iconId))
                title = translator["WELCOME_FREE_USER_HEADLINE"]
                successButton = translator["WELCOME_FREE_USER_BUTTON"]
                description = null
            }
            // showDialog dismisses the other dialogs first; the dialog's button only dismisses
            // this dialog.
            showDialog(
                AlertDialogPreDefined.getLoginAlertSuccessfulDialog(
                    title,
                    R.color.success_dialog_title_color,
                    bulletPoints.mapNotNull { it.benefitDescription },
                    description,
                    successButton,
                    { dialog -> dialog?.dismiss() }
                )
            )
            return
        }
        // Reached only without a Translator; no dialog is shown then.
        Log.e(TAG, "[showLoginSuccessfulDialog] - Translator is null, dialog can't be shown!")
    }

    /**
     * Prunes the back stack once it has grown large; replaceContentFragment calls it at 10
     * entries. Synchronized on this Navigator, so two prunes cannot interleave. Walking from the
     * top entry down, each entry whose tagged fragment is a CharacterDetailPageFragment gets
     * popBackStack(id, 0). With flag 0 the pop stops at that entry and keeps it. The request is
     * queued, not run at once, so the indices read in this loop stay valid while it runs.
     */
    @Synchronized
    private fun popDetailPagesFromBackStack() {
        val manager = this.fragmentManager
        if (manager != null) {
            Log.d(TAG, "Fragment backstack is to big we need to pop some detail pages....")
            // A back stack change after the state was saved would throw, so the prune is skipped
            // and the stack stays as long as it is.
            if (manager.isStateSaved) {
                Log.d(TAG, "Skipping backstack popping because state is saved!")
                return
            }
            for (i in manager.backStackEntryCount - 1 downTo 0) {
                val backStackEntry = manager.getBackStackEntryAt(i)
                // Entry names equal the fragment tags because replaceContentFragment uses logTag
                // for both, which is what lets findFragmentByTag map an entry to its fragment.
                if (manager.findFragmentByTag(backStackEntry.name) is CharacterDetailPageFragment) {
                    manager.popBackStack(backStackEntry.id, 0)
                }
            }
            Log.d(TAG, "Fragment backstack cleaned of detail pages....")
        }
    }

    private fun startTimeMeasuring(key: String) {
        // Starts a named timer only if a TimeMeasurementManager is registered; the keys used here
        // are page names such as HOME_PAGE, LOTTERY_PAGE or MEDIA.
        val timeMeasurementManager = Components.get(TimeMeasurementManager::class.java)
        timeMeasurementManager?.startMeasuring(key)
    }

    /**
     * Reads the checked session's user type and shows the paid welcome variant when isSVODUser
     * accepts its subscription packages, and the free variant otherwise.
     */
    fun checkUserTypeForLoginSuccess() {
        getUserType { userType ->
            showLoginSuccessfulDialog(isSVODUser(userType.subscriptionPackages))
        }
    }

    /**
     * isToggolinoConfig is read once, when the dialog is built, and passed to both analytics
     * calls. The first listener logs a false interaction and only closes the dialog. The second
     * logs true, closes it and runs logoutAndRestart, which restarts the app once logout and
     * profile deletion succeed. Without a translator nothing is shown or logged.
     */
    fun showLogoutDialog() {
        val toggolinoConfig = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false
        val translator = getTranslator()
        if (translator != null) {
            getAnalyticsLogHandler()?.logLogoutButtonClickEvent()
            showDialog(
                AlertDialogPreDefined.getLoginAlertDialog(
                    translator["LOGOUT_POPUP_TITLE"],
                    R.color.logout_alert_title_color,
                    translator["LOGOUT_POPUP_DESCRIPTION"],
                    translator["LOGOUT_POPUP_CANCEL_BUTTON"],
                    translator["LOGOUT_POPUP_LOGOUT_BUTTON"],
                    { baseButtonDialog ->
                        getAnalyticsLogHandler()?.logLogoutButtonInteraction(false, toggolinoConfig)
                        baseButtonDialog?.dismissAllowingStateLoss()
                    },
                    { baseButtonDialog ->
                        getAnalyticsLogHandler()?.logLogoutButtonInteraction(true, toggolinoConfig)
                        baseButtonDialog?.dismissAllowingStateLoss()
                        logoutAndRestart()
                    }
                )
            )
        }
    }

    /**
     * Shown with showDialogOnTop, so it stacks above an open dialog of lower or equal priority
     * instead of clearing it. The first listener starts AuthenticationWebViewActivity with true
     * and leaves the dialog open; the second only dismisses it. The title colour follows
     * isToggolinoConfig.
     */
    fun showRegistrationLeaveAppDialog() {
        val apiConfig = Components.get(Config::class.java).apiConfig
        if (apiConfig != null) {
            val isBrileroLino = apiConfig.isToggolinoConfig
            val translator: Translator = Components.get(Translator::class.java)
            getAnalyticsLogHandler()?.trackAuthenticationPopup(true)
            showDialogOnTop(
                AlertDialogPreDefined.getLeaveAppAlertDialog(
                    translator["REGISTRATION_LEAVE_APP_TITLE"],
                    if (isBrileroLino) R.color.login_alert_title_toggolino_color else R.color.login_alert_title_brilero_color,
                    translator["REGISTRATION_LEAVE_APP_DESCRIPTION"],
                    translator["REGISTRATION_LEAVE_APP_BUTTON_CONTINUE"],
                    translator["REGISTRATION_LEAVE_APP_BUTTON_CANCEL"],
                    { baseButtonDialog ->
                        getAnalyticsLogHandler()?.trackOpenAuthenticationPageAction(true, true)
                        AuthenticationWebViewActivity.start(activity, true)
                    },
                    { baseButtonDialog ->
                        getAnalyticsLogHandler()?.trackOpenAuthenticationPageAction(true, false)
                        baseButtonDialog?.dismissAllowingStateLoss()
                    }
                )
            )
        }
    }

    /**
     * Counterpart of showVerticalDetailPage, which adds the detail fragment hidden; this call
     * reveals it. Posting to the UI thread and using commitAllowingStateLoss let it be called from
     * background callbacks and after the state was saved.
     */
    fun showHiddenVerticalDetailPage() {
        val manager = fragmentManager
        if (manager != null) {
            activity.runOnUiThread {
                val fragment = manager.findFragmentById(R.id.vertical_detail_page_fragment_container)
                if (fragment != null && !fragment.isVisible) {
                    manager.beginTransaction().show(fragment).commitAllowingStateLoss()
                }
            }
        }
    }

    fun continueStartup() {
        // Resumes the activity's startup flow at its next queued step; isStartupFinished reports
        // when that queue is empty.
        activity.startupFlow.startOrResume()
    }

    /**
     * Closes only the newest dialog that allows dismissal on back. Tags are checked from
     * dialogCount down to 0. A dialog that refuses back dismissal is skipped, and the search moves
     * on to older tags. It returns after the first dismissal, so one back press closes at most one
     * dialog.
     */
    fun dismissTopDialog() {
        val manager = fragmentManager
        if (manager != null) {
            for (i in dialogCount downTo 0) {
                val fragment = manager.findFragmentByTag("dialog_fragments$i") as BaseDialogFragment?
                if (fragment != null && fragment.isDismissibleOnBack()) {
                    fragment.dismissAllowingStateLoss()
                    return
                }
            }
        }
    }

    /**
     * Copies the content type tracker's current type onto the fragment still shown in
     * content_frame. Callers run it before replacing that fragment, so the page being left keeps
     * the type that was active. When the tracker's type is null nothing is copied and the fragment
     * keeps its own type.
     */
    fun applyCurrentContentType() {
        val contentFragment = getContentFragment()
        if (contentFragment != null && getContentTypeTracker() != null) {
            val contentTypeTracker = getContentTypeTracker()
            contentTypeTracker?.contentType?.let { contentFragment.contentType = it }
        }
    }

    /**
     * Reads the count once and queues that many single pops, each removing the top entry, so four
     * entries need four pops. Every pop goes through popBackStack, which skips itself when the
     * state is saved or the manager is destroyed. The pops run later, so the stack is not yet
     * empty when this returns.
     */
    fun clearBackStack() {
        val count = getBackStackEntryCount()
        for (i in 0 until count) {
            popBackStack()
        }
    }

    /**
     * Called once a config was chosen outside the startup flow (the side bar's config switch, a
     * profile of the other config, a welcome screen without a step callback): ends the flow's
     * running step and applies the saved config as a new profile's does, through the update flow,
     * after a landing page that builds the chosen config's menus.
     */
    fun stopStartupProcess() {
        activity.startupFlow.stopFlow()
        applySavedConfig()
        loadDefaultLandingPage()
    }

    fun dismissSideBarDialog() {
        (getCurrentDialog() as? SideBarDialog)?.dismissAllowingStateLoss()
    }

    fun updateContentFragmentBottomNavigationState() {
        // Lets the current content page apply its own bottom navigation again; does nothing
        // without a BaseFragment in content_frame.
        getContentFragment()?.applyNavigation()
    }

    /**
     * A config chosen outside the startup flow is applied by the update flow, which loads it
     * again like a restart does. It starts after the caller's own navigation (the landing page
     * that follows this call), so the flow's splash screen is still shown when its loading splash
     * step runs.
     */
    fun applySavedConfig() {
        activity.window.decorView.post { activity.startupFlow.startUpdateFlow() }
    }

    fun restartApp() {
        DeviceUtils.restartApplication(activity)
    }

    /** Opens [url] outside the app; [onClosed] runs once it was handed on. */
    fun openUrlInWebView(url: String?, markAsDismiss: Boolean, onClosed: () -> Unit) {
        // With markAsDismiss, the newest dialog that allows back dismissal is closed first.
        // onClosed runs right after openUrl returns, even when the URL was invalid and nothing
        // opened.
        if (markAsDismiss) {
            dismissTopDialog()
        }
        openUrl(url)
        onClosed()
    }

    /**
     * Both side bar helpers act only when the side bar is the top dialog that getCurrentDialog
     * finds.
     */
    fun refreshSideBar() {
        val dialog = getCurrentDialog()
        if (dialog is SideBarDialog) {
            dialog.refresh()
        }
    }

    fun resetSideBar() {
        val dialog = getCurrentDialog()
        if (dialog is SideBarDialog) {
            dialog.reset()
        }
    }

    /**
     * The activity and tracker are told at once, before the async removal. Removal plus
     * popBackStack drops the detail page and its back-stack entry together, while that entry is
     * the top one.
     */
    fun closeVerticalDetailPage() {
        val manager = fragmentManager
        if (manager != null) {
            activity.onVerticalDetailPageClosed()
            VerticalDetailPageTracker.setVerticalDetailPageOpened(false)
            activity.runOnUiThread {
                // Checked inside the posted block, because the activity may finish or save its
                // state between the call and the run; in that case the fragment stays in its
                // container.
                if (!activity.isFinishing && !manager.isStateSaved) {
                    val fragment = manager.findFragmentById(R.id.vertical_detail_page_fragment_container)
                    if (fragment != null) {
                        manager.beginTransaction().remove(fragment).commit()
                        // Its entry is popped only while it is the top entry, so content pages
                        // pushed after it are kept.
                        val entryCount = manager.backStackEntryCount
                        if (entryCount > 0 && fragment is BaseFragment
                            && manager.getBackStackEntryAt(entryCount - 1).name == fragment.logTag
                        ) {
                            manager.popBackStack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Same chain as logoutAndRestart, but returned instead of subscribed. Nothing happens until
     * the caller subscribes, and the restart then runs in doOnComplete on the main thread. When
     * the handler or the profile manager is missing, an already completed Completable is returned,
     * and only the log records that no logout ran.
     */
    fun logout(): Completable {
        val brileroProfileManager = getBrileroProfileManager()
        if (getUserAccountHandler() != null && brileroProfileManager != null) {
            val completable = getUserAccountHandler()?.logout()
                ?.andThen(brileroProfileManager.deleteAllProfiles())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnError { e -> Log.d(TAG, "showAuthenticationViews logout error = " + e.message) }
                ?.doOnComplete {
                    getSharedPreferencesHandler()?.saveSuccessfulLogout(true)
                    DeviceUtils.restartApplication(activity)
                }
            if (completable != null) {
                return completable
            }
            return Completable.complete()
        }
        Log.e(TAG, "showAuthenticationViews logout error = userAccountHandler is null")
        return Completable.complete()
    }

    fun getBackStackEntryCount(): Int {
        // 0 once the fragment manager was cleared.
        return fragmentManager?.backStackEntryCount ?: 0
    }

    /**
     * Fragment in content_frame, or null when there is none, when it is not a BaseFragment, or
     * when the manager was cleared. Most is...Shown checks and routing branches here are based on
     * its class.
     */
    fun getContentFragment(): BaseFragment? {
        val manager = fragmentManager
        if (manager != null) {
            val fragment: Fragment? = manager.findFragmentById(R.id.content_frame)
            if (fragment is BaseFragment) {
                return fragment
            }
        }
        return null
    }

    fun getCurrentDialog(): BaseDialogFragment? {
        // Newest added dialog that is not closing, found by scanning the numbered tags downward.
        return getDialogFragment(fragmentManager)
    }

    fun getFragmentManager(): FragmentManager? {
        return this.fragmentManager
    }

    fun isOnboarding(): Boolean {
        return onboarding
    }

    fun isBackgroundPlayback(): Boolean {
        return backgroundPlayback
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    fun isVodPlaybackEnabled(): Boolean {
        return vodPlaybackEnabled
    }

    /**
     * Same lookup as getContentFragment, but for the separate vertical detail container.
     */
    fun getVerticalDetailFragment(): BaseFragment? {
        val manager = fragmentManager
        if (manager != null) {
            val fragment: Fragment? = manager.findFragmentById(R.id.vertical_detail_page_fragment_container)
            if (fragment is BaseFragment) {
                return fragment
            }
        }
        return null
    }

    /**
     * Reverse of showProgressOverlay. It restores the detail container and the main layout, and
     * hides the spinner and overlay with INVISIBLE, which keeps their layout space. Skipped when
     * the activity is finishing or destroyed, or when the binding is gone.
     */
    fun hideProgressOverlay() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            val binding = activity.binding
            if (binding != null) {
                binding.verticalDetailPageFragmentContainer.visibility = View.VISIBLE
                binding.mainConstraintLayout.visibility = View.VISIBLE
                binding.mainActivityProgressBar.visibility = View.INVISIBLE
                binding.mainActivityHideOverlay.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Hides a visible vertical detail page without removing it. The fragment and its back stack
     * entry remain, and showHiddenVerticalDetailPage brings the page back.
     */
    fun hideVerticalDetailPage() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            val manager = fragmentManager
            if (manager != null) {
                activity.runOnUiThread {
                    val fragment = manager.findFragmentById(R.id.vertical_detail_page_fragment_container)
                    if (fragment != null && fragment.isVisible) {
                        manager.beginTransaction().hide(fragment).commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    fun isHomePageShown(): Boolean {
        return getContentFragment() is HomeFragment
    }

    fun isWelcomeScreenShown(): Boolean {
        return getContentFragment() is WelcomeScreenFragment
    }

    fun setOnboarding(onboarding: Boolean) {
        this.onboarding = onboarding
    }

    /**
     * Tries the store app's market: URI first. When that start throws, for example because no app
     * handles it, the https store page is tried; a second failure is only logged.
     */
    fun openAppDetailPageInGooglePlayStore() {
        val context: Context = activity
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.brilero")))
        } catch (exception: Exception) {
            Log.e(TAG, "Error, openAppDetailPageInGooglePlayStore() ", exception)
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=de.brilero")
                    )
                )
            } catch (exception2: Exception) {
                Log.e(TAG, "Error, openAppDetailPageInGooglePlayStore() ", exception2)
            }
        }
    }

    fun setBackgroundPlayback(playOnBackground: Boolean) {
        backgroundPlayback = playOnBackground
    }

    fun showAllFormatsPage() {
        showAllFormatsCollection(null)
    }

    fun setVodPlaybackEnabled(vodPlaybackEnabled: Boolean) {
        this.vodPlaybackEnabled = vodPlaybackEnabled
    }

    fun openCreateProfile() {
        CreateProfileActivity.start(activity, null)
    }

    fun showFavoritesPage() {
        showFavoritesPageWithMenu(null)
    }

    /**
     * Queues a single pop of the top entry. When the manager is destroyed or the state is saved it
     * is skipped with only the log line, since a pop then would throw.
     */
    fun popBackStack() {
        val manager = this.fragmentManager
        if (manager != null) {
            Log.d(TAG, "PopBackStack. BackStack count : " + manager.backStackEntryCount)
            if (!manager.isDestroyed && !manager.isStateSaved) {
                manager.popBackStack()
            }
        }
    }

    /**
     * Loads the audio world, and LotteryAudioWorldObserver prefers the lottery page mapped to
     * uName before falling back to the audio world page. Without a content handler an error dialog
     * is shown whose button pops the back stack.
     */
    fun showLotteryDetailPageForAudioWorld(uName: String?) {
        Log.d(TAG, "showLotteryDetailPageForAudioWorld uName = $uName")
        if (getContentHandler() != null) {
            startTimeMeasuring("AUDIO_WORLD_PAGE")
            val compositeDisposable = CompositeDisposable()
            val contentHandler = getContentHandler()
            val single = contentHandler?.getAudioWorldItemById(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(LotteryAudioWorldObserver(compositeDisposable, this, uName))
            return
        }
        showDialog(AlertDialogPreDefined.getFailedToOpenAudioWorldPageDialog("contentHandler is null") { baseButtonDialog -> popBackStack() })
    }

    fun isStartupFinished(): Boolean {
        return activity.startupFlow.isQueueEmpty
    }

    /**
     * Same lottery-first pattern for marketing items; a missing content handler gives the
     * marketing world error dialog.
     */
    fun showLotteryDetailPageForMarketing(uName: String?) {
        Log.d(TAG, "showLotteryDetailPageForMarketing uName = $uName")
        if (getContentHandler() != null) {
            val compositeDisposable = CompositeDisposable()
            val contentHandler = getContentHandler()
            val single = contentHandler?.getMarketingItemDetails(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(LotteryMarketingObserver(compositeDisposable, this, uName))
            return
        }
        showDialog(AlertDialogPreDefined.getMarketingWorldErrorDialog("contentHandler is null"))
    }

    /**
     * Keeps at most one player stacked. When content_frame holds no player it returns true at
     * once. Otherwise it scans from the second-highest entry down and pops immediately, with flag
     * 0, to the first non-player entry, removing every entry above it. Example: [Home, PlayerA,
     * PlayerB] scans PlayerA, then Home, and pops back to Home. If entry 0 is a player too, the
     * inclusive pop (flag 1) empties the stack. An IllegalStateException, for example after the
     * state was saved, returns false, and the player callers then open nothing.
     */
    fun popBackStackUntilPlayerTop(): Boolean {
        if (getContentFragment() !is BasePlayerFragment) {
            return true
        }
        return try {
            // Uses the activity's supportFragmentManager directly rather than the fragmentManager
            // field.
            val supportFragmentManager = activity.supportFragmentManager
            for (i in supportFragmentManager.backStackEntryCount - 2 downTo 0) {
                if ((supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(i).name) as BaseFragment?) !is BasePlayerFragment) {
                    supportFragmentManager.popBackStackImmediate(supportFragmentManager.getBackStackEntryAt(i).id, 0)
                    return true
                }
                if (i == 0) {
                    supportFragmentManager.popBackStackImmediate(supportFragmentManager.getBackStackEntryAt(0).id, 1)
                }
            }
            true
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * Opens a page config from the content config by id through showPage; an unknown id or a
     * missing config does nothing.
     */
    fun showStaticPageById(pageId: String?) {
        val contentConfig = getContentConfig()
        if (contentConfig != null) {
            val pageConfig = contentConfig.getPageConfig(pageId)
            if (pageConfig != null) {
                Log.d(TAG, "showStaticPageById called with page_id = $pageId")
                showPage(pageConfig)
            }
        }
    }

    /**
     * Uses one transaction per fragment. This also removes dialog fragments and the vertical
     * detail page, but back stack entries stay in place.
     */
    fun removeAllFragments() {
        val manager = fragmentManager
        if (manager != null) {
            for (fragment in manager.fragments) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Only valid URLs are handled. File or download URLs are first logged, with a file name
     * guessed from the URL alone, since no content disposition or MIME type is passed. The URL
     * then gets the consent appended and goes to the WebUtils browser helper; any exception there
     * is logged and swallowed.
     */
    fun openUrl(url: String?) {
        if (url != null && URLUtil.isValidUrl(url)) {
            if (URLUtils.isFileUrl(url) || URLUtils.isDownloadUrl(url)) {
                val fileName = URLUtil.guessFileName(url, null, null)
                logDownloadFileInteraction(fileName)
            }
            try {
                WebUtils.tryToOpenBrowserWithAdobeVisitorInfoAppendedToUrl(WebUtils.tryToAppendConsentToUrl(url))
            } catch (e: Exception) {
                Log.e(TAG, e)
            }
        }
    }

    /**
     * Pops back through the entry named after LoadingSplashScreen's class. Flag 1 is inclusive, so
     * that entry goes as well as everything above it. Skipped when the manager is cleared,
     * destroyed or has saved its state.
     */
    fun popToLoadingSplashScreen() {
        val manager = fragmentManager
        if (manager != null && !manager.isDestroyed && !manager.isStateSaved) {
            manager.popBackStack(LoadingSplashScreen::class.java.name, 1)
        }
    }

    fun clearFragmentManager() {
        // popBackStackUntilPlayerTop and isDialogOfClassShown still work afterwards, since they
        // read the activity's manager.
        fragmentManager = null
    }

    fun resetContentFrameElevation() {
        val binding = activity.binding
        if (binding != null) {
            val contentFrame: FrameLayout? = binding.contentFrame
            contentFrame?.elevation = 0.0f
        }
    }

    /**
     * Opens the configured page with id Audio_World_Page as an audio world page, with the default
     * content type and no bottom menu item.
     */
    fun showAudioWorldPage() {
        val contentConfig = getContentConfig()
        if (contentConfig != null) {
            showAudioWorldDetailPage(contentConfig.getPageById("Audio_World_Page"), null, ContentType.DEFAULT, null)
        }
    }

    fun showWelcomeScreen() {
        replaceContentFragment(WelcomeScreenFragment.newInstance(null, false, null))
    }

    /**
     * Does nothing when an error page is already the content page, so repeated failures do not
     * stack error pages. It also needs a config page with id error_page.
     */
    fun showErrorPage() {
        if (getContentFragment() !is ErrorPageFragment) {
            val contentConfig = getContentConfig()
            if (contentConfig != null) {
                val pageConfig = contentConfig.getPageConfig("error_page")
                if (pageConfig != null) {
                    replaceContentFragment(ErrorPageFragment.newInstance(pageConfig))
                }
            }
        }
    }

    /**
     * The lottery dialogs here come in two forms: the last newInstance argument is false for the
     * failure notices and true for the confirmation dialogs, which also accept a listener.
     */
    fun showInteractionSubmitUnsuccessfulDialog() {
        val translator = getTranslator()
        if (translator != null) {
            val title = translator["INTERACTION_SUBMIT_UNSUCCESSFUL_TITLE"]
            val description = translator["INTERACTION_SUBMIT_UNSUCCESSFUL_DESCRIPTION"]
            val ok = translator["INTERACTION_SUBMIT_UNSUCCESSFUL_BUTTON"]
            showDialog(LotteryDialog.newInstance(title, description, ok, false))
        }
    }

    fun showLegalLinksDialog() {
        // Checks for an already shown LegalLinksDialogFragment, so a second tap does not open a
        // duplicate.
        if (!isDialogOfClassShown(LegalLinksDialogFragment::class.java)) {
            showDialog(LegalLinksDialogFragment.newInstance())
        }
    }

    /**
     * Shows the login dialog only for a session that exists and is not logged in. With no account
     * handler or no session nothing happens and nothing is logged.
     */
    fun showLoginDialogIfLoggedOut() {
        val userAccountHandler = getUserAccountHandler()
        if (userAccountHandler != null) {
            val session = userAccountHandler.session
            if (session != null) {
                if (!getIsUserLoggedInFromSession(session)) {
                    showLoginDialog()
                    return
                }
                Log.w(TAG, "showLoginDialogIfLoggedOut: User is already logged in. Login dialog will not be displayed.")
            }
        }
    }

    fun showLotteryEnrollmentUnsuccessfulDialog() {
        val translator = getTranslator()
        if (translator != null) {
            val title = translator["LOTTERY_ENROLLMENT_UNSUCCESSFUL_TITLE"]
            val description = translator["LOTTERY_ENROLLMENT_UNSUCCESSFUL_DESCRIPTION"]
            val ok = translator["LOTTERY_ENROLLMENT_UNSUCCESSFUL_BUTTON"]
            showDialog(LotteryDialog.newInstance(title, description, ok, false))
        }
    }

    /**
     * Returns the dialog so that the caller can close it later.
     */
    fun showNoInternetDialog(): BaseButtonDialog {
        val dialog: BaseButtonDialog = AlertDialogPreDefined.getNoInternetNotification()
        showDialog(dialog)
        return dialog
    }

    /**
     * Hides the detail container and the main layout with GONE and shows the overlay and spinner.
     * The player routes use it while a vertical detail page is being prepared; hideProgressOverlay
     * undoes it.
     */
    fun showProgressOverlay() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            val binding = activity.binding
            if (binding != null) {
                binding.verticalDetailPageFragmentContainer.visibility = View.GONE
                binding.mainConstraintLayout.visibility = View.GONE
                binding.mainActivityHideOverlay.visibility = View.VISIBLE
                binding.mainActivityProgressBar.visibility = View.VISIBLE
            }
        }
    }

    fun openSecretActivity() {
        SecretActivity.start(activity, null)
    }

    fun showLoadingSplashScreen() {
        replaceContentFragment(LoadingSplashScreen.create())
    }

    /**
     * Shown only when a translator exists. Analytics gets the popup view first and then the chosen
     * action; login starts AuthenticationWebViewActivity with false, and cancel only dismisses.
     */
    fun showLoginDialog() {
        val toggolinoConfig = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false
        val translator = getTranslator()
        if (translator != null) {
            getAnalyticsLogHandler()?.trackAuthenticationPopup(false)
            showDialog(
                AlertDialogPreDefined.getLoginAlertDialog(
                    translator["LOGIN_POPUP_TITLE"],
                    if (toggolinoConfig) R.color.login_alert_title_toggolino_color else R.color.login_alert_title_brilero_color,
                    translator["LOGIN_POPUP_DESCRIPTION"],
                    translator["LOGIN_POPUP_LOGIN_BUTTON"],
                    translator["LOGIN_POPUP_CANCEL_BUTTON"],
                    { baseButtonDialog ->
                        getAnalyticsLogHandler()?.trackOpenAuthenticationPageAction(false, true)
                        AuthenticationWebViewActivity.start(activity, false)
                    },
                    { baseButtonDialog ->
                        getAnalyticsLogHandler()?.trackOpenAuthenticationPageAction(false, false)
                        baseButtonDialog?.dismissAllowingStateLoss()
                    }
                )
            )
        }
    }

    /**
     * Character route for editorial actions. A non-empty propertyUName with a content handler
     * loads the character and opens it through SelectCharacterByIdObserver. Otherwise, also when
     * the handler is missing, the key that Utils.getKey finds for pageId in detailPageMapping is
     * opened with openCharacterDetailPage, and no key gives the error page. A missing config or
     * appConfig does nothing.
     */
    private fun selectCharacterById(propertyUName: String?, pageId: String?) {
        val config = Components.get(Config::class.java)
        if (config != null) {
            val appConfig = config.appConfig
            if (appConfig != null) {
                val key: String? = Utils.getKey(appConfig.detailPageMapping, pageId)
                if (propertyUName != null && propertyUName.isNotEmpty() && getContentHandler() != null) {
                    val compositeDisposable = CompositeDisposable()
                    val contentHandler = getContentHandler()
                    val single = contentHandler?.getCharacterItemById(propertyUName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                    single?.subscribe(SelectCharacterByIdObserver(compositeDisposable, this))
                } else {
                    if (key != null) {
                        openCharacterDetailPage(key, ContentType.DEFAULT)
                        return
                    }
                    showErrorPage()
                }
            }
        }
    }

    fun showAudioWorldPageFromMenu(bottomMenuItem: BottomMenuItem?) {
        // Like showAudioWorldPage, but passes on the bottom menu item that opened it.
        val contentConfig = getContentConfig()
        if (contentConfig != null) {
            showAudioWorldDetailPage(contentConfig.getPageById("Audio_World_Page"), null, ContentType.DEFAULT, bottomMenuItem)
        }
    }

    fun showContributorsDialog(contentItem: ContentItem) {
        showDialog(ContributorsDialogFragment.newInstance(contentItem))
    }

    /**
     * Routes a page config. If any inner map of lotteryMapping holds the page id as a value, the
     * lottery page opens instead; for example, an entry {x -> {a -> p7}} sends page id p7 to
     * showLotteryPage. Otherwise, once the user type is known, a HomeFragment for the page
     * replaces the content.
     */
    fun showPage(pageConfig: PageConfig?) {
        val appConfig = Components.get(Config::class.java).appConfig
        val lotteryMapping = appConfig?.lotteryMapping
        var isLotteryPage = false
        if (lotteryMapping != null && lotteryMapping.isNotEmpty()) {
            for (entry in lotteryMapping.entries) {
                if (entry.value.containsValue(pageConfig?.id)) {
                    isLotteryPage = true
                    break
                }
            }
        }
        if (lotteryMapping != null && isLotteryPage) {
            startTimeMeasuring("LOTTERY_PAGE")
            showLotteryPage(pageConfig, pageConfig?.id, null)
            return
        }
        applyCurrentContentType()
        // A null pageConfig is treated like HOME here: the type goes back to DEFAULT and the back
        // stack is cleared.
        if (pageConfig == null || "HOME" == pageConfig.id) {
            if (getContentTypeTracker() != null) {
                getContentTypeTracker()?.contentType = ContentType.DEFAULT
            }
            clearBackStack()
        }
        // The top menu is told that a page is loading before the asynchronous user-type lookup
        // starts.
        getTopMenuStateHandler()?.onPageLoading()
        getUserType { userType ->
            startTimeMeasuring("HOME_PAGE")
            replaceContentFragment(HomeFragment.createInstance(pageConfig, false, false, false, userType = userType, bottomMenuItem = null))
        }
    }

    fun showRedirectDialog(redirectUrl: String?) {
        // Only a valid URL gets the dialog. Its confirm button opens the URL and its other button
        // dismisses it; showDialogOnTop keeps any open dialog underneath.
        if (URLUtil.isValidUrl(redirectUrl)) {
            showDialogOnTop(
                AlertDialogPreDefined.getLeaveAppAlertDialog(
                    { baseButtonDialog -> openUrl(redirectUrl) },
                    { baseButtonDialog -> baseButtonDialog?.dismiss() }
                )
            )
        }
    }

    /**
     * Two-button fake door dialog. Both buttons log the action, with the translated label of the
     * pressed button as its content action type. The confirm button also sends fake door feedback
     * for the current content page's oblanor value, which is skipped when there is no content
     * fragment.
     */
    fun showFakeDoorRedirectDialog(action: ModuleItemNewAction, fakeDoorLocationType: FakeDoorLocationType?) {
        val translator = getTranslator()
        if (translator != null) {
            val isToggolino = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false
            showDialog(
                AlertDialogPreDefined.getFakeDoorDialogModalWithAnOptionalLink(
                    translator[action.title],
                    if (isToggolino) R.color.fake_door_dialog_toggolino_title_color else R.color.fake_door_dialog_brilero_title_color,
                    translator[action.description],
                    translator[action.labelOk],
                    translator[action.labelCancel],
                    { baseButtonDialog ->
                        val contentActionType: String = translator[action.labelOk]
                        logFakeDoorAction(action, contentActionType, fakeDoorLocationType)
                        val currentFragment = getContentFragment()
                        if (currentFragment != null) {
                            getOblanorHandler()?.sendFakedoorFeedbackClicked(currentFragment.oblanor)
                        }
                    },
                    { baseButtonDialog ->
                        val contentActionType: String = translator[action.labelCancel]
                        logFakeDoorAction(action, contentActionType, fakeDoorLocationType)
                    },
                    fakeDoorLocationType, action.title, action.titleId, action.name
                )
            )
        }
    }

    fun showBingeWatchingDialog(nextContentItem: ContentItem) {
        showDialog(BingeWatchingDialog.newInstance(nextContentItem))
    }

    /**
     * Loads a content item by uName and plays it as a web channel only when the result is a
     * WebChannelItem; other types and errors are just logged, and playback starts without a
     * thumbnail bitmap.
     */
    fun openWebChannelAssetByuName(uName: String?, thumbnailImageUrl: String?) {
        if (uName == null) {
            Log.e(TAG, "openWebChannelAssetByuName(), uName == null")
            return
        }
        Log.d(TAG, "openWebChannelAssetByuName() called with uName = $uName")
        val compositeDisposable = CompositeDisposable()
        if (getContentHandler() != null) {
            val contentHandler = getContentHandler()
            val single = contentHandler?.getContentItemById(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(WebChannelAssetObserver(compositeDisposable, thumbnailImageUrl, this, uName))
            return
        }
        showDialog(AlertDialogPreDefined.getGenericErrorDialog("contentHandler is null"))
    }

    /**
     * Variant of the login popup that tracks whether it came from the side bar and logs the
     * pressed button's translated label; login goes through
     * AuthenticationWebViewActivity.startLogin.
     */
    fun showLoginPopupFromSideBar(openedFromSideBar: Boolean) {
        val toggolinoConfig = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false
        val translator = getTranslator()
        if (translator != null) {
            getAnalyticsLogHandler()?.trackAuthenticationPopup(false, true, openedFromSideBar)
            showDialog(
                AlertDialogPreDefined.getLoginAlertDialog(
                    translator["LOGIN_POPUP_TITLE"],
                    if (toggolinoConfig) R.color.login_alert_title_toggolino_color else R.color.login_alert_title_brilero_color,
                    translator["LOGIN_POPUP_DESCRIPTION"],
                    translator["LOGIN_POPUP_LOGIN_BUTTON"],
                    translator["LOGIN_POPUP_CANCEL_BUTTON"],
                    { baseButtonDialog ->
                        val buttonLabel = translator["LOGIN_POPUP_LOGIN_BUTTON"]
                        getAnalyticsLogHandler()?.trackOpenAuthenticationPageActionFromGuestWelcomeScreen(true, buttonLabel)
                        AuthenticationWebViewActivity.startLogin(activity)
                    },
                    { baseButtonDialog ->
                        val buttonLabel = translator["LOGIN_POPUP_CANCEL_BUTTON"]
                        getAnalyticsLogHandler()?.trackOpenAuthenticationPageActionFromGuestWelcomeScreen(false, buttonLabel)
                        baseButtonDialog?.dismissAllowingStateLoss()
                    }
                )
            )
        }
    }

    /**
     * Resets the type to DEFAULT, reports that a page is loading and clears the back stack before
     * the home page is created. forceReloadMenu and initialLoadingFromStartupFlow are passed on to
     * HomeFragment.
     */
    fun loadDefaultLandingPage(resetFilter: Boolean = true, forceReloadMenu: Boolean = true, initialLoadingFromStartupFlow: Boolean = false) {
        Log.d(TAG, "loadDefaultLandingPage(), resetFilter = $resetFilter")
        getContentTypeTracker()?.contentType = ContentType.DEFAULT
        getTopMenuStateHandler()?.onPageLoading()
        clearBackStack()
        getUserType { userType ->
            startTimeMeasuring("HOME_PAGE")
            replaceContentFragment(HomeFragment.createInstance(null, true, false, forceReloadMenu, initialLoadingFromStartupFlow, userType, null))
        }
    }

    fun playContentItem(item: ContentItem?) {
        // Plays directly, with no vertical detail page and no module title.
        showVodPlayerOnly(item, null, false, false)
    }

    fun showCollectionById(collectionId: String?) {
        // Looks the collection module up in the content config; an unknown id, or no content
        // config, shows the error page.
        val contentConfig = Components.get(Config::class.java).contentConfig
        val moduleConfig = contentConfig?.findCollectionModuleById(collectionId)
        if (moduleConfig == null) {
            showErrorPage()
            return
        }
        showCollectionPage(moduleConfig, false, false, false, null)
    }

    fun showDetailPageTrailer(item: ContentItem?) {
        // Plays a trailer: both isDetailPageTrailer and fromVerticalDetailPage are true.
        showVodPlayerOnly(item, null, true, true)
    }

    fun showFilteredHome(openedFromDeeplink: Boolean, contentType: ContentType) {
        showFilteredHome(openedFromDeeplink, contentType, null)
    }

    fun openRedirectUrl(redirectUrl: String?) {
        // Blank or invalid URLs are ignored; openUrl checks validity once more.
        if (!Strings.isEmptyOrWhitespace(redirectUrl) && URLUtil.isValidUrl(redirectUrl)) {
            openUrl(redirectUrl)
        }
    }

    /**
     * Unlike showPage, this clears the back stack before setting the type. The HomeFragment gets
     * that type directly, so it does not depend on applyCurrentContentType.
     */
    fun showFilteredHome(openedFromDeeplink: Boolean, contentType: ContentType, bottomMenuItem: BottomMenuItem?) {
        Log.d(TAG, "showFilteredHome(" + contentType.name + ")")
        clearBackStack()
        getContentTypeTracker()?.contentType = contentType
        getUserType { userType ->
            startTimeMeasuring("HOME_PAGE")
            val fragment: BaseFragment = HomeFragment.createInstance(null, false, openedFromDeeplink, false, false, userType, bottomMenuItem)
            fragment.contentType = contentType
            replaceContentFragment(fragment)
        }
    }

    fun playAudio(item: ContentItem?) {
        showAudioPlayer(item, null, null, false, false)
    }

    /**
     * Applies a top navigation choice to the current page. A non-null item sets the tracker's type
     * first. Home, character, collection, audio world and error pages all reach the
     * ModularNavigationFragment call at the end, where a null item means DEFAULT. Brand world
     * pages take a null item as BRAND_WORLD and marketing world pages as no type; any other
     * modular page is left untouched. A missing tracker or a non-modular page stops after a log
     * line.
     */
    fun showMenu(menuItem: TopNavigationItem?) {
        if (menuItem != null) {
            getContentTypeTracker()?.contentType = menuItem.contentType
            Log.d(TAG, "Top menu selected with filter = " + menuItem.contentType.name)
        }
        if (getContentTypeTracker() == null) {
            Log.e(TAG, "showMenu: contentTypeTracker is null")
            return
        }
        val fragment = getContentFragment() as? BaseModularNavigationFragment
        if (fragment == null) {
            Log.w(TAG, "showMenu() is called, but the content fragment is null!")
            return
        }
        if (fragment !is HomeFragment && fragment !is CharacterDetailPageFragment &&
            fragment !is CollectionFragment && fragment !is AudioWorldDetailPageFragment &&
            fragment !is ErrorPageFragment
        ) {
            if (fragment is BrandWorldDetailsPageFragment) {
                if (menuItem == null) {
                    getContentTypeTracker()?.contentType = ContentType.BRAND_WORLD
                }
                fragment.onTopNavigationItemSelected(menuItem)
                return
            }
            if (fragment is MarketingWorldDetailPageFragment) {
                if (menuItem == null) {
                    getContentTypeTracker()?.contentType = null
                }
                fragment.onTopNavigationItemSelected(menuItem)
            }
            return
        }
        if (menuItem == null) {
            getContentTypeTracker()?.contentType = ContentType.DEFAULT
        }
        (fragment as ModularNavigationFragment).onTopNavigationItemSelected(menuItem)
    }

    /**
     * An address that already contains mailto: is used as the URI unchanged; otherwise the scheme
     * is added, so x@y becomes mailto:x@y. The chooser title comes from the translator, and
     * without a translator no activity is started.
     */
    fun sendEmail(address: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        if (address.contains("mailto:")) {
            intent.data = Uri.parse(address)
        } else {
            intent.data = Uri.parse("mailto:$address")
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (getTranslator() != null) {
            activity.startActivity(Intent.createChooser(intent, getTranslator()?.get("SEND_EMAIL")))
        }
    }

    fun showExitLinkDialog(redirectUrl: String?) {
        // Logs the exit link click before the confirmation and the continue action after it;
        // openUrl only runs when the user confirms.
        if (redirectUrl != null && redirectUrl.isNotEmpty() && URLUtil.isValidUrl(redirectUrl)) {
            getAnalyticsLogHandler()?.logExitLinkEvent(redirectUrl, "exit link click")
            showDialog(AlertDialogPreDefined.getOpenExternalAppDialog { baseButtonDialog ->
                getAnalyticsLogHandler()?.logExitLinkEvent(redirectUrl, "exit layer continue")
                openUrl(redirectUrl)
            })
        }
    }

    /**
     * Syncs the bottom menu with the content page's class, checked in order. Character collection
     * and favourites select their sections, audio world selects AUDIO with the item's colour, and
     * home sets its filter. Detail and error pages clear the filter, and collection and fake door
     * pages reset the colour.
     */
    fun updateBottomMenu(selectedItem: BottomMenuItem?) {
        val contentFragment = getContentFragment()
        val bottomMenuView = activity.getBottomMenuView()
        if (bottomMenuView == null) {
            Log.w(TAG, "onBackStackChanged() BottomMenuView is null!")
            return
        }
        if (contentFragment == null) {
            Log.w(TAG, "onBackStackChanged() contentFragment is null!")
            return
        }
        if (contentFragment is CharacterCollectionFragment) {
            bottomMenuView.applySection(BottomMenuSection.ALL_CHARACTERS, null)
            return
        }
        if (contentFragment is FavoritesFragment) {
            bottomMenuView.applySection(BottomMenuSection.FAVOURITES, null)
            return
        }
        if (contentFragment is AudioWorldDetailPageFragment) {
            bottomMenuView.applySection(BottomMenuSection.AUDIO, selectedItem?.selectedBackgroundColor)
            return
        }
        if (contentFragment is HomeFragment) {
            // When the home page's own type is null or DEFAULT, the selected item's type is used,
            // then DEFAULT; a home page with DEFAULT and an item of type X shows filter X.
            var contentType: ContentType? = contentFragment.contentType
            if (contentType == null || contentType == ContentType.DEFAULT) {
                contentType = selectedItem?.contentType ?: ContentType.DEFAULT
            }
            bottomMenuView.setActiveFilter(contentType)
            return
        }
        if (contentFragment is CharacterDetailPageFragment || contentFragment is ErrorPageFragment ||
            contentFragment is BrandWorldDetailsPageFragment || contentFragment is MarketingWorldDetailPageFragment ||
            contentFragment is LotteryDetailPageFragment
        ) {
            bottomMenuView.resetFilterSelection()
            return
        }
        if (contentFragment is CollectionFragment || contentFragment is FakeDoorWebViewFragment) {
            bottomMenuView.resetSelectionColor()
        }
    }

    /**
     * Brand variant of the lottery-first pattern. The timer starts even when the handler is
     * missing, and the mapping error dialog is shown in that case.
     */
    fun showLotteryDetailPageForBrand(uName: String?, openedFromDeeplink: Boolean) {
        Log.d(TAG, "showLotteryDetailPageForBrand uName = $uName")
        startTimeMeasuring("BRAND_WORLD_PAGE")
        if (getContentHandler() != null) {
            val compositeDisposable = CompositeDisposable()
            val contentHandler = getContentHandler()
            val single = contentHandler?.getBrandItemDetails(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(LotteryBrandObserver(compositeDisposable, this, openedFromDeeplink, uName))
            return
        }
        showDialog(AlertDialogPreDefined.getBrandWorldPageMappingErrorDialog("contentHandler is null"))
    }

    /**
     * Finds the page id mapped to lotteryId in lotteryMapping with getMappingPageID and resolves
     * it with getSpecificPageConfig. Returns true only when a page was found and showLotteryPage
     * was called, which lets the lottery observers fall back to the regular detail page on false.
     */
    fun openLotteryPage(lotteryId: String?, moduleConfig: ModuleConfig?): Boolean {
        if (Components.get(Config::class.java) != null && Components.get(Config::class.java).contentConfig != null) {
            val contentConfig = Components.get(Config::class.java)?.contentConfig
            val appConfig = Components.get(Config::class.java).appConfig
            val pageConfig = contentConfig?.getSpecificPageConfig(getMappingPageID(appConfig?.lotteryMapping, lotteryId))
            if (pageConfig != null) {
                startTimeMeasuring("LOTTERY_PAGE")
                showLotteryPage(pageConfig, pageConfig.id, moduleConfig)
                return true
            }
        }
        return false
    }

    fun showCharacterDetailPage(characterItem: CharacterItem?, contentType: ContentType?, openedFromDeeplink: Boolean?) {
        showCharacterDetailPage(characterItem, contentType, openedFromDeeplink, null)
    }

    /**
     * A character with a detailPageMapping entry opens CharacterDetailPageFragment; one without an
     * entry opens a vertical detail page built from all its content. The earlier vertical-detail
     * load in activeDisposable is disposed in both cases, so only the latest request can open a
     * page. A null character shows the error page.
     */
    fun showCharacterDetailPage(characterItem: CharacterItem?, contentType: ContentType?, openedFromDeeplink: Boolean?, moduleConfig: ModuleConfig?) {
        if (characterItem == null) {
            showErrorPage()
            Log.e(TAG, String.format("Cannot open detail page without %s data", "characterItem"))
            return
        }
        applyCurrentContentType()
        if (contentType == null || contentType == ContentType.DEFAULT) {
            getContentTypeTracker()?.contentType = ContentType.DEFAULT
        }
        getTopMenuStateHandler()?.onPageLoading()
        Log.d(TAG, "Character selected = " + characterItem.name)
        getAnalyticsLogHandler()?.handleTeaserClick(moduleConfig, characterItem.uname)
        val appConfig = getAppConfig()
        val mappingPageID = if (appConfig != null) getMappingPageID(appConfig.detailPageMapping, characterItem.id) else null
        RxUtils.disposeSilently(activeDisposable)
        if (mappingPageID == null) {
            Log.d(TAG, "No custom id for property page! Opening vertical detail page...")
            val timeMeasurementManager = Components.get(TimeMeasurementManager::class.java)
            // The CHARACTER_PAGE timer is reset because this path ends on a vertical detail page,
            // which starts its own timer.
            timeMeasurementManager?.resetMeasuring("CHARACTER_PAGE")
            showVerticalDetailPageForCharacter(characterItem)
            return
        }
        Log.d(TAG, "Custom id found for Property Page: $mappingPageID! Opening Custom Property Page...")
        getUserType { userType ->
            replaceContentFragment(
                CharacterDetailPageFragment.newInstance(characterItem, openedFromDeeplink == true, userType, isFavoritesPageShown())
            )
        }
    }

    /**
     * Loads all content for the character, filtered by the target age range that getXAgeRange
     * derives from isToggolinoConfig, then opens the vertical detail page for those items. A
     * failed load, or a failed opening, gives the error page, and a response without items does
     * nothing. A missing apiConfig or account handler ends the route silently after the timer was
     * started.
     */
    private fun showVerticalDetailPageForCharacter(characterItem: CharacterItem) {
        startTimeMeasuring("VERTICAL_DETAIL_PAGE")
        val apiConfig = Components.get(Config::class.java)?.apiConfig
        if (apiConfig != null) {
            val userAccountHandler = Components.get(UserAccountHandler::class.java)
            if (userAccountHandler != null) {
                val filterTargetAgeRangeList = userAccountHandler.getFilterTargetAgeRangeList(
                    userAccountHandler.getXAgeRange(apiConfig.isToggolinoConfig)
                )
                val contentHandler = getContentHandler()
                val single = contentHandler?.getAllContentByCharacterId(characterItem.id, filterTargetAgeRangeList)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                single?.subscribe(object : SingleObserver<ModuleDataSourceResponse<ContentItem>> {
                    override fun onSuccess(contentItemModuleDataSourceResponse: ModuleDataSourceResponse<ContentItem>) {
                        if (contentItemModuleDataSourceResponse.items != null) {
                            val items = contentItemModuleDataSourceResponse.items
                            if (!OpenVerticalDetailPageUtils.openVerticalDetailPage(items)) {
                                Log.e(
                                    TAG,
                                    "failed to get characters: : showPropertyDetailsFragment error no items or opening vertical detail page failed!"
                                )
                                showErrorPage()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, "failed to get characters: : showPropertyDetailsFragment error " + e.message)
                        showErrorPage()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Kept so that the next character route can dispose this load.
                        activeDisposable = d
                    }
                })
            }
        }
    }

    /**
     * Opens an audio world page from a page config or an item. When an item is given and
     * audioMapping exists, the page mapped to the item's contentId is used, and the route returns
     * even if no mapping id or content config is found. Otherwise only pageConfig can be opened,
     * so showAudioWorldItem without an audioMapping shows nothing.
     */
    private fun showAudioWorldDetailPage(pageConfig: PageConfig?, audioWorldItem: AudioWorldItem?, contentType: ContentType?, filteredBottomNavigationItem: BottomMenuItem?) {
        if (pageConfig == null && audioWorldItem == null) {
            showErrorPage()
            Log.d(TAG, String.format("Cannot open detail page without %s data", "audioWorld"))
            return
        }
        applyCurrentContentType()
        if (getContentTypeTracker() != null && (contentType == null || contentType == ContentType.DEFAULT)) {
            getContentTypeTracker()?.contentType = ContentType.DEFAULT
        }
        getTopMenuStateHandler()?.onPageLoading()
        if (audioWorldItem != null) {
            Log.d(TAG, "Audio world selected name = " + audioWorldItem.name)
        } else {
            Log.d(TAG, "Audio world selected page config title = " + pageConfig?.title)
        }
        getUserType { userType ->
            val timeMeasurementManager = Components.get(TimeMeasurementManager::class.java)
            timeMeasurementManager?.startMeasuring("AUDIO_WORLD_PAGE")
            if (audioWorldItem != null && getAppConfig() != null) {
                if (getAppConfig()?.audioMapping != null) {
                    val appConfig = getAppConfig()
                    val mappingPageID = if (appConfig != null) getMappingPageID(appConfig.audioMapping, audioWorldItem.contentId) else null
                    if (getContentConfig() != null && mappingPageID != null) {
                        replaceContentFragment(
                            AudioWorldDetailPageFragment.newInstance(getContentConfig()?.getPageById(mappingPageID), userType, filteredBottomNavigationItem)
                        )
                    }
                    return@getUserType
                }
            }
            if (pageConfig != null) {
                replaceContentFragment(AudioWorldDetailPageFragment.newInstance(pageConfig, userType, filteredBottomNavigationItem))
            }
        }
    }

    private fun showPageWithDefaults(pageConfig: PageConfig?) {
        // Opens a page config as an audio world page with DEFAULT type and no bottom menu item.
        showAudioWorldDetailPage(pageConfig, null, ContentType.DEFAULT, null)
    }

    fun showAudioWorldItem(audioWorldItem: AudioWorldItem?) {
        showAudioWorldDetailPage(null, audioWorldItem, ContentType.DEFAULT, null)
    }

    fun showLegalPagesDialog(pageDataUrl: String?, dataType: String?, openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        // Shown on top of the existing dialogs rather than replacing them.
        startTimeMeasuring("LEGAL_PAGE")
        showDialogOnTop(LegalPagesDialogFragment.newInstance(pageDataUrl, dataType, openedFromWelcomeScreen, openedFromTopNavLegalDialog))
    }

    fun showSideBar(tabPageId: PageNavigationContext?, fromTopNavigation: Boolean) {
        // Marks the page finding method as header navigation before the side bar opens; the top
        // navigation origin is flagged only when fromTopNavigation is true.
        if (fromTopNavigation) {
            getAnalyticsLogHandler()?.setSidebarDialogOpenedFromTopNavigation(true)
        }
        getAnalyticsLogHandler()?.setPageFindingMethod("Header Navigation")
        showDialog(SideBarDialog.create(tabPageId))
    }

    fun showReadMoreDialog(item: ModuleItem, module: ModuleConfig?) {
        showDialog(ImageTextModuleReadMoreDialog.newInstance(item, module))
    }

    /**
     * A null uName shows the error page. Otherwise the brand is loaded, and BrandWorldByIdObserver
     * opens it or the error page. A missing content handler gives a generic error dialog.
     */
    fun showBrandWorldDetailsFragmentById(uName: String?, contentType: ContentType?, moduleConfig: ModuleConfig?, openedFromDeepLink: Boolean) {
        if (uName == null) {
            showErrorPage()
            return
        }
        startTimeMeasuring("BRAND_WORLD_PAGE")
        if (getContentHandler() != null) {
            val compositeDisposable = CompositeDisposable()
            val contentHandler = getContentHandler()
            val single = contentHandler?.getBrandItemDetails(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(BrandWorldByIdObserver(compositeDisposable, this, contentType, moduleConfig, openedFromDeepLink))
            return
        }
        showDialog(AlertDialogPreDefined.getGenericErrorDialog(null))
    }

    /**
     * Waits for the user type and then builds the page. A null fragment from newInstance counts as
     * a mapping error: from a deep link the landing page is loaded with a mapping error dialog
     * over it, otherwise the error page opens. The tracker's type becomes BRAND_WORLD for a null
     * or DEFAULT type, and a specific type leaves the tracker unchanged.
     */
    fun showBrandWorldDetailsFragment(brandItem: BrandItem?, contentType: ContentType?, moduleConfig: ModuleConfig?, openedFromDeepLink: Boolean) {
        if (brandItem == null) {
            // The finding method is set to Teaser only on this null path.
            getAnalyticsLogHandler()?.setPageFindingMethod("Teaser")
            showErrorPage()
            Log.d(TAG, String.format("Cannot open detail page without %s data", "brandItem"))
            return
        }
        getUserType { userType ->
            val fragment = BrandWorldDetailsPageFragment.newInstance(brandItem, userType)
            getAnalyticsLogHandler()?.handleTeaserClick(moduleConfig, brandItem.brandWorldMappingId)
            if (fragment != null) {
                applyCurrentContentType()
                Log.d(TAG, "BrandWorld selected = " + brandItem.brandName)
                val contentTypeTracker = getContentTypeTracker()
                if (contentTypeTracker != null && (contentType == null || contentType == ContentType.DEFAULT)) {
                    contentTypeTracker.contentType = ContentType.BRAND_WORLD
                }
                getTopMenuStateHandler()?.onPageLoading()
                replaceContentFragment(fragment)
            } else {
                Log.e(TAG, "BrandWorld mapping error")
                if (openedFromDeepLink) {
                    loadDefaultLandingPage()
                    showDialog(AlertDialogPreDefined.getBrandWorldPageMappingErrorDialog(null))
                } else {
                    showErrorPage()
                }
            }
        }
    }

    /**
     * Opens LotteryDetailPageFragment for a page whose id leads to a lottery id through
     * Utils.getKey on lotteryMapping. A missing page, page id, app config or lottery id each ends
     * on the error page, with the type already reset to DEFAULT.
     */
    fun showLotteryPage(pageConfig: PageConfig?, pageId: String?, moduleConfig: ModuleConfig?) {
        if (pageConfig != null && pageId != null) {
            applyCurrentContentType()
            getContentTypeTracker()?.contentType = ContentType.DEFAULT
            getTopMenuStateHandler()?.onPageLoading()
            Log.d(TAG, "Lottery selected = " + pageConfig.title)
            val appConfig = Components.get(Config::class.java).appConfig
            if (appConfig != null) {
                val lotteryId: String? = Utils.getKey(appConfig.lotteryMapping, pageId)
                if (lotteryId != null) {
                    getUserType { userType ->
                        replaceContentFragment(LotteryDetailPageFragment.createInstance(pageConfig, lotteryId, moduleConfig, userType))
                    }
                    return
                }
                Log.d(TAG, "Cannot open detail page without lotteryId")
                showErrorPage()
                return
            }
            Log.d(TAG, "Cannot open detail page with null config")
            showErrorPage()
            return
        }
        showErrorPage()
        Log.d(TAG, String.format("Cannot open detail page without %s data", "pageConfig"))
    }

    /**
     * A null uName or a missing handler shows the error page; otherwise MarketingWorldByIdObserver
     * opens the loaded item with loggerTitle as its stripe caption.
     */
    fun showMarketingWorldDetailsFragmentById(uName: String?, loggerTitle: String?, contentType: ContentType?) {
        if (uName == null) {
            showErrorPage()
            return
        }
        startTimeMeasuring("MARKETING_WORLD_PAGE")
        if (getContentHandler() != null) {
            val compositeDisposable = CompositeDisposable()
            val contentHandler = getContentHandler()
            val single = contentHandler?.getMarketingItemDetails(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(MarketingWorldByIdObserver(compositeDisposable, this, loggerTitle, contentType))
            return
        }
        showErrorPage()
    }

    /**
     * Once the user type is known, the tracker's type is cleared before applyCurrentContentType,
     * so the page being left keeps its own type. The tracker is then set to DEFAULT unless a
     * specific type was passed. A null fragment from newInstance shows the error page.
     */
    fun showMarketingWorldDetailsFragment(stripeCaption: String?, marketingItem: MarketingItem?, contentType: ContentType?, moduleConfig: ModuleConfig?) {
        if (marketingItem == null) {
            showErrorPage()
            Log.d(TAG, String.format("Cannot open detail page without %s data", "marketingItem"))
            return
        }
        getUserType { userType ->
            val fragment = MarketingWorldDetailPageFragment.newInstance(marketingItem, stripeCaption, userType)
            if (fragment != null) {
                Log.d(TAG, "Marketing World selected = " + marketingItem.marketingName)
                getContentTypeTracker()?.contentType = null
                applyCurrentContentType()
                if (contentType == null || contentType == ContentType.DEFAULT) {
                    getContentTypeTracker()?.contentType = ContentType.DEFAULT
                }
                getTopMenuStateHandler()?.onPageLoading()
                getAnalyticsLogHandler()?.handleTeaserClick(moduleConfig, marketingItem.marketingWorldMappingId)
                replaceContentFragment(fragment)
            } else {
                Log.e(TAG, "Marketing World mapping error")
                showErrorPage()
            }
        }
    }

    /**
     * Opens the game web view, in some cases after a game vertical detail page, with all dialogs,
     * modal ones too, dismissed first. Items flagged shouldSkipOpeningVDP go straight to the game.
     * With a game collection uName, the collection item is loaded first and its detail page opened
     * when shouldOpenVerticalDetailBeforeGame allows. The game then follows in the same callback,
     * also when the collection is not found. Without a collection uName the game opens at once.
     */
    fun showGameWebViewPage(
        item: GameItem?,
        fromRecommendationStripe: Boolean,
        moduleTitleId: String?,
        isAdSkipped: Boolean,
        adType: AdType?,
        fromVerticalDetailPage: Boolean
    ) {
        if (item == null) {
            Log.w(TAG, "showGameWebViewPage -Cannot show the game web view. game item is empty")
            return
        }
        dismissDialogs(true)
        applyCurrentContentType()
        if (item.shouldSkipOpeningVDP) {
            Log.i(TAG, "showGameWebViewPage - Skip opening VDP before game")
            replaceContentFragment(
                GameWebViewFragment.newInstance(item, fromRecommendationStripe, moduleTitleId, isAdSkipped, adType, fromVerticalDetailPage)
            )
            return
        }
        val gameCollectionUName = item.gameCollectionUName
        if (gameCollectionUName != null) {
            OpenVerticalDetailPageUtils.getGameCollectionItem(gameCollectionUName) { gameCollectionItem ->
                if (gameCollectionItem != null && shouldOpenVerticalDetailBeforeGame(gameCollectionItem)) {
                    Log.d(TAG, "showGameWebViewPage - showGameVerticalDetailPage ")
                    showGameVerticalDetailPage(gameCollectionItem, null)
                }
                replaceContentFragment(
                    GameWebViewFragment.newInstance(item, fromRecommendationStripe, moduleTitleId, isAdSkipped, adType, fromVerticalDetailPage)
                )
            }
            return
        }
        replaceContentFragment(
            GameWebViewFragment.newInstance(item, fromRecommendationStripe, moduleTitleId, isAdSkipped, adType, fromVerticalDetailPage)
        )
    }

    /**
     * Runs onSuccess at once for a logged-in session and shows the game login dialog otherwise.
     * Without an account handler or a session it returns with no callback at all.
     */
    fun showLoginDialogIfLoggedOutForGame(
        gameLoginFlowLauncher: ActivityResultLauncher<Intent>?,
        onSuccess: () -> Unit,
        onCancel: () -> Unit,
        onError: (String) -> Unit
    ) {
        val userAccountHandler = getUserAccountHandler() ?: return
        val session = userAccountHandler.session ?: return
        if (!getIsUserLoggedInFromSession(session)) {
            showGameLoginDialog(gameLoginFlowLauncher, onCancel, onError)
            return
        }
        onSuccess()
        Log.w(TAG, "showLoginDialogIfLoggedOut: User is already logged in. Login dialog will not be displayed.")
    }

    /**
     * Login starts AuthenticationWebViewActivity for a result through the launcher, so the game
     * learns the outcome; a null launcher reports through onError. Cancel calls onCancel before
     * dismissing. Without a translator nothing is shown and no callback runs.
     */
    fun showGameLoginDialog(
        gameLoginFlowLauncher: ActivityResultLauncher<Intent>?,
        onCancel: () -> Unit,
        onError: (String) -> Unit
    ) {
        val toggolinoConfig = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false
        val translator = getTranslator()
        if (translator != null) {
            getAnalyticsLogHandler()?.trackAuthenticationPopup(false)
            showDialog(
                AlertDialogPreDefined.getLoginAlertDialog(
                    translator["LOGIN_POPUP_TITLE"],
                    if (toggolinoConfig) R.color.login_alert_title_toggolino_color else R.color.login_alert_title_brilero_color,
                    translator["LOGIN_POPUP_DESCRIPTION"],
                    translator["LOGIN_POPUP_LOGIN_BUTTON"],
                    translator["LOGIN_POPUP_CANCEL_BUTTON"],
                    { baseButtonDialog ->
                        getAnalyticsLogHandler()?.trackOpenAuthenticationPageAction(false, true)
                        if (gameLoginFlowLauncher != null) {
                            AuthenticationWebViewActivity.startForResult(activity, gameLoginFlowLauncher)
                        } else {
                            onError("gameLoginFlowLauncher is null")
                        }
                    },
                    { baseButtonDialog ->
                        getAnalyticsLogHandler()?.trackOpenAuthenticationPageAction(false, false)
                        onCancel()
                        baseButtonDialog?.dismissAllowingStateLoss()
                    }
                )
            )
        }
    }

    fun showProfileDialog(isBrileroProfile: Boolean, contentItem: ContentItem?) {
        // Shown without clearing the other dialogs.
        showDialogInternal(AlertDialogPreDefined.getVerticalDetailPageInfoDialog(isBrileroProfile, contentItem), false)
    }

    /**
     * Deletion confirmation whose confirm action is yesClickListener; no dialog is shown without a
     * translator.
     */
    fun showProfileDeletionDialog(isBrileroProfile: Boolean, yesClickListener: BaseButtonDialog.ButtonClickListener?) {
        val translator = getTranslator()
        if (translator != null) {
            showDialogInternal(
                AlertDialogPreDefined.getDeleteProfileDialog(
                    translator["PROFILES_DELETION_TITLE"],
                    R.color.delete_profile_dialog_title_color,
                    translator["PROFILES_DELETION_CONFIRMATION"],
                    isBrileroProfile,
                    yesClickListener
                ),
                false
            )
        }
    }

    /**
     * Dispatches on actionType: FAKE_DOOR shows the one-button dialog, FAKE_DOOR_REDIRECT the
     * two-button one, and any other type does nothing.
     */
    fun showFakeDoorAction(action: ModuleItemNewAction, fakeDoorLocationType: FakeDoorLocationType?) {
        if (action.actionType == NewActionType.FAKE_DOOR.type) {
            showFakeDoorDialog(action, fakeDoorLocationType)
            return
        }
        if (action.actionType == NewActionType.FAKE_DOOR_REDIRECT.type) {
            showFakeDoorRedirectDialog(action, fakeDoorLocationType)
        }
    }

    /**
     * Translates the action's title, titleId and name keys for the log; each value is null when no
     * translator is registered.
     */
    private fun logFakeDoorAction(action: ModuleItemNewAction, fakeDoorContentActionType: String, fakeDoorLocationType: FakeDoorLocationType?) {
        val analyticsLogHandler = getAnalyticsLogHandler()
        if (analyticsLogHandler != null) {
            val title = getTranslator()?.get(action.title)
            val titleId = getTranslator()?.get(action.titleId)
            analyticsLogHandler.logFakeDoorItem(
                fakeDoorContentActionType, title, titleId,
                getTranslator()?.get(action.name), fakeDoorLocationType
            )
        }
    }

    fun showVodPlayerFromModule(item: ContentItem, moduleTitleId: String?, fromVerticalDetailPage: Boolean) {
        showVodPlayerOnly(item, moduleTitleId, false, fromVerticalDetailPage)
    }

    private fun showVodPlayerOnly(item: ContentItem?, moduleTitleId: String?, isDetailPageTrailer: Boolean, fromVerticalDetailPage: Boolean) {
        showVodPlayer(item, null, moduleTitleId, isDetailPageTrailer, fromVerticalDetailPage, false)
    }

    /**
     * Audio items go to the audio player and everything else to the video player; both also open
     * the vertical detail page for verticalDetailPageItem.
     */
    fun showContentItem(item: ContentItem, verticalDetailPageItem: ContentItem?, moduleTitleId: String?, isDetailPageTrailer: Boolean, fromVerticalDetailPage: Boolean) {
        if (item.isAudio) {
            showAudioPlayer(item, verticalDetailPageItem, moduleTitleId, fromVerticalDetailPage, true)
            return
        }
        showVodPlayer(item, verticalDetailPageItem, moduleTitleId, isDetailPageTrailer, fromVerticalDetailPage, true)
    }

    /**
     * Shared video player route. It dismisses all dialogs, disables VOD playback and, with
     * openVerticalDetailPage, shows the progress overlay. Once popBackStackUntilPlayerTop succeeds
     * and the user type arrives, the detail page is added hidden and the player replaces the
     * content. The player gets the isSVODUser result for the user's subscription packages.
     */
    private fun showVodPlayer(
        item: ContentItem?,
        verticalDetailPageItem: ContentItem?,
        moduleTitleId: String?,
        isDetailPageTrailer: Boolean,
        fromVerticalDetailPage: Boolean,
        openVerticalDetailPage: Boolean
    ) {
        if (item == null) {
            Log.w(TAG, "Cannot show vod player without valid vod items.")
            return
        }
        dismissDialogs(true)
        vodPlaybackEnabled = false
        if (openVerticalDetailPage) {
            showProgressOverlay()
        }
        if (popBackStackUntilPlayerTop()) {
            getUserType { userType ->
                if (openVerticalDetailPage) {
                    showVerticalDetailPage(verticalDetailPageItem)
                }
                replaceContentFragment(
                    VodPlayerFragment.newInstance(item, isSVODUser(userType.subscriptionPackages), moduleTitleId, isDetailPageTrailer, fromVerticalDetailPage)
                )
            }
        }
    }

    /**
     * Maps a content item to its vertical detail fragment. The first matching branch wins, and any
     * other type gives null, which showVerticalDetailPage logs and skips.
     */
    private fun createVerticalDetailFragment(item: ContentItem): BaseFragment? {
        return when (item) {
            is SeriesItem -> SeriesVerticalDetailPageFragment.newInstance(item, null)
            is AudioSeriesItem -> AudioSeriesVerticalDetailPageFragment.newInstance(item, null)
            is AudioItem -> AudioVerticalDetailPageFragment.newInstance(item, null)
            is MovieItem -> MovieVerticalDetailPageFragment.newInstance(item, null)
            is GameItem -> GameVerticalDetailPageFragment.newInstance(item, null)
            else -> null
        }
    }

    fun playAudioFromModule(item: ContentItem?, moduleTitleId: String?) {
        showAudioPlayer(item, null, moduleTitleId, false, false)
    }

    fun playAudioFromVerticalDetailPage(item: ContentItem?, fromVerticalDetailPage: Boolean) {
        showAudioPlayer(item, null, null, fromVerticalDetailPage, false)
    }

    /**
     * Ad for a running game with a chosen type; only MID_GAME skips the one-second guard in
     * showGameAdPlayer.
     */
    fun showGameAdPlayerForAdType(item: GameItem, adType: AdType, isIncentiveAd: Boolean) {
        showGameAdPlayer(item, adType, false, null, false, isIncentiveAd)
    }

    fun openGame(item: GameItem?, fromRecommendationStripe: Boolean, fromVerticalDetailPage: Boolean) {
        // A game start always goes through a PRE_ROLL ad request.
        openGameFromModule(item, fromRecommendationStripe, null, fromVerticalDetailPage)
    }

    fun openGameFromModule(item: GameItem?, fromRecommendationStripe: Boolean, moduleTitleId: String?, fromVerticalDetailPage: Boolean) {
        showGameAdPlayer(item, AdType.PRE_ROLL, fromRecommendationStripe, moduleTitleId, fromVerticalDetailPage, false)
    }

    /**
     * Decides whether a game starts with an ad. Non-mid-game calls within one second of the last
     * accepted one are dropped, a null item or no connection stop the route, and a second start
     * while a game is shown is ignored. After the player pop, the web view opens with isAdSkipped
     * true when consent is missing, the game has a brand property, SMART_CLIP is not published,
     * the item blocks ads, the page is ad-free, game ads are off, or an SVOD user starts a
     * non-incentive ad. Otherwise GameAdPlayerFragment opens.
     */
    fun showGameAdPlayer(
        item: GameItem?,
        adType: AdType,
        fromRecommendationStripe: Boolean,
        moduleTitleId: String?,
        fromVerticalDetailPage: Boolean,
        isIncentiveAd: Boolean
    ) {
        Log.d(TAG, "showGameAdPlayer() called with adType = $adType for gameItem = $item")
        if (adType != AdType.MID_GAME) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val lastStartTime = lastGameAdStartTime
            // Example: a last accepted start at 40000 ms and a call at 40600 ms give 600, below
            // 1000, so the call is dropped. The stamp is set before the null and network checks,
            // so a call rejected by them still blocks the next one for a second.
            if (elapsedRealtime - lastStartTime < 1000L) {
                Log.w(TAG, "showGameAdPlayer() GameWebViewFragment already started[$lastStartTime]")
                return
            }
            lastGameAdStartTime = SystemClock.elapsedRealtime()
        }
        if (item == null) {
            Log.w(TAG, "showGameAdPlayer() - Cannot show game ad player without valid game items. return")
            return
        }
        if (!InternetUtils.hasInternetConnection()) {
            showNoInternetDialog()
            Log.w(TAG, "showGameAdPlayer() - Cannot show game ad. No internet connection return")
            return
        }
        // Only a MID_GAME ad may start while GameWebViewFragment is the content page.
        if (adType != AdType.MID_GAME && getContentFragment() is GameWebViewFragment) {
            Log.w(TAG, "showGameAdPlayer() - GameWebViewFragment already started return")
            return
        }
        if (popBackStackUntilPlayerTop()) {
            val featureControl = Components.get(Config::class.java)?.featureControl
            val publishDetailsByFeatureType = featureControl?.getPublishDetailsByFeatureType(FeatureType.GAME_ADS)
            // Ads stay off only if every GAME_ADS detail is published and none of them targets the current session.
            var gameAdsDisabled = false
            // Example: two published details whose target rules both miss the session leave
            // allPublishedWithoutTarget true, so ads are off. One unpublished detail sets it
            // false, and a matching target ends the loop early with ads on. A null or empty list
            // keeps ads on.
            if (publishDetailsByFeatureType != null && publishDetailsByFeatureType.isNotEmpty()) {
                var allPublishedWithoutTarget = true
                val iterator = publishDetailsByFeatureType.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        gameAdsDisabled = allPublishedWithoutTarget
                        break
                    }
                    val publishDetail = iterator.next()
                    if (PublishDetailUtils.isFeaturePublished(publishDetail)) {
                        val session = getUserAccountHandler()?.session
                        if (publishDetail != null && session != null) {
                            val currentSession = getUserAccountHandler()?.session
                            if (currentSession != null &&
                                AdobeTargetingParameterUtils.checkAdobeTargets(publishDetail.adobeTargetsRule, currentSession.adobeTargets)
                            ) {
                                break
                            }
                        }
                    } else {
                        allPublishedWithoutTarget = false
                    }
                }
            }
            val consent = getSharedPreferencesHandler()?.consent
            val storeAndAccessConsent: Boolean? = getSharedPreferencesHandler()?.isStoreAndAccessConsent()
            // Both a stored consent and the store-and-access flag are needed for ads; without them
            // the last branch opens the game without ads.
            if (consent != null && storeAndAccessConsent == true) {
                if (item.brandsProperty != null) {
                    Log.w(TAG, "GameItem's BW Game. Skip displaying ads and opening directly the GameWebViewFragment")
                    startTimeMeasuring("MEDIA")
                    showGameWebViewPage(item, fromRecommendationStripe, moduleTitleId, true, adType, fromVerticalDetailPage)
                    return
                }
                if (PublishDetailUtils.isFeaturePublished(featureControl, FeatureType.SMART_CLIP)) {
                    if (item.adBlocking != true && !item.isAdFreePage && !gameAdsDisabled) {
                        getUserType { userType ->
                            if (isSVODUser(userType.subscriptionPackages) && !isIncentiveAd) {
                                Log.w(TAG, "Users logged in with RTL+ pay membership. Skip displaying ads and opening directly the GameWebViewFragment")
                                startTimeMeasuring("MEDIA")
                                showGameWebViewPage(item, fromRecommendationStripe, moduleTitleId, true, adType, fromVerticalDetailPage)
                                return@getUserType
                            }
                            // With a detail page already open, neither this shortcut nor the
                            // collection lookup below runs, and the ad opens in the last else
                            // branch.
                            if (isVerticalDetailContainerEmpty() && item.shouldSkipOpeningVDP) {
                                Log.i(TAG, "Skip opening VDP before game:")
                                replaceContentFragment(
                                    GameAdPlayerFragment.newInstance(item, adType, fromRecommendationStripe, moduleTitleId, fromVerticalDetailPage, isIncentiveAd)
                                )
                                return@getUserType
                            }
                            if (OpenVerticalDetailPageUtils.isDirectStart()) {
                                Log.i(TAG, "Skip opening VDP before game because direct start from OPEN_ASSET")
                                replaceContentFragment(
                                    GameAdPlayerFragment.newInstance(item, adType, fromRecommendationStripe, moduleTitleId, fromVerticalDetailPage, isIncentiveAd)
                                )
                                return@getUserType
                            }
                            val gameCollectionUName = item.gameCollectionUName
                            if (isVerticalDetailContainerEmpty() && gameCollectionUName != null) {
                                // As in showGameWebViewPage, the ad follows in the same callback
                                // whether or not the collection or its detail page opened, and
                                // dialogs are dismissed again just before the replace.
                                OpenVerticalDetailPageUtils.getGameCollectionItem(gameCollectionUName) { gameCollectionItem ->
                                    if (gameCollectionItem != null && shouldOpenVerticalDetailBeforeGame(gameCollectionItem)) {
                                        showGameVerticalDetailPage(gameCollectionItem, null)
                                    }
                                    dismissDialogs(true)
                                    replaceContentFragment(
                                        GameAdPlayerFragment.newInstance(item, adType, fromRecommendationStripe, moduleTitleId, fromVerticalDetailPage, isIncentiveAd)
                                    )
                                }
                            } else {
                                dismissDialogs(true)
                                replaceContentFragment(
                                    GameAdPlayerFragment.newInstance(item, adType, fromRecommendationStripe, moduleTitleId, fromVerticalDetailPage, isIncentiveAd)
                                )
                            }
                        }
                        return
                    }
                    Log.w(TAG, "GameItem's ad_blocking property is true. Skip displaying ads and opening directly the GameWebViewFragment")
                    startTimeMeasuring("MEDIA")
                    showGameWebViewPage(item, fromRecommendationStripe, moduleTitleId, true, adType, fromVerticalDetailPage)
                    return
                }
                Log.w(TAG, "ZenvoTor feature is turned off. Skip displaying ads and opening directly the GameWebViewFragment")
                // Marks the pre-roll as played for heartbeat tracking, because no ad will run
                // while ZenvoTor is off.
                getAdobeAnalyticsHeartbeatManager()?.setPrerollAdPlayedForGame(true)
                startTimeMeasuring("MEDIA")
                showGameWebViewPage(item, fromRecommendationStripe, moduleTitleId, true, adType, fromVerticalDetailPage)
                return
            }
            startTimeMeasuring("MEDIA")
            showGameWebViewPage(item, fromRecommendationStripe, moduleTitleId, true, adType, fromVerticalDetailPage)
        }
    }

    fun showGuestWelcomeScreen(stepCallback: StepCallback?, isFirstTimeSetup: Boolean, openedFromSideBar: Boolean, deeplinkIntent: Intent?) {
        // No-op while the guest welcome screen is already the content page, so repeated calls do
        // not stack it.
        if (getContentFragment() is GuestWelcomeScreenFragment) {
            return
        }
        replaceContentFragment(GuestWelcomeScreenFragment.newInstance(stepCallback, isFirstTimeSetup, openedFromSideBar, deeplinkIntent))
    }

    fun showWelcomeScreenForStep(stepCallback: StepCallback?, isFirstTimeSetup: Boolean?, deeplinkIntent: Intent?) {
        if (isWelcomeScreenShown()) {
            return
        }
        // A null isFirstTimeSetup counts as false.
        replaceContentFragment(WelcomeScreenFragment.newInstance(stepCallback, isFirstTimeSetup == true, deeplinkIntent))
    }

    /**
     * Logs the parental gate interaction, attaches the listener that receives success or
     * dismissal, and shows the gate without closing the other dialogs.
     */
    fun showParentalGate(parentalControlCloseListener: ParentalGateDialogCloseListener) {
        getAnalyticsLogHandler()?.logInteractionParentalGateEvent(null)
        val dialog = ParentalGateDialog.newInstance()
        dialog.setCloseListener(parentalControlCloseListener)
        showDialogInternal(dialog, false)
    }

    fun showLotterySubmitConfirmationDialog(dialogListener: BaseDialogFragment.DialogListener?) {
        val translator = getTranslator()
        if (translator != null) {
            val title = translator["INTERACTION_SUBMIT_CONFIRMATION_TITLE"]
            val description = translator["INTERACTION_SUBMIT_CONFIRMATION_DESCRIPTION"]
            val ok = translator["INTERACTION_SUBMIT_CONFIRMATION_BUTTON"]
            val lotteryDialog: BaseDialogFragment = LotteryDialog.newInstance(title, description, ok, true)
            // The listener is attached only when one is given.
            if (dialogListener != null) {
                lotteryDialog.setDialogListener(dialogListener)
            }
            showDialog(lotteryDialog)
        }
    }

    /**
     * Offers the intent to the other apps that can handle it, and each matching activity outside
     * this app gets a copy bound to its package. If the default resolution belongs to one of them,
     * the intent starts directly. Otherwise a chooser starts with the first copy as target and the
     * rest as initial intents: handlers A, B and C give target A plus [B, C]. Returns false,
     * starting nothing, when no other app matches or nothing resolves.
     */
    fun startChooserIntent(context: Context, intent: Intent, chooserTitle: String?): Boolean {
        val packageManager = context.packageManager
        val selectedIntents = ArrayList<Intent>()
        val appPackages: MutableSet<String> = LinkedHashSet()
        for (resolveInfo in packageManager.queryIntentActivities(intent, 0)) {
            val packageName = resolveInfo.activityInfo.packageName
            if (packageName != context.packageName) {
                val selectableIntent = Intent(intent)
                selectableIntent.setPackage(resolveInfo.activityInfo.packageName)
                appPackages.add(resolveInfo.activityInfo.packageName)
                selectedIntents.add(selectableIntent)
            }
        }
        val selectedActivity = packageManager.resolveActivity(intent, 0)
        if (selectedActivity != null && appPackages.isNotEmpty()) {
            if (appPackages.contains(selectedActivity.activityInfo.packageName)) {
                context.startActivity(intent)
            } else {
                val chooserIntent = Intent.createChooser(selectedIntents.removeAt(0), chooserTitle)
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, selectedIntents.toTypedArray<Parcelable>())
                context.startActivity(chooserIntent)
            }
            return true
        }
        return false
    }

    fun showQuitGameDialog(closeGameClickListener: BaseButtonDialog.ButtonClickListener) {
        val translator: Translator? = Components.get(Translator::class.java)
        // Without a translator no dialog can be labelled, so the close listener runs at once with
        // a null dialog.
        if (translator == null) {
            closeGameClickListener.onClick(null)
            return
        }
        showDialog(
            ToggolutionAlertDialogPreDefined.createContinueOrCloseDialog(
                translator["SCREEN_ALERT_QUIT_GAME_TITLE"],
                translator["SCREEN_ALERT_QUIT_GAME_CONTINUE_BUTTON"],
                translator["SCREEN_ALERT_QUIT_GAME_END_BUTTON"],
                closeGameClickListener
            )
        )
    }

    /**
     * Explains that an SVOD asset is not available. Nothing happens without a translator or
     * config, or while a button dialog or parental gate is shown. Under isToggolinoConfig the home
     * auto scroll is paused and a parental gate comes first, unless skipParentalGate is set. The
     * gate's success shows the guest or free dialog, and its dismissal restarts the auto scroll.
     * Otherwise the guest or free dialog appears at once; the view event is logged before either
     * path.
     */
    fun showSVODDirectAssetNotAvailableAlertDialog(isGuest: Boolean, mediaId: String?, shownForAsset: Boolean = true, skipParentalGate: Boolean = false) {
        val translator = Components.get(Translator::class.java)
        val config = Components.get(Config::class.java)
        if (translator != null && config != null && !isDialogOfClassShown(BaseButtonDialog::class.java, ParentalGateDialog::class.java)) {
            val isToggolino = config.apiConfig?.isToggolinoConfig ?: false
            getAnalyticsLogHandler()?.logSVODDirectAssetNotAvailableAlertDialog("view", mediaId, shownForAsset)
            if (isToggolino) {
                setHomeFragmentActive(false)
                val parentalGateListener = object : ParentalGateDialogCloseListener {
                    override fun onSuccess() {
                        if (isGuest) {
                            showSvodGuestScreenDialog(mediaId, translator, shownForAsset)
                        } else {
                            showSvodFreeScreenDialog(mediaId, translator, shownForAsset)
                        }
                    }

                    override fun onDismiss() {
                        setHomeFragmentActive(true)
                    }
                }
                if (skipParentalGate) {
                    parentalGateListener.onSuccess()
                    return
                }
                showParentalGate(parentalGateListener)
                return
            }
            if (isGuest) {
                showSvodGuestScreenDialog(mediaId, translator, shownForAsset)
                return
            }
            showSvodFreeScreenDialog(mediaId, translator, shownForAsset)
        }
    }

    /**
     * Free-user variant. Its one button logs click_info, closes the vertical detail page and opens
     * the marketing world page with the fixed id and title below.
     */
    private fun showSvodFreeScreenDialog(mediaId: String?, translator: Translator, shownForAsset: Boolean) {
        showSvodDialogWithListener(
            mediaId, shownForAsset,
            ToggolutionAlertDialogPreDefined.createContinueDialog(
                StringUtils.replaceEscapedNewlines(translator["SVOD_FREE_SCREEN_MESSAGE"]),
                translator["SVOD_FREE_SCREEN_BUTTON"]
            ) { baseButtonDialog ->
                logSvodDialogAction("click_info", mediaId, shownForAsset)
                closeVerticalDetailPage()
                showMarketingWorldDetailsFragmentById("MWD86", "BRILERO Pay", ContentType.DEFAULT)
            }
        )
    }

    /**
     * Each dialog action is logged with its type and sets svod-overlay as the page finding method.
     */
    private fun logSvodDialogAction(type: String, mediaId: String?, shownForAsset: Boolean) {
        getAnalyticsLogHandler()?.logSVODDirectAssetNotAvailableAlertDialog(type, mediaId, shownForAsset)
        getAnalyticsLogHandler()?.setPageFindingMethod("svod-overlay")
    }

    /**
     * Ties the home auto scroll to the dialog's lifetime: onShow stops it and onDismiss restarts
     * it, while the close action is only logged. Shown on top, so it does not clear the other
     * dialogs.
     */
    private fun showSvodDialogWithListener(mediaId: String?, shownForAsset: Boolean, dialog: BaseButtonDialog) {
        dialog.setDialogListener(object : BaseButtonDialog.DialogListener {
            override fun onDismiss(dialog: BaseDialogFragment) {
                super.onDismiss(dialog)
                setHomeFragmentActive(true)
            }

            override fun onClose() {
                getAnalyticsLogHandler()?.logSVODDirectAssetNotAvailableAlertDialog("close", mediaId, shownForAsset)
            }

            override fun onShow(dialog: BaseDialogFragment) {
                super.onShow(dialog)
                setHomeFragmentActive(false)
            }
        })
        showDialogOnTop(dialog)
    }

    /**
     * Loads a content item by uName. AudioContentItemObserver plays it directly when directStart
     * is true and otherwise opens the content item with its vertical detail page.
     */
    fun fetchAudioContentItemAndHandleOpening(uName: String?, moduleConfig: ModuleConfig?, directStart: Boolean?) {
        if (uName == null) {
            Log.e(TAG, "openAudioAssetByuName(), uName == null")
            return
        }
        Log.d(TAG, "openAudioAssetByuName() called with uName = $uName")
        if (getContentHandler() != null) {
            val compositeDisposable = CompositeDisposable()
            val contentHandler = getContentHandler()
            val single = contentHandler?.getContentItemById(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(AudioContentItemObserver(compositeDisposable, moduleConfig, directStart, uName, this))
            return
        }
        showDialog(AlertDialogPreDefined.getGenericErrorDialog("contentHandler is null"))
    }

    /**
     * Starts a web channel stream with audio focus; it needs the item, the playback manager and
     * the web channel handler. Focus is requested with AUDIOFOCUS_GAIN, and playback starts only
     * when it is granted. A later transient or full focus loss stops playback only while the app
     * is in the background.
     */
    fun playWebChannel(item: WebChannelItem?, bitmap: Bitmap?) {
        if (item != null && getPlaybackManager() != null && getWebChannelHandler() != null) {
            val listener = AudioManager.OnAudioFocusChangeListener { focusChange ->
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    val appLifecycleTracker = getAppLifecycleTracker()
                    if (appLifecycleTracker != null && appLifecycleTracker.isAppInBackground) {
                        getPlaybackManager()?.stop()
                    }
                }
            }
            getAnalyticsLogHandler()?.setChannelKey(item.channelKey)
            val lastPlayedWebChannelItem = getWebChannelHandler()?.lastPlayedWebChannelItem
            // A repeat of the last played channel is ignored unless its playback is paused or
            // stopped, so a running channel is not restarted; a null playback manager also ends
            // the call here.
            if (lastPlayedWebChannelItem != null && item.contentId == lastPlayedWebChannelItem.contentId) {
                val playbackManager = getPlaybackManager()
                if (playbackManager == null || !playbackManager.inPlaybackState(PlaybackState.Paused, PlaybackState.Stopped)) {
                    return
                }
            }
            val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(listener).build()
            val result: Int? = audioManager?.requestAudioFocus(request)
            if (result != null && result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // Recorded only after focus was granted, so a denied request can be retried with
                // the same channel.
                getWebChannelHandler()?.lastPlayedWebChannelItem = item
                val bundle = Bundle()
                val streamUrl = item.streamUrl
                val currentStreamUrl = item.streamUrl
                // The stream URL goes through WebUtils.tryToAppendCStringToUrl when present; a
                // null URL is passed on as null.
                val url = if (currentStreamUrl != null) WebUtils.tryToAppendCStringToUrl(currentStreamUrl) else streamUrl
                // The bundle keys playback_extra_radio and RADIO_THUMBNAIL carry the stream and
                // the optional cover image to the playback manager.
                bundle.putParcelable("playback_extra_radio", RadioPlayerData(url))
                if (bitmap != null) {
                    bundle.putParcelable("RADIO_THUMBNAIL", bitmap)
                }
                getPlaybackManager()?.startWebChannel(bundle)
            }
        }
    }

    /**
     * Loads a game item by uName, and GameContentItemObserver opens it through openGameFromModule,
     * so with a pre-roll request.
     */
    fun fetchGameContentItemAndHandleOpening(uName: String?, moduleTitleId: String?, directStart: Boolean?, fromVerticalDetailPage: Boolean) {
        if (uName == null) {
            Log.e(TAG, "openGameAssetByuName(), uName == null")
            return
        }
        Log.d(TAG, "openGameAssetByuName() called with uName = $uName")
        val compositeDisposable = CompositeDisposable()
        if (getContentHandler() != null) {
            val contentHandler = getContentHandler()
            val single = contentHandler?.getGameItemById(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(GameContentItemObserver(compositeDisposable, directStart, this, moduleTitleId, fromVerticalDetailPage, uName))
            return
        }
        showDialog(AlertDialogPreDefined.getGenericErrorDialog("contentHandler is null"))
    }

    /**
     * Turns the push notification's URL into an ACTION_VIEW intent and passes it to
     * DeeplinkHandler, so notification links follow the normal deep link routing; an empty or null
     * URL is only logged.
     */
    fun handleDeepLinkFromCleverPush(result: NotificationOpenedResult) {
        val url: CharSequence? = result.notification.url
        if (url != null && url.isNotEmpty()) {
            val notificationUrl: String = result.notification.url
            val uri = Uri.parse(notificationUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val deeplinkHandler = Components.get(DeeplinkHandler::class.java)
            deeplinkHandler?.handleDeeplinkIntent(intent)
            return
        }
        Log.d(TAG, "Cant handleDeepLinkFromCleverPush because url is null or empty. Url:[" + result.notification.url + "]")
    }

    /**
     * Lottery route for editorial actions, where a blank pageId shows the error page. Otherwise
     * uName is tried as a lottery id first. When it is empty or fails, the lottery id that
     * Utils.getKey finds for pageId in lotteryMapping is tried. A failure of both is only logged.
     */
    private fun openDetailPageByTypeAndIdLottery(uName: String?, pageId: String?) {
        if (pageId != null && pageId.isNotEmpty()) {
            if (uName == null || uName.isEmpty() || !openLotteryPage(uName, null)) {
                val lotteryMapping = Components.get(Config::class.java)?.appConfig?.lotteryMapping
                val lotteryId: String? = Utils.getKey(lotteryMapping, pageId)
                if (lotteryId == null) {
                    Log.e(TAG, "openDetailPageByTypeAndIdLottery: could not open lottery with uName: $uName or pageId(mapping): $pageId it might not be a lottery, trying with propertyType...")
                    return
                }
                if (!openLotteryPage(lotteryId, null)) {
                    Log.e(TAG, "openDetailPageByTypeAndIdLottery: could not open lottery with uName: $uName or pageId(mapping): $pageId it might not be a lottery, trying with propertyType...")
                }
            }
            return
        }
        showErrorPage()
    }

    fun setFirebasePerformanceMonitoringEnabled(isFirebasePerformanceMonitoringEnabled: Boolean) {
        // Sets the Firebase Performance collection flag and reads it back for the log line.
        val instance = FirebasePerformance.getInstance()
        instance.isPerformanceCollectionEnabled = isFirebasePerformanceMonitoringEnabled
        if (instance.isPerformanceCollectionEnabled) {
            Log.d(TAG, "Firebase performance monitoring is enabled")
            return
        }
        Log.d(TAG, "Firebase performance monitoring is disabled")
    }

    /**
     * Character variant of the lottery-first pattern; the deep link flag is passed on to the
     * character page.
     */
    fun showLotteryDetailPageForCharacter(uName: String?, openedFromDeeplink: Boolean) {
        Log.d(TAG, "showLotteryDetailPageForCharacter uName = $uName")
        if (getContentHandler() != null) {
            startTimeMeasuring("CHARACTER_PAGE")
            val compositeDisposable = CompositeDisposable()
            val contentHandler = getContentHandler()
            val single = contentHandler?.getCharacterItemById(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(LotteryCharacterObserver(compositeDisposable, this, openedFromDeeplink, uName))
            return
        }
        showDialog(AlertDialogPreDefined.getGenericErrorDialog("contentHandler is null"))
    }

    /**
     * One-button fake door dialog; its button logs the action with the translated confirm label.
     */
    fun showFakeDoorDialog(action: ModuleItemNewAction, fakeDoorLocationType: FakeDoorLocationType?) {
        val translator = getTranslator()
        if (translator != null) {
            val isToggolino = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false
            showDialog(
                AlertDialogPreDefined.getFakeDoorDialog(
                    translator[action.title],
                    if (isToggolino) R.color.fake_door_dialog_toggolino_title_color else R.color.fake_door_dialog_brilero_title_color,
                    translator[action.description],
                    translator[action.labelOk],
                    { baseButtonDialog ->
                        val contentActionType: String = translator[action.labelOk]
                        logFakeDoorAction(action, contentActionType, fakeDoorLocationType)
                    },
                    fakeDoorLocationType, action.title, action.titleId, action.name
                )
            )
        }
    }

    fun showVodPlayerWithModuleTitle(item: ContentItem?, moduleTitleId: String?) {
        showVodPlayerOnly(item, moduleTitleId, false, false)
    }

    /**
     * Adds the item's vertical detail fragment hidden, after removing any earlier one, with a back
     * stack entry named by its logTag; showHiddenVerticalDetailPage reveals it later. Skipped
     * under isToggolinoConfig, for a null item, and for an item type that
     * createVerticalDetailFragment does not know.
     */
    private fun showVerticalDetailPage(item: ContentItem?) {
        if (item == null) {
            Log.w(TAG, "Content item is null. Cannot open vertical detail page.")
            return
        }
        val apiConfig = Components.get(Config::class.java).apiConfig
        if (apiConfig == null || !apiConfig.isToggolinoConfig) {
            val detailFragment = createVerticalDetailFragment(item)
            if (detailFragment == null) {
                Log.w(TAG, "No matching fragment found for content item: " + item.javaClass.simpleName)
                return
            }
            val existingFragment = fragmentManager?.findFragmentById(R.id.vertical_detail_page_fragment_container)
            if (existingFragment != null) {
                fragmentManager?.beginTransaction()?.remove(existingFragment)?.commitAllowingStateLoss()
            }
            // The opened id feeds shouldOpenVerticalDetailBeforeGame; the tracker flag is cleared
            // again by closeVerticalDetailPage.
            OpenVerticalDetailPageUtils.setOpenedContentId(item.contentId)
            VerticalDetailPageTracker.setVerticalDetailPageOpened(true)
            startTimeMeasuring("VERTICAL_DETAIL_PAGE")
            fragmentManager?.beginTransaction()
                ?.add(R.id.vertical_detail_page_fragment_container, detailFragment)
                ?.addToBackStack(detailFragment.logTag)
                ?.hide(detailFragment)
                ?.commitAllowingStateLoss()
        }
    }

    /**
     * Same flow as showVodPlayer, except that the player fragment is created before the vertical
     * detail page is added.
     */
    fun showAudioPlayer(item: ContentItem?, verticalDetailPageItem: ContentItem?, moduleTitleId: String?, fromVerticalDetailPage: Boolean, openVerticalDetailPage: Boolean) {
        if (item == null) {
            Log.w(TAG, "Cannot show audio player without valid vod items.")
            return
        }
        dismissDialogs(true)
        vodPlaybackEnabled = false
        if (openVerticalDetailPage) {
            showProgressOverlay()
        }
        if (popBackStackUntilPlayerTop()) {
            getUserType { userType ->
                val audioPlayerFragment = AudioPlayerFragment.newInstance(item, isSVODUser(userType.subscriptionPackages), moduleTitleId, fromVerticalDetailPage)
                if (openVerticalDetailPage) {
                    showVerticalDetailPage(verticalDetailPageItem)
                }
                replaceContentFragment(audioPlayerFragment)
            }
        }
    }

    fun showLotteryEnrollmentConfirmationDialog(dialogListener: BaseDialogFragment.DialogListener?) {
        val translator = getTranslator()
        if (translator != null) {
            val title = translator["LOTTERY_ENROLLMENT_CONFIRMATION_TITLE"]
            val description = translator["LOTTERY_ENROLLMENT_CONFIRMATION_DESCRIPTION"]
            val ok = translator["LOTTERY_ENROLLMENT_CONFIRMATION_BUTTON"]
            val lotteryDialog: BaseDialogFragment = LotteryDialog.newInstance(title, description, ok, true)
            if (dialogListener != null) {
                lotteryDialog.setDialogListener(dialogListener)
            }
            showDialog(lotteryDialog)
        }
    }

    private fun logDownloadFileInteraction(nameOfFile: String) {
        getAnalyticsLogHandler()?.logDownloadFileInteraction(nameOfFile)
    }

    /**
     * Starts or stops the auto scroll of a HomeFragment content page; any other page ignores the
     * call.
     */
    fun setHomeFragmentActive(start: Boolean) {
        val contentFragment = getContentFragment()
        if (contentFragment is HomeFragment) {
            if (start) {
                contentFragment.startAutoScroll()
                return
            }
            contentFragment.stopAutoScroll()
        }
    }

    /**
     * Guest variant with a login link and an info button. The link logs click_login and starts
     * login; the button does the same as the free variant's.
     */
    private fun showSvodGuestScreenDialog(mediaId: String?, translator: Translator, shownForAsset: Boolean) {
        showSvodDialogWithListener(
            mediaId, shownForAsset,
            ToggolutionAlertDialogPreDefined.createUnderButtonDialog(
                StringUtils.replaceEscapedNewlines(translator["SVOD_GUEST_SCREEN_MESSAGE"]),
                translator["SVOD_GUEST_SCREEN_LOGIN_PROMPT"],
                translator["SVOD_GUEST_SCREEN_LOGIN_LINK"],
                { baseButtonDialog ->
                    logSvodDialogAction("click_login", mediaId, shownForAsset)
                    AuthenticationWebViewActivity.start(activity, false)
                },
                translator["SVOD_GUEST_SCREEN_BUTTON"]
            ) { baseButtonDialog ->
                logSvodDialogAction("click_info", mediaId, shownForAsset)
                closeVerticalDetailPage()
                showMarketingWorldDetailsFragmentById("MWD86", "BRILERO Pay", ContentType.DEFAULT)
            }
        )
    }

    /**
     * Video counterpart of fetchAudioContentItemAndHandleOpening, using VideoContentItemObserver.
     */
    fun fetchVideoContentItemAndHandleOpening(uName: String?, moduleConfig: ModuleConfig?, directStart: Boolean?) {
        if (uName == null) {
            Log.e(TAG, "fetchVideoContentItemAndHandleOpening(), uName == null")
            return
        }
        Log.d(TAG, "fetchVideoContentItemAndHandleOpening() called with uName = $uName")
        val compositeDisposable = CompositeDisposable()
        if (getContentHandler() != null) {
            val contentHandler = getContentHandler()
            val single = contentHandler?.getContentItemById(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            single?.subscribe(VideoContentItemObserver(compositeDisposable, moduleConfig, directStart, uName, this))
            return
        }
        showDialog(AlertDialogPreDefined.getGenericErrorDialog("contentHandler is null"))
    }

    /**
     * Opens what an editorial module item points at, checked in order. An email address starts an
     * email. A page id of a character, brand or marketing item opens that detail page when its
     * mapping yields an id; other types show the page config with that id. Without a page id, a
     * valid redirect link asks before opening it outside the app. A character item without a
     * mapping opens nothing.
     */
    fun openModuleItemDetail(item: ModuleItem?) {
        if (item != null && !item.emailAddress.isNullOrEmpty()) {
            val emailAddress = item.emailAddress
            if (emailAddress != null) {
                sendEmail(emailAddress)
            }
            return
        }
        if (!Strings.isEmptyOrWhitespace(item?.pageId)) {
            if (item != null && item.type == ModuleItemType.CHARACTER) {
                val detailPageMapping = Components.get(Config::class.java)?.appConfig?.detailPageMapping
                val mappingId: String? = Utils.getKey(detailPageMapping, item.pageId)
                if (mappingId != null && mappingId.isNotEmpty()) {
                    openCharacterDetailPage(mappingId, ContentType.DEFAULT)
                    return
                }
            } else {
                if (item != null && item.type == ModuleItemType.BRAND) {
                    val appConfig = Components.get(Config::class.java).appConfig
                    val mappingId: String? = Utils.getKey(appConfig?.brandWorldMapping, item.pageId)
                    if (mappingId != null && mappingId.isNotEmpty()) {
                        showBrandWorldDetailsFragmentById(mappingId, ContentType.BRAND_WORLD, null, false)
                        return
                    }
                }
                if (item != null && item.type == ModuleItemType.MARKETING) {
                    val marketingMapping = Components.get(Config::class.java)?.appConfig?.marketingMapping
                    val mappingId: String? = Utils.getKey(marketingMapping, item.pageId)
                    if (mappingId != null && mappingId.isNotEmpty()) {
                        showMarketingWorldDetailsFragmentById(mappingId, item.title, ContentType.DEFAULT)
                        return
                    }
                }
                val contentConfig = getContentConfig()
                if (contentConfig != null) {
                    val pageConfig = contentConfig.getPageConfig(item?.pageId)
                    if (pageConfig != null) {
                        showPage(pageConfig)
                        return
                    }
                }
            }
        } else if (!Strings.isEmptyOrWhitespace(item?.redirectLink) && URLUtil.isValidUrl(item?.redirectLink)) {
            showDialog(AlertDialogPreDefined.getOpenExternalAppDialog { baseButtonDialog -> openUrl(item?.redirectLink) })
        }
    }

    /**
     * Takes propertyUname as the brand id and otherwise looks pageId up in brandWorldMapping. A
     * null result is passed on and ends on the error page in showBrandWorldDetailsFragmentById.
     */
    private fun openDetailPageByTypeAndIdBrand(propertyUname: String?, pageId: String?) {
        val mappingId: String? = if (propertyUname != null && propertyUname.isNotEmpty()) {
            propertyUname
        } else {
            val brandWorldMapping = Components.get(Config::class.java)?.appConfig?.brandWorldMapping
            Utils.getKey(brandWorldMapping, pageId)
        }
        if (mappingId.isNullOrEmpty()) {
            Log.e(TAG, "openDetailPageByTypeAndIdBrand: could not open brand with propertyUname: $propertyUname or pageId(mapping): $pageId")
        }
        showBrandWorldDetailsFragmentById(mappingId, ContentType.BRAND_WORLD, null, false)
    }

    /**
     * Skipped while favourites is already shown. The first module of the Favorites_Page config
     * becomes the collection, after a collection config wrapping that module is attached when
     * missing. A missing config, page or module list gives the error page, and exceptions are only
     * logged.
     */
    fun showFavoritesPageWithMenu(bottomMenuItem: BottomMenuItem?) {
        if (fragmentManager?.findFragmentById(R.id.content_frame) !is FavoritesFragment) {
            try {
                if (getContentConfig() != null) {
                    val specificPageConfig = getContentConfig()?.getSpecificPageConfig("Favorites_Page")
                    val modules = specificPageConfig?.modules
                    if (modules != null) {
                        if (modules.isNotEmpty()) {
                            val moduleConfig = modules.firstOrNull()
                            if (moduleConfig?.getCollectionConfig() == null && moduleConfig != null) {
                                moduleConfig.setCollectionConfig(ModuleConfigImpl(moduleConfig))
                            }
                            if (moduleConfig != null) {
                                showCollectionPage(moduleConfig, true, false, bottomMenuItem != null, bottomMenuItem)
                                return
                            }
                        } else {
                            showErrorPage()
                            return
                        }
                    }
                    showErrorPage()
                    return
                }
                showErrorPage()
            } catch (e: Exception) {
                Log.e(TAG, e)
            }
        }
    }

    /**
     * Unlike showDialogInternal, earlier dialogs stay open underneath. The new dialog needs at
     * least the top dialog's priority, and a lower one is dropped silently.
     */
    private fun showDialogOnTop(dialog: BaseDialogFragment) {
        val currentDialog = getCurrentDialog()
        if (currentDialog == null || dialog.getPriority() >= currentDialog.getPriority()) {
            val manager = fragmentManager
            if (manager != null) {
                dialogCount++
                dialog.show(manager, "dialog_fragments$dialogCount")
            }
        }
    }

    /**
     * Routes a module item's new action. A LOTTERY asset type comes first; then detailPageType
     * picks the audio world, character, brand or marketing route, and any other type falls back to
     * openModuleItemDetail. A null type is only logged.
     */
    fun openDetailPageByTypeAndId(moduleItem: ModuleItem?) {
        val moduleNewAction = moduleItem?.moduleNewAction
        val detailPageType: String? = moduleNewAction?.detailPageType
        val pageId: String? = moduleNewAction?.pageId
        val uName: String? = moduleNewAction?.getuName()
        val propertyUName: String? = moduleNewAction?.propertyUName
        val assetType: String? = moduleNewAction?.assetType
        if (EditorialNewActionAssetType.LOTTERY.assetType == assetType) {
            openDetailPageByTypeAndIdLottery(uName, pageId)
            return
        }
        if (detailPageType != null) {
            when (detailPageType) {
                "audioworld" -> {
                    openAudioWorldDetailPage(propertyUName, pageId)
                    return
                }
                "character" -> {
                    selectCharacterById(propertyUName, pageId)
                    return
                }
                "brand" -> {
                    openDetailPageByTypeAndIdBrand(propertyUName, pageId)
                    return
                }
                "marketing" -> {
                    openDetailPageByTypeAndIdMarketingWorld(propertyUName, pageId, moduleItem?.title)
                    return
                }
            }
            openModuleItemDetail(moduleItem)
            return
        }
        Log.d(TAG, "openDetailPageByTypeAndId(), type == null")
    }

    /**
     * Marketing counterpart of openDetailPageByTypeAndIdBrand, with the module item's title as the
     * logger title.
     */
    private fun openDetailPageByTypeAndIdMarketingWorld(propertyUname: String?, pageId: String?, moduleItemTitle: String?) {
        val mappingId: String? = if (propertyUname != null && propertyUname.isNotEmpty()) {
            propertyUname
        } else {
            val marketingMapping = Components.get(Config::class.java)?.appConfig?.marketingMapping
            Utils.getKey(marketingMapping, pageId)
        }
        if (mappingId.isNullOrEmpty()) {
            Log.e(TAG, "openDetailPageByTypeAndIdMarketingWorld: could not open marketing world with propertyUname: $propertyUname or pageId(mapping): $pageId")
        }
        showMarketingWorldDetailsFragmentById(mappingId, moduleItemTitle, ContentType.DEFAULT)
    }

    /**
     * Tries a page config for pageId first, then a load by propertyUName, and finally the default
     * audio world page.
     */
    private fun openAudioWorldDetailPage(propertyUName: String?, pageId: String?) {
        if (getContentConfig()?.getPageById(pageId) != null) {
            startTimeMeasuring("AUDIO_WORLD_PAGE")
            showPageWithDefaults(getContentConfig()?.getPageById(pageId))
            return
        }
        if (propertyUName != null && propertyUName.isNotEmpty()) {
            showAudioWorldDetailsFragmentById(propertyUName)
            return
        }
        showAudioWorldPage()
    }

    fun getFragmentByTag(tag: String?): BaseFragment? {
        val manager = fragmentManager
        if (manager != null) {
            val fragment: Fragment? = manager.findFragmentByTag(tag)
            if (fragment is BaseFragment) {
                return fragment
            }
        }
        return null
    }

    /**
     * Every content page goes through here. The fragment replaces content_frame under its logTag
     * and gets a back stack entry of the same name, so back returns to the previous page. At 10 or
     * more entries character detail pages are pruned first. commitAllowingStateLoss lets async
     * callbacks navigate after the state was saved, though such a change can be lost on restore.
     */
    private fun replaceContentFragment(fragment: BaseFragment) {
        val manager = this.fragmentManager
        if (manager != null) {
            Log.d(TAG, "Replace content fragment: " + fragment + " fragment tag: " + fragment.logTag)
            if (manager.backStackEntryCount >= 10) {
                popDetailPagesFromBackStack()
            }
            manager.beginTransaction().replace(R.id.content_frame, fragment, fragment.logTag).addToBackStack(fragment.logTag).commitAllowingStateLoss()
        }
    }

    /**
     * Prepares the module's collection config, taking the layout of its parent page and its module
     * style when present. Then it opens favourites, a character collection or a plain collection
     * page; the plain collection also gets the page config that holds this module.
     */
    fun showCollectionPage(
        moduleConfig: ModuleConfig,
        isFavoritePage: Boolean,
        isCharacterCollectionPage: Boolean,
        openedFromBottomNav: Boolean,
        bottomMenuItem: BottomMenuItem?
    ) {
        if (moduleConfig.parentId != null) {
            val layoutConfig = Components.get(Config::class.java)?.contentConfig?.getPageById(moduleConfig.parentId)?.layoutConfig
            if (layoutConfig != null) {
                moduleConfig.getCollectionConfig().setPageLayoutConfig(layoutConfig)
            }
        }
        if (moduleConfig.moduleStyle != null) {
            moduleConfig.getCollectionConfig().setModuleStyle(moduleConfig.moduleStyle)
        }
        applyCurrentContentType()
        if (isFavoritePage) {
            getUserType { userType ->
                replaceContentFragment(FavoritesFragment.newInstance(moduleConfig, userType, openedFromBottomNav))
            }
            return
        }
        if (isCharacterCollectionPage) {
            getUserType { userType ->
                replaceContentFragment(CharacterCollectionFragment.newInstance(moduleConfig, userType, openedFromBottomNav))
            }
            return
        }
        getUserType { userType ->
            val pageConfig = getContentConfig()?.findPageConfigByModuleId(moduleConfig.id)
            replaceContentFragment(CollectionFragment.newInstance(pageConfig, moduleConfig, userType, bottomMenuItem))
        }
    }

    /**
     * Opens the collection module with id alle-formate as a character collection page, after the
     * same collection config preparation as favourites.
     */
    fun showAllFormatsCollection(bottomMenuItem: BottomMenuItem?) {
        try {
            if (getContentConfig() != null) {
                val moduleConfig = getContentConfig()?.findCollectionModuleById("alle-formate")
                if (moduleConfig?.getCollectionConfig() == null && moduleConfig != null) {
                    moduleConfig.setCollectionConfig(ModuleConfigImpl(moduleConfig))
                }
                if (moduleConfig != null) {
                    showCollectionPage(moduleConfig, false, true, bottomMenuItem != null, bottomMenuItem)
                    return
                }
                showErrorPage()
                return
            }
            showErrorPage()
        } catch (e: Exception) {
            Log.e(TAG, e)
        }
    }

    /**
     * Central user-type lookup: the account handler's checked session is mapped to its user type,
     * and the callback runs on the main thread. A failed lookup is only logged in
     * UserTypeObserver, so the callback, and the navigation inside it, never runs. The same holds
     * for a null callback or account handler.
     */
    fun getUserType(userTypeCallback: ((UserType) -> Unit)?) {
        if (userTypeCallback == null) {
            return
        }
        val userAccountHandler = getUserAccountHandler()
        if (userAccountHandler != null) {
            val compositeDisposable = CompositeDisposable()
            userAccountHandler.checkedSession
                .map { session -> session.userType }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserTypeObserver(compositeDisposable, userTypeCallback))
            return
        }
        Log.e(TAG, "Failed to get checked session because userAccountHandler is null")
    }

    /**
     * Never true under isToggolinoConfig. Otherwise it is true when no detail page is open or the
     * open one belongs to other content: opened id g1 and game g2 give true, g2 and g2 give false.
     */
    private fun shouldOpenVerticalDetailBeforeGame(item: GameItem): Boolean {
        val toggolinoConfig = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false
        if (toggolinoConfig) {
            return false
        }
        return isVerticalDetailContainerEmpty() || OpenVerticalDetailPageUtils.getOpenedContentId() != item.contentId
    }

    /**
     * The five typed helpers build the matching detail fragment with its page config and open it
     * visibly through showVerticalDetailFragment.
     */
    fun showSeriesVerticalDetailPage(seriesItem: SeriesItem, pageConfig: PageConfig?) {
        showVerticalDetailFragment(SeriesVerticalDetailPageFragment.newInstance(seriesItem, pageConfig), seriesItem.contentId)
    }

    fun showAudioSeriesVerticalDetailPage(audioSeriesItem: AudioSeriesItem, pageConfig: PageConfig?) {
        showVerticalDetailFragment(AudioSeriesVerticalDetailPageFragment.newInstance(audioSeriesItem, pageConfig), audioSeriesItem.contentId)
    }

    fun showAudioVerticalDetailPage(audioItem: AudioItem, pageConfig: PageConfig?) {
        showVerticalDetailFragment(AudioVerticalDetailPageFragment.newInstance(audioItem, pageConfig), audioItem.contentId)
    }

    fun showGameVerticalDetailPage(gameItem: GameItem, pageConfig: PageConfig?) {
        showVerticalDetailFragment(GameVerticalDetailPageFragment.newInstance(gameItem, pageConfig), gameItem.contentId)
    }

    fun showMovieVerticalDetailPage(movieItem: MovieItem, pageConfig: PageConfig?) {
        showVerticalDetailFragment(MovieVerticalDetailPageFragment.newInstance(movieItem, pageConfig), movieItem.contentId)
    }

    /**
     * Packs the profile into the extras that CreateProfileActivity reads and starts it for a
     * result through the launcher; the platform string toggolino sets IS_TOGGOLINO. The avatar
     * display model is added only when given, and a null launcher reports through onError.
     */
    fun openCreateProfileWithAvatar(
        gameAvatarFlowLauncher: ActivityResultLauncher<Intent>?,
        onError: (String) -> Unit,
        currentProfileData: ProfileData,
        createProfileStartFlow: CreateProfileStartFlow,
        orientation: Int,
        afterParentalGate: Boolean,
        isLightTheme: Boolean,
        profileAvatarDisplayModel: ProfileAvatarDisplayModelImpl?,
    ) {
        val profileName = currentProfileData.name
        val toggolino = currentProfileData.platform == "toggolino"
        val profileId = currentProfileData.profileId
        val bundle = Bundle()
        bundle.putString("START_FLOW", createProfileStartFlow.value)
        bundle.putInt("EXTRA_ORIENTATION", orientation)
        bundle.putString("PROFILE_NAME", profileName)
        bundle.putString("PROFILE_ID", profileId)
        bundle.putBoolean("IS_TOGGOLINO", toggolino)
        bundle.putBoolean("IS_LIGHT_THEME", isLightTheme)
        bundle.putBoolean("afterParentalGate", afterParentalGate)
        if (profileAvatarDisplayModel != null) {
            bundle.putParcelable("selectedProfileAvatarDisplayModel", profileAvatarDisplayModel)
        }
        if (gameAvatarFlowLauncher != null) {
            CreateProfileActivity.startForResult(activity, bundle, gameAvatarFlowLauncher)
            return
        }
        onError("gameAvatarFlowLauncher is null")
    }

    /**
     * Edit variant without orientation or avatar, started without a result; null profile data does
     * nothing.
     */
    fun openCreateProfileForEdit(
        currentProfileData: ProfileData?,
        createProfileStartFlow: CreateProfileStartFlow,
        afterParentalGate: Boolean,
        isLightTheme: Boolean,
    ) {
        if (currentProfileData != null) {
            val profileName = currentProfileData.name
            val toggolino = currentProfileData.platform == "toggolino"
            val profileId = currentProfileData.profileId
            val bundle = Bundle()
            bundle.putString("START_FLOW", createProfileStartFlow.value)
            bundle.putString("PROFILE_NAME", profileName)
            bundle.putString("PROFILE_ID", profileId)
            bundle.putBoolean("IS_TOGGOLINO", toggolino)
            bundle.putBoolean("IS_LIGHT_THEME", isLightTheme)
            bundle.putBoolean("afterParentalGate", afterParentalGate)
            CreateProfileActivity.start(activity, bundle)
        }
    }

    /**
     * Loads a character by uName with the ContentHandler from Components and opens it through
     * CharacterDetailPageObserver with the given type. Without a handler nothing opens, though the
     * CHARACTER_PAGE timer has already started.
     */
    fun openCharacterDetailPage(uName: String?, contentType: ContentType?) {
        val timeMeasurementManager = Components.get(TimeMeasurementManager::class.java)
        timeMeasurementManager?.startMeasuring("CHARACTER_PAGE")
        val compositeDisposable = CompositeDisposable()
        val contentHandler = Components.get(ContentHandler::class.java)
        val single = contentHandler?.getCharacterById(uName)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        single?.subscribe(CharacterDetailPageObserver(compositeDisposable, this, contentType))
    }

    fun getCharacterItemToShowDetailPage(subscriptionPackages: List<String>, contentType: ContentType, propertyUname: String?, uName: String?) {
        val compositeDisposable = CompositeDisposable()
        // The subscription packages become one comma-joined entitlements string, so [a, b] gives
        // a,b and an empty list gives null.
        val entitlements = if (subscriptionPackages.isEmpty()) null else subscriptionPackages.joinToString(",")
        val contentHandler = getContentHandler()
        val single = contentHandler?.getCharacterItemById(propertyUname, entitlements)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        single?.subscribe(CharacterItemObserver(compositeDisposable, uName, contentType, this, propertyUname))
    }

    /**
     * Shows a typed vertical detail page visibly, replacing the container's content; skipped while
     * the activity finishes or the state is saved. The old fragment's removal is committed first,
     * and the replace is posted to the UI thread with a back stack entry named by logTag.
     */
    private fun showVerticalDetailFragment(fragment: BaseFragment, contentId: String?) {
        if (!activity.isFinishing) {
            val manager = fragmentManager
            if (manager == null || !manager.isStateSaved) {
                val currentManager = fragmentManager
                if (currentManager != null) {
                    OpenVerticalDetailPageUtils.setOpenedContentId(contentId)
                    val existingFragment = currentManager.findFragmentById(R.id.vertical_detail_page_fragment_container)
                    if (existingFragment != null) {
                        currentManager.beginTransaction().remove(existingFragment).commit()
                    }
                    VerticalDetailPageTracker.setVerticalDetailPageOpened(true)
                    startTimeMeasuring("VERTICAL_DETAIL_PAGE")
                    activity.runOnUiThread {
                        currentManager.beginTransaction()
                            .replace(R.id.vertical_detail_page_fragment_container, fragment)
                            .addToBackStack(fragment.logTag)
                            .commit()
                    }
                }
            }
        }
    }

    fun showDialog(dialog: BaseDialogFragment) {
        // Default dialog entry: all other dialogs, modal ones included, are cleared before this
        // one shows.
        showDialogInternal(dialog, true)
    }

    /**
     * Same as showDialog, but on a manager the caller gives; the tag numbers still come from this
     * Navigator's dialogCount.
     */
    fun showDialogWithFragmentManager(dialog: BaseDialogFragment, fragmentManager: FragmentManager) {
        showDialogInternalWithFragmentManager(dialog, true, fragmentManager)
    }

    /**
     * A dialog is shown only when no dialog is open or its priority is at least the top one's.
     * dialogCount is raised before the clearing pass, so dismissDialogs also scans the new number,
     * which has no dialog yet. With count 4, the old dialogs are dismissed and the new one becomes
     * dialog_fragments5.
     */
    fun showDialogInternal(dialog: BaseDialogFragment, clearDialogs: Boolean) {
        val manager = fragmentManager
        if (manager != null) {
            val currentDialog = getCurrentDialog()
            if (currentDialog == null || dialog.getPriority() >= currentDialog.getPriority()) {
                dialogCount++
                if (clearDialogs) {
                    dismissDialogs(true)
                }
                dialog.show(manager, "dialog_fragments$dialogCount")
            }
        }
    }

    fun showDialogInternalWithFragmentManager(dialog: BaseDialogFragment, clearDialogs: Boolean, fragmentManager: FragmentManager) {
        // A lower-priority dialog returns without any change; otherwise the count, clear and show
        // steps of showDialogInternal run on the given manager.
        val currentDialog = getDialogFragment(fragmentManager)
        if (currentDialog != null && dialog.getPriority() < currentDialog.getPriority()) {
            return
        }
        dialogCount++
        if (clearDialogs) {
            dismissDialogsInFragmentManager(true, fragmentManager)
        }
        dialog.show(fragmentManager, "dialog_fragments$dialogCount")
    }

    /**
     * True when any added, not closing dialog under a numbered tag is an instance of one of the
     * classes. It reads the activity's manager, so it still works after clearFragmentManager.
     */
    fun isDialogOfClassShown(vararg classesToCheck: Class<*>): Boolean {
        for (i in dialogCount downTo 0) {
            val fragment = activity.supportFragmentManager.findFragmentByTag("dialog_fragments$i") as BaseDialogFragment?
            for (classToCheck in classesToCheck) {
                if (fragment != null && fragment.isAdded && !fragment.isClosing() && classToCheck.isInstance(fragment)) {
                    return true
                }
            }
        }
        return false
    }

    private fun getDialogFragment(manager: FragmentManager?): BaseDialogFragment? {
        if (manager == null) {
            Log.w(TAG, "getDialogFragment: fragmentManager is null")
            return null
        }
        for (i in dialogCount downTo 0) {
            val fragment = manager.findFragmentByTag("dialog_fragments$i") as? BaseDialogFragment
            if (fragment != null && fragment.isAdded && !fragment.isClosing()) {
                return fragment
            }
        }
        return null
    }

    /**
     * By default only cancelable dialogs close, and includeModal closes the others too. Dismissal
     * allows state loss, so it also works after the state was saved.
     */
    fun dismissDialogs(includeModal: Boolean = false) {
        val manager = fragmentManager
        if (manager != null) {
            for (i in dialogCount downTo 0) {
                val fragment = manager.findFragmentByTag("dialog_fragments$i") as BaseDialogFragment?
                if (fragment != null && (fragment.isCancelable || includeModal)) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun dismissDialogsInFragmentManager(includeModal: Boolean, fragmentManager: FragmentManager) {
        for (i in dialogCount downTo 0) {
            val fragment = fragmentManager.findFragmentByTag("dialog_fragments$i") as BaseDialogFragment?
            if (fragment != null && (fragment.isCancelable || includeModal)) {
                fragment.dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        /**
         * Log tag shared with the observer classes below.
         */
        val TAG: String? = Navigator::class.java.canonicalName
    }
}

/**
 * Each observer below holds the CompositeDisposable made for its request, adds the subscription in
 * onSubscribe and disposes it after the single success or error, so the request is released once
 * handled. This one opens the loaded audio world, or the error page on failure.
 */
private class AudioWorldDetailsFragmentByIdObserver(
    private val disposable: CompositeDisposable,
    private val navigator: Navigator
) : SingleObserver<AudioWorldItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(audioWorldItem: AudioWorldItem) {
        navigator.showAudioWorldItem(audioWorldItem)
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "getAudioWorldItemById", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * Lottery first: opens the lottery page for uName when openLotteryPage finds one, and the audio
 * world itself otherwise.
 */
private class LotteryAudioWorldObserver(
    private val disposable: CompositeDisposable,
    private val navigator: Navigator,
    private val uName: String?
) : SingleObserver<AudioWorldItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(audioWorldItem: AudioWorldItem) {
        if (!navigator.openLotteryPage(uName, null)) {
            navigator.showAudioWorldItem(audioWorldItem)
        }
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "getAudioWorldItemById", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * The marketing fallback uses no stripe caption, DEFAULT type and no module config.
 */
private class LotteryMarketingObserver(
    private val disposable: CompositeDisposable,
    private val navigator: Navigator,
    private val uName: String?
) : SingleObserver<MarketingItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(marketingItem: MarketingItem) {
        if (!navigator.openLotteryPage(uName, null)) {
            navigator.showMarketingWorldDetailsFragment(null, marketingItem, ContentType.DEFAULT, null)
        }
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "getMarketingItemDetails", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * The brand fallback uses BRAND_WORLD and keeps the deep link flag, which decides the mapping
 * error handling in showBrandWorldDetailsFragment.
 */
private class LotteryBrandObserver(
    private val disposable: CompositeDisposable,
    private val navigator: Navigator,
    private val openedFromDeeplink: Boolean,
    private val uName: String?
) : SingleObserver<BrandItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(brandItem: BrandItem) {
        if (!navigator.openLotteryPage(uName, null)) {
            navigator.showBrandWorldDetailsFragment(brandItem, ContentType.BRAND_WORLD, null, openedFromDeeplink)
        }
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "getBrandItemDetails", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * The character fallback uses DEFAULT type and the caller's deep link flag.
 */
private class LotteryCharacterObserver(
    private val disposable: CompositeDisposable,
    private val navigator: Navigator,
    private val openedFromDeeplink: Boolean,
    private val uName: String?
) : SingleObserver<CharacterItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(characterItem: CharacterItem) {
        if (!navigator.openLotteryPage(uName, null)) {
            navigator.showCharacterDetailPage(characterItem, ContentType.DEFAULT, openedFromDeeplink)
        }
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "getCharacterItemById", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * Opens the loaded character with DEFAULT type, as not coming from a deep link.
 */
private class SelectCharacterByIdObserver(
    private val disposable: CompositeDisposable,
    private val navigator: Navigator
) : SingleObserver<CharacterItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(characterItem: CharacterItem) {
        navigator.showCharacterDetailPage(characterItem, ContentType.DEFAULT, false)
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "getCharacterItemById", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * Errors here are only logged; no error page is shown.
 */
private class WebChannelAssetObserver(
    private val disposable: CompositeDisposable,
    private val thumbnailImageUrl: String?,
    private val navigator: Navigator,
    private val uName: String
) : SingleObserver<ContentItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(contentItem: ContentItem) {
        if (contentItem is WebChannelItem) {
            navigator.playWebChannel(contentItem, null)
        } else {
            Log.d(Navigator.TAG, "No web channel with id $uName found")
        }
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "openWebChannelAssetByuName(), onError", e)
        disposable.dispose()
    }
}

/**
 * directStart true plays the audio at once; false or null opens it with its own vertical detail
 * page through showContentItem.
 */
private class AudioContentItemObserver(
    private val disposable: CompositeDisposable,
    private val moduleConfig: ModuleConfig?,
    private val directStart: Boolean?,
    private val uName: String,
    private val navigator: Navigator
) : SingleObserver<ContentItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(contentItem: ContentItem) {
        if (directStart == true) {
            navigator.playAudio(contentItem)
        } else {
            navigator.showContentItem(contentItem, contentItem, null, false, false)
        }
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "openAudioAssetByuName(), onError", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * Opens the game with a pre-roll request and without the recommendation stripe flag.
 */
private class GameContentItemObserver(
    private val disposable: CompositeDisposable,
    private val directStart: Boolean?,
    private val navigator: Navigator,
    private val moduleTitleId: String?,
    private val fromVerticalDetailPage: Boolean,
    private val uName: String
) : SingleObserver<GameItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(gameItem: GameItem) {
        navigator.openGameFromModule(gameItem, false, moduleTitleId, fromVerticalDetailPage)
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "openGameAssetByuName(), onError", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * Passes the caller's type, module config and deep link flag through to
 * showBrandWorldDetailsFragment.
 */
private class BrandWorldByIdObserver(
    private val disposable: CompositeDisposable,
    private val navigator: Navigator,
    private val contentType: ContentType?,
    private val moduleConfig: ModuleConfig?,
    private val openedFromDeepLink: Boolean
) : SingleObserver<BrandItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(brandItem: BrandItem) {
        navigator.showBrandWorldDetailsFragment(brandItem, contentType, moduleConfig, openedFromDeepLink)
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "getBrandItemDetails", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * loggerTitle becomes the page's stripe caption.
 */
private class MarketingWorldByIdObserver(
    private val disposable: CompositeDisposable,
    private val navigator: Navigator,
    private val loggerTitle: String?,
    private val contentType: ContentType?
) : SingleObserver<MarketingItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(marketingItem: MarketingItem) {
        navigator.showMarketingWorldDetailsFragment(loggerTitle, marketingItem, contentType, null)
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "getMarketingItemDetails", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * Opens the loaded character with the requested type, as not coming from a deep link.
 */
private class CharacterDetailPageObserver(
    private val disposable: CompositeDisposable,
    private val navigator: Navigator,
    private val contentType: ContentType?
) : SingleObserver<CharacterItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(characterItem: CharacterItem) {
        navigator.showCharacterDetailPage(characterItem, contentType, false)
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "failed to get characters: ", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * Logs both ids on failure, so the failing lookup can be traced.
 */
private class CharacterItemObserver(
    private val disposable: CompositeDisposable,
    private val uName: String?,
    private val contentType: ContentType,
    private val navigator: Navigator,
    private val propertyUname: String?
) : SingleObserver<CharacterItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(characterItem: CharacterItem) {
        navigator.showCharacterDetailPage(characterItem, contentType, false)
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "getCharacterItemById failed for propertyUname = $propertyUname, uName = $uName", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

/**
 * Runs the callback only on success; on error it is dropped after the log line.
 */
private class UserTypeObserver(
    private val disposable: CompositeDisposable,
    private val callback: (UserType) -> Unit
) : SingleObserver<UserType> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(userType: UserType) {
        callback.invoke(userType)
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "Failed to get checked session. Error: ", e)
        disposable.dispose()
    }
}

/**
 * Video counterpart of AudioContentItemObserver: directStart true plays the item without a detail
 * page.
 */
private class VideoContentItemObserver(
    private val disposable: CompositeDisposable,
    private val moduleConfig: ModuleConfig?,
    private val directStart: Boolean?,
    private val uName: String,
    private val navigator: Navigator
) : SingleObserver<ContentItem> {
    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(contentItem: ContentItem) {
        if (directStart == true) {
            navigator.playContentItem(contentItem)
        } else {
            navigator.showContentItem(contentItem, contentItem, null, false, false)
        }
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "fetchVideoContentItemAndHandleOpening(), onError", e)
        navigator.showErrorPage()
        disposable.dispose()
    }
}

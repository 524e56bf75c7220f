/*
 * Routes intents that open the app to screens. An intent first passes a mandatory-dialog gate and
 * a profile-screen gate, then is resolved as a Firebase dynamic link, and then its URI path
 * segments pick a target: a filtered home, a legal page, a collection, a brand, marketing, audio
 * world or character page, a vertical detail page, or a single video, audio or game asset. Before
 * most targets open, the item's target age groups are fetched and compared with the session's age
 * range. A mismatch runs a chained profile-mode switch that picks a profile, saves flags, updates
 * the session and reloads the config, and only then does navigation continue. Pages needed before
 * a second step are awaited by polling the navigator's content fragment, and most pending
 * subscriptions share one disposables container that several steps clear.
 */
package de.brilero.vod.ui.generic

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.DeeplinkAgeGroup
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.FooterItem
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.generic.exception.OnlyForPaidUserException
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.ConfigChanged
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.FirebaseLogHandler
import de.brilero.vod.api.utils.ArrayUtils
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.ui.details.fragment.BrandWorldDetailsPageFragment
import de.brilero.vod.ui.details.fragment.CharacterDetailPageFragment
import de.brilero.vod.ui.details.fragment.LegalPagesDialogFragment
import de.brilero.vod.ui.details.fragment.MarketingWorldDetailPageFragment
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.fragment.welcome.GuestWelcomeScreenFragment
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.view.menu.view.BottomMenuView
import de.brilero.vod.ui.generic.view.menu.view.TopNavigationView
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.settings.dialog.ParentalGateDialog
import de.brilero.vod.ui.sidebar.SideBarDialog
import de.brilero.vod.ui.tabs.PageNavigationContext
import de.brilero.vod.ui.tabs.viewModel.DeeplinkProfileSelectorBridge
import de.brilero.vod.ui.utils.ConfigUpdateHelper
import de.brilero.vod.ui.utils.EditorialNewActionAssetType
import de.brilero.vod.ui.utils.GenreAndRecoUpdateHelper
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Keeps no navigation state of its own. Every screen change goes through the injected navigator,
 * and most collaborators are fetched from Components at the moment they are needed.
 */
class DeeplinkHandler(val navigator: Navigator) : Component {

    /**
     * Shared by account lookups, profile switches, asset openings and the waits in openHomeThen
     * and openHomeThenOpenAsset. clear() in switchProfileModeAndHandleDeeplink and in the
     * open*Asset methods disposes everything pending here. A disposed wait never terminates, so
     * its doAfterTerminate action never runs.
     */
    private val disposables = CompositeDisposable()
    /**
     * Resolved once at construction and may be null, so every use goes through a safe call. Other
     * methods fetch the handler again from Components and call it without a null check.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

    /**
     * Polling interval in seconds while waiting for a target page fragment to be displayed.
     */
    private val intervalSeconds = 3

    /**
     * Section segments that mark a vertical detail page deeplink.
     */
    private var sectionSegments =
        setOf("serien", "filme", "hoerspiele", "hoerspiele-filme", "games")

    /**
     * Handle universal search within app
     */
    fun handleUniversalSearch(intent: Intent) {
        // The extra carries an asset id, which is passed on as is, null included. This route skips
        // the dialog, profile and age checks that handleDeeplinkIntent applies.
        if (intent.hasExtra("intent.extra.UNIVERSAL_SEARCH")) {
            val assetId = intent.getStringExtra("intent.extra.UNIVERSAL_SEARCH")
            Log.d(logTag, "UNIVERSAL SEARCH asset_id = $assetId")
            // Marks the following asset opening as found through a deeplink for analytics.
            analyticsLogHandler?.setAssetFindingMethod("Deeplink")
            navigator.fetchVideoContentItemAndHandleOpening(assetId, null, null)
        }
    }

    /**
     * Entrance method for handling the deeplink intent
     */
    fun handleDeeplinkIntent(intent: Intent?) {
        // An intent that is null or has a null or empty data string is ignored, and nothing is
        // navigated.
        if (intent != null && !TextUtils.isEmpty(intent.dataString)) {
            // If a mandatory dialog (ParentalGate or DataProtection) is displayed, deeplink should be ignored
            if (navigator.isDialogOfClassShown(
                    ParentalGateDialog::class.java,
                    LegalPagesDialogFragment::class.java
                )
            ) {
                Log.d(logTag, "Ignore deeplink! A mandatory dialog is displayed!")
                return
            }

            // For logged-in users the local profile list is read on an io thread first, and the
            // decision is made on the main thread. Guests skip this read.
            val isLoggedIn =
                Components.get(UserAccountHandler::class.java)?.session.getIsUserLoggedInFromSession()
            if (isLoggedIn) {
                Components.get(BrileroProfileManager::class.java).getAllProfilesFromLocalOrEmptyList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<List<ProfileData>> {

                        // Worked cases: if the welcome screen is shown, the link is dropped
                        // whatever the profiles are. With at least one profile and no welcome
                        // screen, it is handled even when the content is WelcomeScreenFragment or
                        // a SideBarDialog is open. With no profiles, any of those three screens
                        // drops it.
                        override fun onSuccess(profileData: List<ProfileData>) {
                            // If the user is still on the profile selection page or at WelcomeScreenFragment or SideBarDialog, don't handle deeplink
                            if (!(navigator.isWelcomeScreenShown() ||
                                        (profileData.isEmpty() && (navigator.getContentFragment() is WelcomeScreenFragment ||
                                                navigator.getContentFragment() is GuestWelcomeScreenFragment ||
                                                navigator.isDialogOfClassShown(
                                                    SideBarDialog::class.java
                                                ))))
                            ) {
                                handleFirebaseDynamicLink(intent)
                            } else {
                                Log.d(
                                    logTag,
                                    "Profile selection page or profile creation activity is displayed on top"
                                )
                            }
                        }

                        override fun onSubscribe(disposable: Disposable) {
                            disposables.add(disposable)
                        }

                        // A failed profile read is only logged, so the deeplink is dropped.
                        override fun onError(throwable: Throwable) {
                            Log.e(
                                logTag,
                                "handleDeeplinkIntent() Failed to get profile data!",
                                throwable
                            )
                        }
                    })
            } else {
                // Guests pass only the mandatory-dialog check above before link resolution.
                handleFirebaseDynamicLink(intent)
            }
        }
    }

    /**
     * Resolution is asynchronous. The success and failure listeners are bound to the navigator's
     * activity, so under the Play services Tasks contract they are removed when that activity
     * stops. Every outcome that does reach a listener ends in handleDeeplinkIntentInternal.
     */
    private fun handleFirebaseDynamicLink(intent: Intent) {
        Log.i(logTag, "handleFirebaseDynamicLink: ${intent.dataString}")

        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener(navigator.activity) { pendingDynamicLinkData ->
                if (pendingDynamicLinkData != null) {
                    Log.e(logTag, "handleFirebaseDynamicLink::${pendingDynamicLinkData.link}")
                    // A resolved link replaces the intent's data, so the internal handler parses
                    // the target URI rather than the short link. When no link is resolved, the
                    // original data stays in place.
                    val deepLink = pendingDynamicLinkData.link

                    deepLink?.let {
                        // The resolved link text is stored on the Firebase logger for later
                        // logging.
                        Components.get(FirebaseLogHandler::class.java).dynamicLink = it.toString()
                        Log.i(
                            logTag,
                            "handleFirebaseDynamicLink() addOnSuccessListener -> deepLink = $deepLink"
                        )
                        intent.data = deepLink
                    } ?: run {
                        Log.e(logTag, "handleFirebaseDynamicLink() deepLink uri is null!")
                    }

                    handleDeeplinkIntentInternal(intent)
                } else {
                    // No dynamic-link data means a plain deeplink, whose own data is parsed
                    // unchanged.
                    handleDeeplinkIntentInternal(intent)
                }
            }
            .addOnFailureListener(navigator.activity) { e ->
                Log.e(logTag, e)
                // A failed lookup also falls back to parsing the original intent data.
                handleDeeplinkIntentInternal(intent)
            }
    }

    /**
     * Reads the URI from the intent data, records the tracking query parameters and hands the path
     * segments to handleDeeplink. handleDeeplink removes a leading "toggolino" segment from that
     * list in place.
     */
    private fun handleDeeplinkIntentInternal(intent: Intent) {
        val uri = intent.data
        // A missing URI, or a URI without a path, opens the default landing page instead.
        if (uri?.path != null) {
            Log.i(logTag, "handleDeeplinkIntentInternal deeplink url = $uri")
            val pathSegments = uri.pathSegments

            // Log the CID, did and tid tracking parameters if present
            uri.getQueryParameter("cid")?.let {
                Components.get(AnalyticsLogHandler::class.java).setDeeplinkCID(it)
            }
            uri.getQueryParameter("did")?.let {
                Components.get(AnalyticsLogHandler::class.java).setDeeplinkDebuggingParameter(it)
            }
            uri.getQueryParameter("tid")?.let {
                Components.get(AnalyticsLogHandler::class.java).setDeeplinkTID(it)
            }

            // toMutableList gives handleDeeplink a list it can change without touching the Uri's
            // own segment list.
            handleDeeplink(pathSegments!!.toMutableList(), uri)
        } else {
            Log.w(logTag, "Uri empty: loading home page")
            navigator.loadDefaultLandingPage()
        }
    }

    /**
     * Handle deeplink
     */
    private fun handleDeeplink(pathSegments: MutableList<String>, uri: Uri) {
        // Branches are tried in a fixed order: exact root URIs, root URIs with query parameters,
        // the other two exact host strings, an empty path, the secret page, and then keywords
        // after a leading "toggolino" is stripped. A segment naming a vertical section, anywhere
        // in the path, beats the later keyword branches. For example, ["marke","x","serien","y"]
        // goes to the vertical handler. An IndexOutOfBoundsException from a path that is too
        // short, such as "spiel" alone, is caught and only logged.
        Log.i(logTag, "handleDeeplink pathSegments = $pathSegments")
        val uriString = uri.toString()
        try {
            // The four exact root URIs open the default landing page. The profile mode is switched
            // first when the session's age range shares no group with the implied one.
            if ("https://www.app-host.example" == uriString
                || "https://www.app-host.example/toggolino" == uriString
                || "kidsapp://www.app-host.example" == uriString
                || "kidsapp://www.app-host.example/toggolino" == uriString
            ) {
                // Only the "toggolino" variants imply "preschool". The bare roots imply "school".
                val toggolinoMode = "https://www.app-host.example/toggolino" == uriString
                        || "kidsapp://www.app-host.example/toggolino" == uriString
                // "HOME" is a String item, so getConfigAgeGroup returns the passed list unchanged
                // instead of a config age group.
                checkProfileWhenHandleDeeplink(
                    pathSegments,
                    "HOME",
                    listOf(if (toggolinoMode) "preschool" else "school")
                ) { _, needsProfileSwitch ->
                    if (needsProfileSwitch) {
                        switchProfileModeAndHandleDeeplink(toggolinoMode) { navigator.loadDefaultLandingPage() }
                    } else {
                        navigator.loadDefaultLandingPage()
                    }
                }
                return
            }

            // Root URIs that carry query parameters open the home page with home-page tracking
            // turned off. Their tracking parameters were already recorded in
            // handleDeeplinkIntentInternal.
            val hasQueryParameters =
                (uriString.contains("https://www.app-host.example") || uriString.contains("https://www.app-host.example/toggolino"))
                        && uri.queryParameterNames.isNotEmpty()
            // Example: the path "/toggolino" gives ["toggolino"], which counts as root and selects
            // toggolino mode. "/videos" is not root and falls through.
            val isRootPath =
                pathSegments.isEmpty() || (pathSegments.size == 1 && pathSegments[0] == "toggolino")
            if (hasQueryParameters && isRootPath) {
                val toggolinoMode = pathSegments.firstOrNull() == "toggolino"
                checkProfileWhenHandleDeeplink(
                    pathSegments,
                    "HOME",
                    listOf(if (toggolinoMode) "preschool" else "school")
                ) { _, needsProfileSwitch ->
                    if (needsProfileSwitch) {
                        switchProfileModeAndHandleDeeplink(toggolinoMode) { openUntrackedHomePage() }
                    } else {
                        openUntrackedHomePage()
                    }
                }
                return
            }

            // These two exact strings behave like the query-parameter case: an untracked home page
            // after the profile check.
            if (uriString == "https://app-host.example" || uriString == "https://app-host.example/toggolino") {
                val toggolinoMode = uriString.contains("app-host.example/toggolino")
                checkProfileWhenHandleDeeplink(
                    pathSegments,
                    "HOME",
                    listOf(if (toggolinoMode) "preschool" else "school")
                ) { _, needsProfileSwitch ->
                    if (needsProfileSwitch) {
                        switchProfileModeAndHandleDeeplink(toggolinoMode) { openUntrackedHomePage() }
                    } else {
                        openUntrackedHomePage()
                    }
                }
                return
            }

            // Reached by URIs that matched none of the root forms and have no path segments, for
            // example a root URI ending in a slash. Nothing opens.
            if (pathSegments.isEmpty()) {
                Log.w(logTag, "handleDeeplink - pathSegments are empty, return")
                return
            }
            if (pathSegments.size == 1 && pathSegments[0] == "secret") {
                Log.d(logTag, "handleDeeplink - Loading secret page")
                navigator.openSecretActivity()
                return
            }

            // Age group and mode are taken from the first segment before it is removed. Example:
            // ["toggolino","spiele"] gives ["preschool"] and mode true, and leaves ["spiele"] for
            // the keyword branches.
            val ageRanges =
                listOf(if ("toggolino" == pathSegments[0]) "preschool" else "school")
            val toggolinoMode = "toggolino" == pathSegments[0]
            // remove drops only the first matching element. The same list object is handed to
            // later callbacks, so every branch below sees the shortened path.
            pathSegments.remove("toggolino")

            // A single filter keyword opens the home page filtered to that content type, after the
            // profile check.
            if (pathSegments.size == 1 && pathSegments[0] == "videos") {
                openHomeSectionWithProfileCheck(pathSegments, ageRanges, toggolinoMode, ContentType.VIDEO)
            } else if (pathSegments.size == 1 && pathSegments[0] == "spiele") {
                openHomeSectionWithProfileCheck(pathSegments, ageRanges, toggolinoMode, ContentType.GAME)
            } else if (pathSegments.size == 1 && pathSegments[0] == "hoeren") {
                openHomeSectionWithProfileCheck(pathSegments, ageRanges, toggolinoMode, ContentType.AUDIO)
            } else if (pathSegments.size == 1 && pathSegments[0] == "gewinnen") {
                openHomeSectionWithProfileCheck(pathSegments, ageRanges, toggolinoMode, ContentType.LOTTERY)
            } else if ("dataKitten" == pathSegments[0]) {
                // Any path whose first segment is "dataKitten" stores the opt-out flag and
                // navigates nowhere.
                Log.d(logTag, "Data Kitten - Opt OUT")
                Components.get(SharedPreferencesHandler::class.java).setDataKittenOptedOut(true)
            } else if (pathSegments[0].contains("datenschutz")
                || pathSegments[0].contains("impressum")
            ) { //Legal page
                // Matching is by substring, so any first segment containing either keyword counts
                // as a legal page. The footer item is then looked up by the bare keyword.
                handleLegalPageDeeplink(pathSegments[0])
            } else if (isVerticalDetailPage(pathSegments)) {
                Log.d(
                    logTag,
                    "isVerticalDetailPageDeeplink() -> true, pathSegments = $pathSegments"
                )
                // Two stages: first the item behind the path is fetched for its target age groups,
                // then those are compared with the session. The page opens only after any needed
                // profile switch has completed.
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                Log.d(
                                    logTag,
                                    "onProfileSwitched -> handlerVerticalDetailPageDeeplink for BRILERO, pathSegments = $pathSegments"
                                )
                                handleVerticalDetailPageDeeplink(pathSegments)
                            }
                        } else {
                            Log.d(
                                logTag,
                                "handlerVerticalDetailPageDeeplink for BRILERO, pathSegments = $pathSegments"
                            )
                            handleVerticalDetailPageDeeplink(pathSegments)
                        }
                    }
                }
            } else if (pathSegments[0] == "sammlung") {  //Collection page
                // A path of just "sammlung" passes an empty id to the lookup.
                val moduleId = if (pathSegments.size >= 2) pathSegments[1] else ""

                // Find moduleConfig which is stored on the ContentConfig when parsing start page's moduleConfigList
                val moduleConfig =
                    Components.get(Config::class.java)?.contentConfig?.findCollectionModuleById(
                        moduleId
                    )

                // An unknown module sends the user to the landing page with a generic error
                // dialog.
                if (moduleConfig == null) {
                    // Open error dialog if moduleConfig is null
                    navigator.loadDefaultLandingPage()
                    navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(null))
                    return
                }
                // The module's own target age groups feed the profile check, and a module without
                // them contributes an empty list.
                val collectionAgeRanges =
                    moduleConfig.dataSourceConfig.params?.targetAgeGroup?.toList() ?: emptyList()
                // The callback ignores both flags, and no paid-only marker can arrive for this
                // item. So the home page and then the collection open once the account lookup
                // ends, whether it succeeded or failed.
                checkProfileWhenHandleDeeplink(pathSegments, "", collectionAgeRanges) { _, _ ->
                    openHomeThen { handleCollectionPageDeeplink(moduleConfig) }
                }
            } else if (pathSegments[0] == "marke") { //Brand world page
                // Brand, marketing and audio world paths wait for a HomeFragment before opening
                // their target, so the target is opened over a loaded home page.
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                openHomeThen { openBrandDetailPage(pathSegments) }
                            }
                        } else {
                            openHomeThen { openBrandDetailPage(pathSegments) }
                        }
                    }
                }
            } else if (pathSegments[0] == "aktion") { //Marketing world page
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                openHomeThen { openMarketingDetailPage(pathSegments) }
                            }
                        } else {
                            openHomeThen { openMarketingDetailPage(pathSegments) }
                        }
                    }
                }
            } else if (pathSegments[0] == "audio") { //Audio world page
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                openHomeThen { navigator.showAudioWorldPage() }
                            }
                        } else {
                            openHomeThen { navigator.showAudioWorldPage() }
                        }
                    }
                }
            } else if ("spiel" == pathSegments[0]) { //Game page
                // Read before the asynchronous checks start. A path with only "spiel" throws here
                // and is caught below without any navigation.
                val uName = pathSegments[1]
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                // openGameAsset clears the shared container. By the time it runs,
                                // the home-page wait it follows has already terminated.
                                openHomeThenOpenAsset { openGameAsset(uName) }
                            }
                        } else {
                            openHomeThenOpenAsset { openGameAsset(uName) }
                        }
                    }
                }
            } else if ("trailer" == pathSegments[0]
                || "folge" == pathSegments[0]
                || "video" == pathSegments[0]
            ) { //Trailer, Folge, Video
                val uName = pathSegments[1]
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                // The asset call runs on the thread that ends the home-page wait,
                                // without the main-thread hop that openHomeThen adds.
                                openHomeThenOpenAsset { navigator.fetchVideoContentItemAndHandleOpening(uName, null, null) }
                            }
                        } else {
                            openHomeThenOpenAsset { navigator.fetchVideoContentItemAndHandleOpening(uName, null, null) }
                        }
                    }
                }
            } else if ("hoerspiel" == pathSegments[0] ||
                "hoerspiel-film" == pathSegments[0] ||
                "nachrichten" == pathSegments[0]
            ) { //Audio page
                val uName = pathSegments[1]
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                openHomeThenOpenAsset { openAudioAsset(uName) }
                            }
                        } else {
                            openHomeThenOpenAsset { openAudioAsset(uName) }
                        }
                    }
                }
            } else {
                // Anything else is treated as a character path and dispatched by segment count.
                handleDeeplinkSegments(pathSegments)
            }
        } catch (e: IndexOutOfBoundsException) {
            // Only exceptions thrown while this method itself runs land here. Failures inside
            // callbacks that run later are not caught.
            Log.e(logTag, "IndexOutOfBoundsException", e)
        }
    }

    /**
     * Turns off home-page tracking before the landing page loads.
     */
    private fun openUntrackedHomePage() {
        analyticsLogHandler?.setHomePageTracked(false)
        navigator.loadDefaultLandingPage()
    }

    /**
     * Used for single-keyword paths. The mode passed to the switch comes from the removed first
     * segment, not from the check's toToggolinoMode.
     */
    private fun openHomeSectionWithProfileCheck(
        pathSegments: List<String>,
        ageRanges: List<String>,
        toggolinoMode: Boolean,
        contentType: ContentType
    ) {
        checkProfileWhenHandleDeeplink(pathSegments, "HOME", ageRanges) { _, needsProfileSwitch ->
            if (needsProfileSwitch) {
                // After a switch, the filtered home opens only once the whole switch chain has
                // completed.
                switchProfileModeAndHandleDeeplink(toggolinoMode) { navigator.showFilteredHome(true, contentType) }
            } else {
                navigator.showFilteredHome(true, contentType)
            }
        }
    }

    /**
     * True when any segment, in any position, is one of the vertical section keywords. Example:
     * ["c1","filme","x"] matches through its second segment.
     */
    private fun isVerticalDetailPage(pathSegments: List<String>): Boolean {
        for (seg in pathSegments) {
            if (sectionSegments.contains(seg))
                return true
        }
        return false
    }

    /**
     * Only the first segment is inspected, and "datenschutz" wins when both keywords occur.
     */
    private fun handleLegalPageDeeplink(firstPathSegment: String) {
        var legalPageFooterItem: FooterItem? = null
        if (firstPathSegment.contains("datenschutz")) { //privacy page
            legalPageFooterItem = findLegalPageFooterItem("datenschutz")
        } else if (firstPathSegment.contains("impressum")) { //impressum page
            legalPageFooterItem = findLegalPageFooterItem("impressum")
        }

        // Opens with the footer item's content URL and id. A missing item is only logged.
        if (legalPageFooterItem != null) {
            navigator.showLegalPagesDialog(
                legalPageFooterItem.contentUrl,
                legalPageFooterItem.id, false, false
            )
        } else {
            Log.e(
                logTag,
                "firstPathSegment = $firstPathSegment, legalPageFooterItem == null, cannot open legal page from deeplink"
            )
        }
    }

    /**
     * Scans the content config's footer items and returns the first one whose lowercased id
     * contains the lowercased keyword. A null list, items without ids and any thrown exception all
     * lead to null.
     */
    private fun findLegalPageFooterItem(pathSegment: String): FooterItem? {
        val keyword = pathSegment.lowercase()
        try {
            Components.get(ContentConfig::class.java).footerItemList?.forEach { footerItem ->

                footerItem.id?.let { footerItemId ->
                    if (footerItemId.lowercase().contains(keyword)) {
                        Log.d(logTag, "findLegalPageFooterItem() footerItem = $footerItem")
                        // forEach is inline, so this return leaves findLegalPageFooterItem itself
                        // and later items are not checked.
                        return footerItem
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(logTag, "findLegalPageFooterItem()", e)
        }
        return null
    }

    /**
     * Dispatches character paths by count. Two segments open the character page or its lottery
     * page. Three name the character, a section and an asset. Four skip the second segment. Any
     * other count opens only the character page. Example: ["c1","folge","ep1"] opens c1 and then
     * "ep1" as a video.
     */
    private fun handleDeeplinkSegments(pathSegments: MutableList<String>) {
        when (pathSegments.size) {
            2 -> {
                // A two-segment path such as ["c1","videos"] matches no shape in
                // checkAgeRangeTypeWhenHandleDeeplink and reaches its fallback, which reports an
                // empty String item with an empty list.
                val characterId = pathSegments[0]
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                handleCharacterDetailPageDeeplink(pathSegments, characterId)
                            }
                        } else {
                            handleCharacterDetailPageDeeplink(pathSegments, characterId)
                        }
                    }
                }
            }
            3 -> {
                val characterId = pathSegments[0]
                val section = pathSegments[1]
                val assetUname = pathSegments[2]
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                openAssetWithSection(characterId, ContentType.DEFAULT, section, assetUname)
                            }
                        } else {
                            openAssetWithSection(characterId, ContentType.DEFAULT, section, assetUname)
                        }
                    }
                }
            }
            4 -> {
                val characterId = pathSegments[0]
                // The second segment is skipped. Example: ["c1","videos","folge","ep1"] opens c1
                // and then "ep1" as a video.
                val section = pathSegments[2]
                val assetUname = pathSegments[3]
                val contentType = ContentType.DEFAULT
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                openAssetWithSection(characterId, contentType, section, assetUname)
                            }
                        } else {
                            openAssetWithSection(characterId, contentType, section, assetUname)
                        }
                    }
                }
            }
            else -> {
                // Counts of one, or five and more, open the character page named by the first
                // segment with no asset.
                checkAgeRangeTypeWhenHandleDeeplink(pathSegments) { contentItem, targetAgeGroup ->
                    checkProfileWhenHandleDeeplink(pathSegments, contentItem, targetAgeGroup) { toToggolinoMode, needsProfileSwitch ->
                        if (needsProfileSwitch) {
                            switchProfileModeAndHandleDeeplink(toToggolinoMode) {
                                openCharacterDetailPage(pathSegments[0], ContentType.DEFAULT, null)
                            }
                        } else {
                            openCharacterDetailPage(pathSegments[0], ContentType.DEFAULT, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the session and profiles, then reports through the callback whether the item's age
     * groups fit the session. A failed account lookup reports false for both flags, so navigation
     * continues in the current mode.
     */
    private fun checkProfileWhenHandleDeeplink(
        pathSegments: List<String>,
        contentItem: Any,
        targetAgeGroupFromItem: List<String>?,
        profileCheckPassedCallback: (toToggolinoMode: Boolean, needsProfileSwitch: Boolean) -> Unit
    ) {
        getAllAccountInfo(object : AllAccountInfoCallback {
            override fun onAccountInfoReceived(
                profileData: List<ProfileData>,
                session: Session,
                subs: List<String>,
                isPaidUser: Boolean
            ) {
                // An item only for paid users opens nothing: the SVOD dialog offers the subscription
                if ("ONLY_FOR_PAID_USERS_ERROR" == contentItem) {
                    // The marker string comes from notifyAgeRangeError. The first argument selects
                    // the guest variant of the dialog.
                    navigator.showSVODDirectAssetNotAvailableAlertDialog(session.getUserType() == UserType.GUEST, null, true, true)
                    return
                }
                // Age groups the deeplinked item may be opened with
                val targetAgeGroup = getDeeplinkTargetAgeGroup(contentItem, targetAgeGroupFromItem).orEmpty()
                Log.d(
                    logTag,
                    "checkProfileWhenHandleDeeplink pathSegments = $pathSegments, targetAgeGroup = $targetAgeGroup"
                )
                val currentAgeGroups = session.targetAgeRange?.split(",") ?: emptyList()
                // Example: the range "preschool,school" splits into two groups, and a target of
                // ["school"] matches, so no switch is needed. With the range "preschool" it does
                // not match, and needsProfileSwitch becomes true. An empty target always matches.
                val matchesCurrentProfile =
                    targetAgeGroup.isEmpty() || targetAgeGroup.any { currentAgeGroups.contains(it) }
                // toToggolinoMode is true whenever "school" is absent from the target, an empty
                // target included. For example, ["preschool"] gives true and
                // ["preschool","school"] gives false.
                profileCheckPassedCallback(!targetAgeGroup.contains("school"), !matchesCurrentProfile)
            }

            override fun onError(throwable: Throwable) {
                profileCheckPassedCallback(false, false)
            }
        })
    }

    /**
     * Loads the landing page, waits until the content is a HomeFragment and then runs the action.
     * The wait sits in the shared container, so a clear() before it finishes drops the action.
     */
    private fun openHomeThen(actionAfterTerminate: () -> Unit) {
        navigator.loadDefaultLandingPage()
        disposables.add(waitForFragment(HomeFragment::class.java)
            .doAfterTerminate {
                // runOnUiThread is needed because interval ticks, and so doAfterTerminate, run on
                // RxJava's computation scheduler.
                navigator.activity.runOnUiThread {
                    actionAfterTerminate()
                }
            }
            .subscribe())
    }

    /**
     * The same wait as openHomeThen, but the action runs on the thread that ends the wait. The
     * asset helpers it calls deliver their results on the main thread.
     */
    private fun openHomeThenOpenAsset(actionAfterTerminate: () -> Unit) {
        navigator.loadDefaultLandingPage()
        disposables.add(waitForFragment(HomeFragment::class.java)
            .doAfterTerminate {
                actionAfterTerminate()
            }
            .subscribe())
    }

    /**
     * Starts no navigation itself. The caller must already have begun opening the character page.
     */
    private fun waitForCharacterDetailPageThen(actionAfterTerminate: () -> Unit) {
        disposables.add(waitForFragment(CharacterDetailPageFragment::class.java)
            .doAfterTerminate {
                actionAfterTerminate()
            }
            .subscribe())
    }

    /**
     * Moves the session to toggolino or brilero mode and runs thenAction on the main thread only
     * after every step has succeeded. Any failure goes to onError, which navigates elsewhere, and
     * thenAction is then never run.
     */
    private fun switchProfileModeAndHandleDeeplink(toToggolinoMode: Boolean, thenAction: () -> Unit) {
        // Clearing first disposes pending waits, lookups and any earlier switch held in the shared
        // container, so none of them can navigate during this switch. This switch's own
        // subscription is added afterwards.
        disposables.clear()
        val sharedPrefs = Components.get(SharedPreferencesHandler::class.java)
        val userAccountHandler = Components.get(UserAccountHandler::class.java)
        val configHandler = Components.get(ConfigUpdateHelper::class.java)
        // A missing component aborts with a log only. thenAction never runs, and nothing
        // navigates.
        if (null == sharedPrefs || null == userAccountHandler || null == configHandler) {
            Log.e(logTag, "Failed to switch profile mode. One or more of the component is null!")
            return
        }

        // Create new completable to save flag isToggolinoConfig
        val saveFallbackFlagCompletable = sharedPrefs.saveIsToggolinoFallbackConfig(
            toToggolinoMode
        ).subscribeOn(Schedulers.io())

        // Create new completable to save flag isConfigRemembered
        val saveRememberFlagCompletable = sharedPrefs.saveIsConfigRemembered(
            sharedPrefs.isConfigRemembered()
        ).subscribeOn(Schedulers.io())

        // Create new completable to save updated session
        val saveUpdatedSessionCompletable = userAccountHandler.saveSessionToDb()
            .subscribeOn(Schedulers.io())

        // Throws when there is no session, which fails the whole chain. Toggolino mode narrows the
        // range to "preschool". Brilero mode sets "preschool,school", which matches either age group
        // in checkProfileWhenHandleDeeplink.
        val updateSessionCompletable = Completable.fromAction {
            // The session is read when the chain reaches this step, after profile selection, not
            // when the chain is built.
            val session: Session = userAccountHandler.session
                ?: throw Exception("Current session is null!")

            val currentRange = session.targetAgeRange

            if (toToggolinoMode) {
                session.targetAgeRange = "preschool"
                session.xAge = Session.TOGGOLINO_STARTING_AGE
                session.xAgeRange = "toggolino"
            } else {
                session.targetAgeRange = "preschool,school"
                session.xAge = Session.BRILERO_STARTING_AGE
                session.xAgeRange = "brilero"
            }

            // Example: a session at "preschool" switched to the other mode gets
            // "preschool,school", so CONFIG_CHANGED is logged. A session already at "preschool"
            // switched to toggolino mode logs DEFAULT.
            val configChange = if (session.targetAgeRange != currentRange)
                ConfigChanged.CONFIG_CHANGED else ConfigChanged.DEFAULT

            analyticsLogHandler?.configChanged(configChange, true)

            session.isRemembered = false

            // Only the in-memory session changes here. Persisting is left to the saveSessionToDb
            // step later in the chain.
            userAccountHandler.updateSessionOnlyInMemory(session)
        }.subscribeOn(Schedulers.io())

        // Create new completable to select the first profile that matches the selected mode
        val session = userAccountHandler.session
        // The session read just above is the one onError later checks for login state. Guests keep
        // this already-completed step and skip profile selection.
        var selectProfileCompletable = Completable.complete().subscribeOn(Schedulers.io())
        if (session.getIsUserLoggedInFromSession()) {
            val profileManager = Components.get(BrileroProfileManager::class.java)
            selectProfileCompletable = if (profileManager != null) {
                // Profiles come from local storage. Selection may wait for user input, and after
                // it the stored selected profile is loaded back.
                profileManager.getAllProfilesFromLocalOrEmptyList()
                    .flatMapCompletable { profileList ->
                        selectProfileForMode(toToggolinoMode, sharedPrefs, profileList)
                    }
                    .andThen(profileManager.loadSelectedProfileFromLocal())
                    .subscribeOn(Schedulers.io())
            } else {
                // A logged-in user without a profile manager fails the whole chain, which ends in
                // onError's side-bar fallback.
                Completable.error(
                    Exception("Failed to open profile selector page. ProfileManager is null!")
                )
            }
        }

        // Completes or fails only when the config helper's listener fires, so the chain waits for
        // the reload.
        val updateConfigCompletable = Completable.create { emitter ->
            updateConfigAsync(configHandler, emitter)
        }.subscribeOn(Schedulers.io())

        // The steps run in this order: select a profile, save the fallback flag, update the
        // in-memory session, save the remember flag, persist the session, reload the config. Each
        // step starts after the previous one completes, and a failure skips the rest. The remember
        // flag saved in step four was read from preferences while the chain was being built.
        selectProfileCompletable.andThen(
            saveFallbackFlagCompletable
        ).andThen(
            updateSessionCompletable
        ).andThen(
            saveRememberFlagCompletable
        ).andThen(
            saveUpdatedSessionCompletable
        ).andThen(
            updateConfigCompletable
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            CompletableObserver {
            override fun onSubscribe(disposable: Disposable) {
                disposables.add(disposable)
            }

            // Errors are routed in order: an interrupted selection, then a genre failure with no
            // content fragment, then everything else. Everything else opens the side bar on the
            // profile overview for logged-in users or on the config tab for guests.
            override fun onError(throwable: Throwable) {
                Log.e(logTag, "Failed to switch to toggolino config!", throwable)
                // If users select "back" instead of choosing a profile, return to the home page
                if (throwable is ProfileSwitchInterruptedException) {
                    // The landing page loads only while the side bar is still shown; otherwise
                    // nothing navigates.
                    if (navigator.isDialogOfClassShown(SideBarDialog::class.java)) navigator.loadDefaultLandingPage()
                    return
                }
                // A genre failure while a content fragment exists falls through to the side-bar
                // fallback below.
                if (throwable is GenreUpdateFailedException && navigator.getContentFragment() == null) {
                    navigator.loadDefaultLandingPage()
                    navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(null))
                    return
                }
                if (session.getIsUserLoggedInFromSession())
                    navigator.showSideBar(PageNavigationContext.PROFILE_OVERVIEW_TAB, false)
                else
                    navigator.showSideBar(PageNavigationContext.BRILERO_CONFIG_TAB, false)
            }

            override fun onComplete() {
                // Runs on the main thread because of the observeOn above.
                thenAction()
            }
        })
    }

    /**
     * Picks a profile for the target mode. An empty list fails the chain. Exactly one profile
     * whose platform is "toggolino" or "brilero" respectively is selected without asking. Zero or
     * several matches open the profile selector and wait for the user. The chosen id is stored in
     * shared preferences before its genres and recommendations load.
     */
    private fun selectProfileForMode(
        toToggolinoMode: Boolean,
        sharedPrefs: SharedPreferencesHandler,
        profileList: List<ProfileData>
    ): CompletableSource {
        // With an empty list the selector is never shown, and the failure reaches onError's
        // side-bar fallback.
        if (profileList.isEmpty()) {
            return Completable.error(
                Exception(
                    "Failed to open profile selector page. The profile list is empty!"
                )
            )
        }
        val targetProfileType = if (toToggolinoMode) "toggolino" else "brilero"
        val matchingProfileCount = profileList.count { it.platform == targetProfileType }
        if (matchingProfileCount == 1) {
            val matchingProfile = profileList.firstOrNull { it.platform == targetProfileType }
            val profileId = matchingProfile?.profileId
            // A sole match without an id also falls through to the selector.
            if (profileId != null) {
                sharedPrefs.setSelectedProfileId(profileId)
                return createProfileSelectionCompletable(profileId)
            }
        }
        // Let the user pick a profile of the target mode
        return Single.create { emitter: SingleEmitter<ProfileData> ->
            DeeplinkProfileSelectorBridge.register(
                targetProfileType,
                object : de.brilero.vod.ui.tabs.viewModel.ProfileSelectorCallback {
                    // The chosen id is stored before the genre load starts. A profile without an
                    // id still continues, with a null id.
                    override fun onProfileSelected(profile: ProfileData) {
                        profile.profileId?.let { sharedPrefs.setSelectedProfileId(it) }
                        emitter.onSuccess(profile)
                    }

                    override fun onSelectionCleared() {
                        // The resulting error skips the rest of the switch, and onError handles it
                        // without opening the side-bar fallback.
                        emitter.onError(ProfileSwitchInterruptedException())
                    }
                }
            )
            // Showing the selector is the last step of the Single, which stays pending until the
            // bridge calls back. The create block subscribes on the main thread because it
            // registers the bridge callback and shows UI.
            navigator.showSideBar(PageNavigationContext.DEEPLINK_PROFILE_SELECTOR_TAB, false)
        }.subscribeOn(AndroidSchedulers.mainThread()).flatMapCompletable { profileData ->
            createProfileSelectionCompletable(profileData.profileId)
        }
    }

    /**
     * Wraps the genre and recommendation load for one profile id as a Completable that ends only
     * when the helper reports back.
     */
    private fun createProfileSelectionCompletable(profileId: String?): Completable {
        return Completable.create { emitter ->
            loadRecommendationsAndGenres(
                profileId,
                emitter
            )
        }.subscribeOn(Schedulers.io())
    }

    private fun loadRecommendationsAndGenres(
        profileId: String?,
        emitter: CompletableEmitter
    ) {
        // The shared disposables container is handed to the helper.
        GenreAndRecoUpdateHelper.loadRecommendationsAndGenres(
            profileId,
            disposables
        ) { success ->
            onGenreUpdateResult(
                emitter,
                success
            )
        }
    }

    private fun onGenreUpdateResult(emitter: CompletableEmitter, success: Boolean) {
        if (success) {
            emitter.onComplete()
        } else {
            // A false result becomes GenreUpdateFailedException, which onError handles separately
            // from other errors.
            emitter.onError(GenreUpdateFailedException())
        }
    }

    /**
     * Maps updated() to completion and failed() to an IllegalStateException, which lands in
     * onError's side-bar fallback.
     */
    private fun updateConfigAsync(
        configHandler: ConfigUpdateHelper,
        emitter: CompletableEmitter
    ) {
        configHandler.updateConfig(object : de.brilero.vod.ui.utils.ConfigUpdateListener {
            override fun updated() {
                emitter.onComplete()
            }

            override fun failed() {
                emitter.onError(IllegalStateException("Config update failed"))
            }
        })
    }

    /**
     * Receives the session, profiles and subscription data together once both loads have
     * succeeded. getAllAccountInfo calls it on the main thread.
     */
    interface AllAccountInfoCallback {
        fun onAccountInfoReceived(
            profileData: List<ProfileData>,
            session: Session,
            subs: List<String>,
            isPaidUser: Boolean
        )

        fun onError(throwable: Throwable)
    }

    /**
     * Raised when the deeplink profile selector is cleared without a choice.
     */
    class ProfileSwitchInterruptedException : Exception()

    /**
     * Raised when loading genres and recommendations for the chosen profile fails.
     */
    class GenreUpdateFailedException : Exception()

    /**
     * Loads the checked session and the local profile list concurrently on io threads and zips
     * them into one pair. Either failure goes to the callback's onError.
     */
    private fun getAllAccountInfo(allAccountInfoCallback: AllAccountInfoCallback) {
        val sessionSingle = Components.get(UserAccountHandler::class.java).checkedSession
            .subscribeOn(Schedulers.io())
        val profileListSingle = Components.get(BrileroProfileManager::class.java)
            .getAllProfilesFromLocalOrEmptyList()
            .subscribeOn(Schedulers.io())

        Single.zip(
            sessionSingle,
            profileListSingle,
            BiFunction<Session, List<ProfileData>, Pair<Session, List<ProfileData>>> { first, second ->
                Pair(first, second)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Pair<Session, List<ProfileData>>> {
                override fun onSuccess(result: Pair<Session, List<ProfileData>>) {
                    // subs are the user type's subscription packages, and isPaidUser is derived
                    // from them through isSVODUser.
                    val subscriptionPackages = result.first.getUserType().subscriptionPackages

                    allAccountInfoCallback.onAccountInfoReceived(
                        result.second,
                        result.first,
                        subscriptionPackages,
                        subscriptionPackages.isSVODUser()
                    )
                }

                override fun onError(throwable: Throwable) {
                    Log.e(logTag, "getAllAccountInfo, onError", throwable)
                    allAccountInfoCallback.onError(throwable)
                }

                override fun onSubscribe(disposable: Disposable) {
                    disposables.add(disposable)
                }
            })
    }

    /**
     * Public entry for opening an asset once a character detail page is shown. The wait is not in
     * the shared container, so clear() elsewhere does not cancel it. Only VIDEO, AUDIO and GAME
     * open anything, and other types only log after the wait.
     */
    fun deeplinkOpenContent(contentType: ContentType, uName: String?) {
        val disposable = CompositeDisposable()

        waitForFragment(CharacterDetailPageFragment::class.java)
            .doAfterTerminate {
                when (contentType) {
                    ContentType.VIDEO -> openVideoAsset(uName)
                    ContentType.AUDIO -> openAudioAsset(uName)
                    ContentType.GAME -> openGameAsset(uName)
                    else -> Log.e(
                        logTag,
                        "checkOpenedPageAndOpenAssetDirectlyByUname() unhandled ContentType: $contentType"
                    )
                }
                disposable.clear()
            }
            .subscribe()
    }

    private fun handleCharacterDetailPageDeeplink(pathSegments: List<String>, characterId: String) {
        // Section keywords open the plain character page and "gewinnspiel" opens the character's
        // lottery page. Unknown values also open the plain page.
        when (pathSegments[1]) {
            "hoeren", "spiele", "videos", "gewinnen" -> openCharacterDetailPage(
                characterId,
                ContentType.DEFAULT,
                null
            )
            "gewinnspiel" -> navigator.showLotteryDetailPageForCharacter(characterId, true)
            else -> openCharacterDetailPage(characterId, ContentType.DEFAULT, null)
        }
    }

    private fun handleCollectionPageDeeplink(moduleConfig: ModuleConfig?) {
        // A null module only logs.
        moduleConfig?.let {
            navigator.showCollectionPage(it, false, false, true, null)
        } ?: Log.e(logTag, "handleCollectionPageDeeplink error, moduleConfig == null")
    }

    private fun isPageFindingAllowed(): Boolean {
        // False only while the recorded page-finding method is "Button: Info". Without an
        // analytics handler the result is true.
        return analyticsLogHandler?.pageFindingMethod != "Button: Info"
    }

    private fun setPageFindingMethodDeeplink() {
        // Keeps a "Teaser" finding method and overwrites any other value with "Deeplink".
        if (Components.get(AnalyticsLogHandler::class.java).pageFindingMethod != "Teaser") {
            Components.get(AnalyticsLogHandler::class.java).setPageFindingMethod("Deeplink")
        }
    }

    private fun openMarketingDetailPage(pathSegments: List<String>) {
        if (isPageFindingAllowed()) {
            Components.get(AnalyticsLogHandler::class.java).setPageFindingMethod("Deeplink")
        }
        // Four segments open the marketing page and then an asset from the given section. Three
        // open the page or its lottery page, chosen by the third segment. Two open the page, and
        // one opens the landing page. Example: ["aktion","m1","folge","ep1"] shows m1, waits for
        // MarketingWorldDetailPageFragment and opens "ep1" as a video.
        if (pathSegments.size == 4) {
            val marketingId = pathSegments[1]
            val section = pathSegments[2]
            val assetUname = pathSegments[3]
            navigator.showMarketingWorldDetailsFragmentById(marketingId, marketingId, ContentType.DEFAULT)
            val disposable = CompositeDisposable()
            waitForFragment(MarketingWorldDetailPageFragment::class.java)
                .doAfterTerminate {
                    openAssetBySection(section, assetUname)
                    disposable.clear()
                }
                .subscribe()
            return
        }
        if (pathSegments.size > 1) {
            val marketingId = pathSegments[1]
            if (pathSegments.size > 2) {
                when (pathSegments[2]) {
                    "hoeren", "spiele", "videos", "gewinnen" ->
                        navigator.showMarketingWorldDetailsFragmentById(marketingId, marketingId, ContentType.DEFAULT)
                    "gewinnspiel" -> navigator.showLotteryDetailPageForMarketing(marketingId)
                    else -> navigator.showMarketingWorldDetailsFragmentById(marketingId, marketingId, ContentType.DEFAULT)
                }
                return
            }
            navigator.showMarketingWorldDetailsFragmentById(marketingId, marketingId, ContentType.DEFAULT)
            return
        }
        navigator.loadDefaultLandingPage()
    }

    private fun openBrandDetailPage(pathSegments: List<String>) {
        // Uses the same shapes as openMarketingDetailPage, with one difference in content type:
        // known section keywords use DEFAULT, while an unknown third segment or a two-segment path
        // uses BRAND_WORLD. The finding method is set only on the shorter shapes.
        if (pathSegments.size == 4) {
            val brandId = pathSegments[1]
            val section = pathSegments[2]
            val assetUname = pathSegments[3]
            navigator.showBrandWorldDetailsFragmentById(brandId, ContentType.DEFAULT, null, true)
            val disposable = CompositeDisposable()
            waitForFragment(BrandWorldDetailsPageFragment::class.java)
                .doAfterTerminate {
                    openAssetBySection(section, assetUname)
                    disposable.clear()
                }
                .subscribe()
            return
        }
        if (pathSegments.size > 1) {
            val brandId = pathSegments[1]
            Components.get(AnalyticsLogHandler::class.java).setPageFindingMethod("Deeplink")
            if (pathSegments.size > 2) {
                when (pathSegments[2]) {
                    "hoeren", "spiele", "videos", "gewinnen" ->
                        navigator.showBrandWorldDetailsFragmentById(brandId, ContentType.DEFAULT, null, true)
                    "gewinnspiel" -> navigator.showLotteryDetailPageForBrand(brandId, true)
                    else -> navigator.showBrandWorldDetailsFragmentById(brandId, ContentType.BRAND_WORLD, null, true)
                }
                return
            }
            navigator.showBrandWorldDetailsFragmentById(brandId, ContentType.BRAND_WORLD, null, true)
            return
        }
        navigator.loadDefaultLandingPage()
    }

    private fun openAssetBySection(section: String, assetUname: String) {
        // Unknown sections do nothing, leaving the page opened before.
        when (section) {
            "trailer", "folge", "video" -> openVideoAsset(assetUname)
            "hoerspiel", "hoerspiel-film", "nachrichten" -> openAudioAsset(assetUname)
            "spiel" -> openGameAsset(assetUname)
        }
    }

    private fun openVideoAsset(uName: String?, moduleTitleId: String? = null) {
        // A null name ends at a generic error dialog.
        if (uName == null) {
            Log.e(logTag, "openVideoAssetByUName(), uName == null")
            navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(null))
            return
        }

        Log.d(logTag, "openVideoAssetByUName() called with uName = $uName")
        // Disposes any earlier lookup or wait still pending in the shared container before the new
        // lookup starts. Failures are only logged here, because subscribeWithAvailabilityCheck has
        // already handled the navigation for them.
        disposables.clear()
        getCheckedContentItem(uName).subscribeWithAvailabilityCheck(
            disposables,
            { contentItem -> navigator.showVodPlayerWithModuleTitle(contentItem, moduleTitleId) },
            { e -> Log.e(logTag, "openVideoAssetByuName onError: ${e.message}") }
        )
    }

    private fun openGameAsset(uName: String?, moduleTitleId: String? = null) {
        if (uName == null) {
            Log.e(logTag, "openGameAssetByuName(), uName == null")
            navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(null))
            return
        }

        Log.d(logTag, "openGameAssetByuName() called with uName = $uName")
        disposables.clear()
        // Same flow as openVideoAsset; the game opens through the navigator's module game path.
        getCheckedGameItem(uName).subscribeWithAvailabilityCheck(
            disposables,
            { gameItem -> navigator.openGameFromModule(gameItem, false, moduleTitleId, false) },
            { e -> Log.e(logTag, "openVideoAssetByuName onError: ${e.message}") }
        )
    }

    private fun openAudioAsset(uName: String?, moduleTitleId: String? = null) {
        if (uName == null) {
            Log.e(logTag, "openAudioAssetByuName(), uName == null")
            navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(null))
            return
        }
        Log.d(logTag, "openAudioAssetByuName() called with uName = $uName")
        disposables.clear()
        // Same flow as openVideoAsset; the item plays through the navigator's audio path.
        getCheckedContentItem(uName).subscribeWithAvailabilityCheck(
            disposables,
            { contentItem -> navigator.playAudioFromModule(contentItem, moduleTitleId) },
            { e -> Log.e(logTag, "openVideoAssetByuName onError: ${e.message}") }
        )
    }

    private fun openAssetWithSection(
        characterId: String?,
        contentType: ContentType,
        section: String,
        assetUname: String
    ) {
        // The asset name is also passed to the character lookup. The asset itself opens only after
        // the character page has become the content fragment.
        openCharacterDetailPage(characterId, contentType, assetUname)
        waitForCharacterDetailPageThen { openAssetBySection(section, assetUname) }
    }

    /**
     * Always loads the landing page first, then asks the navigator to resolve and show the
     * character with the user's subscription packages. A null id or a missing content config stops
     * at the landing page.
     */
    private fun openCharacterDetailPage(id: String?, contentType: ContentType, assetUname: String?) {
        setPageFindingMethodDeeplink()
        navigator.loadDefaultLandingPage()
        if (id == null) {
            navigator.loadDefaultLandingPage()
            return
        }
        val contentConfig = Components.get(Config::class.java)?.contentConfig
        val topNavigationView: TopNavigationView? = navigator.activity.topNavigationView
        val bottomMenuView: BottomMenuView? = navigator.activity.bottomMenuView
        if (contentConfig == null) {
            navigator.loadDefaultLandingPage()
            return
        }
        val topNavigationItems: List<TopNavigationItem>? = contentConfig.topNavigationItems
        // Top navigation items are refreshed only when both menu views exist and the config has
        // items.
        if (bottomMenuView != null && topNavigationView != null && topNavigationItems != null) {
            topNavigationView.setMenuItems(topNavigationItems)
        }
        // The character page is requested only when the activity has a bottom menu view.
        if (navigator.activity.bottomMenuView != null) {
            navigator.getUserType { userType: UserType ->
                navigator.getCharacterItemToShowDetailPage(userType.subscriptionPackages, contentType, id, assetUname)
            }
        }
    }

    private fun waitForFragment(fragmentClass: Class<*>): Observable<Long> {
        // Emits a tick every intervalSeconds and completes on the first tick at which the content
        // fragment's class equals fragmentClass or is one of its superclasses. The first check
        // comes after one full interval, so every follow-up waits at least that long. There is no
        // timeout: ticking continues until a match or disposal.
        return Observable.interval(intervalSeconds.toLong(), TimeUnit.SECONDS)
            .takeUntil(Predicate<Long> {
                val fragment = navigator.getContentFragment()
                fragment != null && fragment.javaClass.isAssignableFrom(fragmentClass)
            })
    }

    private fun openSectionByFirstSegment(section: String) {
        // Maps a filter keyword to a filtered home. Anything else loads the plain landing page.
        when (section) {
            "videos" -> navigator.showFilteredHome(true, ContentType.VIDEO)
            "spiele" -> navigator.showFilteredHome(true, ContentType.GAME)
            "hoeren" -> navigator.showFilteredHome(true, ContentType.AUDIO)
            "gewinnen" -> navigator.showFilteredHome(true, ContentType.LOTTERY)
            else -> navigator.loadDefaultLandingPage()
        }
    }

    private fun openVerticalPageFromSegments(
        pathSegments: List<String>,
        sectionIndex: Int,
        verticalPageIndex: Int,
        disposable: CompositeDisposable
    ) {
        // A "games" section opens the page as a game collection. The passed container is cleared
        // after the call.
        val section = pathSegments[sectionIndex]
        val verticalPageUName = pathSegments[verticalPageIndex]
        if (section == "games") {
            OpenVerticalDetailPageUtils.openVerticalDetailPage(
                verticalPageUName,
                EditorialNewActionAssetType.GAME_COLLECTION.assetType,
                null,
                true
            )
        } else {
            OpenVerticalDetailPageUtils.openVerticalDetailPage(verticalPageUName, null, null, true)
        }
        disposable.clear()
    }

    private fun openVerticalPageAssetFromSegments(
        pathSegments: List<String>,
        sectionIndex: Int,
        verticalPageIndex: Int,
        assetIndex: Int,
        disposable: CompositeDisposable
    ) {
        // For "games", the asset is typed as a game inside a game collection. Other sections pass
        // null for both types.
        val section = pathSegments[sectionIndex]
        val verticalPageUName = pathSegments[verticalPageIndex]
        val assetUName = pathSegments[assetIndex]
        if (section == "games") {
            OpenVerticalDetailPageUtils.openAssetOfVerticalDetailPage(
                assetUName,
                EditorialNewActionAssetType.GAME.assetType,
                null,
                verticalPageUName,
                EditorialNewActionAssetType.GAME_COLLECTION.assetType
            )
        } else {
            OpenVerticalDetailPageUtils.openAssetOfVerticalDetailPage(assetUName, null, null, verticalPageUName, null)
        }
        disposable.clear()
    }

    private fun handleVerticalDetailPageDeeplink(pathSegments: List<String>?) {
        // Analytics is updated even for a null or empty path, which then opens nothing.
        analyticsLogHandler?.let {
            if (it.pageFindingMethod != "Teaser") {
                it.setPageFindingMethod("Deeplink")
            }
        }
        if (pathSegments.isNullOrEmpty()) {
            return
        }
        // Shapes are tested in order, and a path matching none opens nothing. Example:
        // ["serien","s1"] loads the landing page, waits for HomeFragment and opens vertical page
        // s1. ["c1","serien","s1","folge","ep1"] opens c1, waits for its page and opens "ep1"
        // inside s1. None of these waits are in the shared container.
        if (pathSegments.size == 6 && isSectionPathSegment(pathSegments[1]) && isFirstSegmentInSections(pathSegments[2])) {
            Log.v(logTag, "handlerVerticalDetailPageDeeplink() -> filtered CDP + VDP + asset")
            // The filter keyword at index 1 is not applied here; the character page opens with
            // DEFAULT.
            openCharacterDetailPage(pathSegments[0], ContentType.DEFAULT, null)
            val disposable = CompositeDisposable()
            waitForFragment(CharacterDetailPageFragment::class.java)
                .doAfterTerminate { openVerticalPageAssetFromSegments(pathSegments, 2, 3, 5, disposable) }
                .subscribe()
        } else if (pathSegments.size == 5 && !isSectionPathSegment(pathSegments[0]) && isFirstSegmentInSections(pathSegments[1])) {
            Log.v(logTag, "handlerVerticalDetailPageDeeplink() -> CDP + VDP + asset")
            openCharacterDetailPage(pathSegments[0], ContentType.DEFAULT, null)
            val disposable = CompositeDisposable()
            waitForFragment(CharacterDetailPageFragment::class.java)
                .doAfterTerminate { openVerticalPageAssetFromSegments(pathSegments, 1, 2, 4, disposable) }
                .subscribe()
        } else if (pathSegments.size == 4 && isSectionPathSegment(pathSegments[1]) && isFirstSegmentInSections(pathSegments[2])) {
            Log.v(logTag, "handlerVerticalDetailPageDeeplink() -> filtered CDP + VDP")
            openCharacterDetailPage(pathSegments[0], ContentType.DEFAULT, null)
            val disposable = CompositeDisposable()
            waitForFragment(CharacterDetailPageFragment::class.java)
                .doAfterTerminate { openVerticalPageFromSegments(pathSegments, 2, 3, disposable) }
                .subscribe()
        } else if (pathSegments.size == 3 && !isSectionPathSegment(pathSegments[0]) && isFirstSegmentInSections(pathSegments[1])) {
            Log.v(logTag, "handlerVerticalDetailPageDeeplink() -> CDP + VDP")
            openCharacterDetailPage(pathSegments[0], ContentType.DEFAULT, null)
            val disposable = CompositeDisposable()
            waitForFragment(CharacterDetailPageFragment::class.java)
                .doAfterTerminate { openVerticalPageFromSegments(pathSegments, 1, 2, disposable) }
                .subscribe()
        } else if (pathSegments.size == 5 && isSectionPathSegment(pathSegments[0]) && isFirstSegmentInSections(pathSegments[1])) {
            Log.v(logTag, "handlerVerticalDetailPageDeeplink() -> filtered HP + VDP + asset")
            // Paths led by a filter keyword open the filtered home first, then wait for a
            // HomeFragment as content.
            openSectionByFirstSegment(pathSegments[0])
            val disposable = CompositeDisposable()
            waitForFragment(HomeFragment::class.java)
                .doAfterTerminate { openVerticalPageAssetFromSegments(pathSegments, 1, 2, 4, disposable) }
                .subscribe()
        } else if (pathSegments.size == 4 && isFirstSegmentInSections(pathSegments[0])) {
            Log.v(logTag, "handlerVerticalDetailPageDeeplink() -> HP + VDP + asset")
            navigator.loadDefaultLandingPage()
            val disposable = CompositeDisposable()
            waitForFragment(HomeFragment::class.java)
                .doAfterTerminate { openVerticalPageAssetFromSegments(pathSegments, 0, 1, 3, disposable) }
                .subscribe()
        } else if (pathSegments.size == 3 && isSectionPathSegment(pathSegments[0]) && isFirstSegmentInSections(pathSegments[1])) {
            Log.v(logTag, "handlerVerticalDetailPageDeeplink() -> filtered HP + VDP ")
            openSectionByFirstSegment(pathSegments[0])
            val disposable = CompositeDisposable()
            waitForFragment(HomeFragment::class.java)
                .doAfterTerminate { openVerticalPageFromSegments(pathSegments, 1, 2, disposable) }
                .subscribe()
        } else if (pathSegments.size == 2 && isFirstSegmentInSections(pathSegments[0])) {
            Log.v(logTag, "handlerVerticalDetailPageDeeplink() -> HP + VDP")
            navigator.loadDefaultLandingPage()
            val disposable = CompositeDisposable()
            waitForFragment(HomeFragment::class.java)
                .doAfterTerminate { openVerticalPageFromSegments(pathSegments, 0, 1, disposable) }
                .subscribe()
        }
    }

    private fun isFirstSegmentInSections(pathSegment: String): Boolean {
        // The same test isVerticalDetailPage applies to every segment, here for one segment.
        return sectionSegments.contains(pathSegment)
    }

    private fun isSectionPathSegment(pathSegment: String): Boolean {
        // The filter keywords of the filtered home, as opposed to the vertical section keywords in
        // sectionSegments.
        return HashSet(setOf("gewinnen", "videos", "spiele", "hoeren")).contains(pathSegment)
    }

    private fun checkAgeRangeTypeWhenHandleDeeplink(
        pathSegments: List<String>,
        ageRangeCallback: (Any, List<String>?) -> Unit
    ) {
        // Mirrors the path shapes handled later. World paths fetch the brand, marketing or audio
        // world item named by the second segment. Character-led vertical shapes fetch the
        // character named first. Home-led vertical shapes fetch the asset or the vertical page.
        // Typed asset paths fetch that asset. Character paths of one segment, or with an asset
        // kind second, fetch the character.
        val contentHandler = Components.get(ContentHandler::class.java)
        val deeplinkAgeGroups = Components.get(Config::class.java)?.appConfig?.deeplinkAgeGroups
        // This local container is not reachable from other methods, so these lookups are not
        // cancelled by clear() on the shared one.
        val disposable = CompositeDisposable()
        if (pathSegments[0] == "marke") {
            contentHandler.getBrandItemDetails(pathSegments[1]).subscribeWithAvailabilityCheck(
                disposable,
                { brandItem -> ageRangeCallback(brandItem, brandItem.targetAgeGroup) },
                { e -> notifyAgeRangeError(e, ageRangeCallback, "getBrandItemDetails") }
            )
            return
        }
        if (pathSegments[0] == "aktion") {
            getCheckedMarketingItem(pathSegments[1]).subscribeWithAvailabilityCheck(
                disposable,
                { marketingItem -> ageRangeCallback(marketingItem, marketingItem.targetAgeGroup) },
                { e -> notifyAgeRangeError(e, ageRangeCallback, "getCheckedMarketingItem") }
            )
            return
        }
        if (pathSegments[0] == "audio") {
            getCheckedAudioWorldItem(pathSegments[1]).subscribeWithAvailabilityCheck(
                disposable,
                { audioWorldItem -> ageRangeCallback(audioWorldItem, audioWorldItem.targetAgeGroup) },
                { e -> notifyAgeRangeError(e, ageRangeCallback, "getCheckedMarketingItem") }
            )
            return
        }
        if (pathSegments.size == 6 && isSectionPathSegment(pathSegments[1]) && isFirstSegmentInSections(pathSegments[2])) {
            checkCharacterAgeRange(pathSegments, disposable, ageRangeCallback)
            return
        }
        if (pathSegments.size == 5 && !isSectionPathSegment(pathSegments[0]) && isFirstSegmentInSections(pathSegments[1])) {
            checkCharacterAgeRange(pathSegments, disposable, ageRangeCallback)
            return
        }
        if (pathSegments.size == 4 && isSectionPathSegment(pathSegments[1]) && isFirstSegmentInSections(pathSegments[2])) {
            checkCharacterAgeRange(pathSegments, disposable, ageRangeCallback)
            return
        }
        if (pathSegments.size == 3 && !isSectionPathSegment(pathSegments[0]) && isFirstSegmentInSections(pathSegments[1])) {
            checkCharacterAgeRange(pathSegments, disposable, ageRangeCallback)
            return
        }
        if (pathSegments.size == 5 && isSectionPathSegment(pathSegments[0]) && isFirstSegmentInSections(pathSegments[1])) {
            // Example: ["videos","serien","s1","folge","ep1"] checks the asset at index 4, found
            // by the kind at index 3, not the vertical page.
            checkAssetAgeRange(pathSegments, 3, 4, disposable, ageRangeCallback)
            return
        }
        if (pathSegments.size == 4 && isFirstSegmentInSections(pathSegments[0])) {
            checkAssetAgeRange(pathSegments, 2, 3, disposable, ageRangeCallback)
            return
        }
        if (pathSegments.size == 3 && isSectionPathSegment(pathSegments[0]) && isFirstSegmentInSections(pathSegments[1])) {
            // Home-led vertical pages without an asset check the vertical page's own item. "games"
            // makes it a game collection lookup.
            val section = pathSegments[1]
            val verticalPageUName = pathSegments[2]
            checkVerticalPageAgeRange(
                if (section == "games") EditorialNewActionAssetType.GAME_COLLECTION.assetType else null,
                verticalPageUName,
                ageRangeCallback
            )
            return
        }
        if (pathSegments.size == 2 && isFirstSegmentInSections(pathSegments[0])) {
            val section = pathSegments[0]
            val verticalPageUName = pathSegments[1]
            checkVerticalPageAgeRange(
                if (section == "games") EditorialNewActionAssetType.GAME_COLLECTION.assetType else null,
                verticalPageUName,
                ageRangeCallback
            )
            return
        }
        if (pathSegments[0] == "trailer" || pathSegments[0] == "folge"
            || pathSegments[0] == "video"
            || pathSegments[0] == "hoerspiel"
            || pathSegments[0] == "hoerspiel-film"
            || pathSegments[0] == "nachrichten"
        ) {
            getCheckedContentItem(pathSegments[1]).subscribeWithAvailabilityCheck(
                disposable,
                { contentItem ->
                    Log.d(
                        logTag,
                        "checkAgeRangeTypeWhenHandleDeeplink contentItem.targetAgeGroup = ${contentItem.targetAgeGroup}, deepLinkAgeRangeFromConfig?.characterAgeGroup = ${deeplinkAgeGroups?.characterAgeGroup}"
                    )
                    ageRangeCallback(contentItem, contentItem.targetAgeGroup)
                },
                { e -> notifyAgeRangeError(e, ageRangeCallback, "getContentItemById") }
            )
            return
        }
        if (pathSegments[0] == "spiel") {
            getCheckedGameItem(pathSegments[1]).subscribeWithAvailabilityCheck(
                disposable,
                { gameItem -> ageRangeCallback(gameItem, gameItem.targetAgeGroup) },
                { e -> notifyAgeRangeError(e, ageRangeCallback, "getGameItemById") }
            )
            return
        }
        // Reached by single-segment character paths.
        if (pathSegments.size == 1) {
            checkCharacterAgeRange(pathSegments, disposable, ageRangeCallback)
            return
        }
        // Example: ["c1","folge","ep1"] checks character c1, not the episode.
        if (pathSegments.size > 2 && (pathSegments[1] == "trailer"
                    || pathSegments[1] == "folge"
                    || pathSegments[1] == "video"
                    || pathSegments[1] == "hoerspiel"
                    || pathSegments[1] == "hoerspiel-film"
                    || pathSegments[1] == "nachrichten"
                    || pathSegments[1] == "spiel")
        ) {
            checkCharacterAgeRange(pathSegments, disposable, ageRangeCallback)
            return
        }
        Log.w(
            logTag,
            "checkAgeRangeTypeWhenHandleDeeplink return ageRangeCallback.invoke(listOf()), pathSegments = $pathSegments"
        )
        // For an empty String item, getConfigAgeGroup returns the passed empty list unchanged.
        ageRangeCallback("", emptyList())
    }

    private fun notifyAgeRangeError(
        e: Throwable,
        ageRangeCallback: (Any, List<String>?) -> Unit,
        requestName: String
    ) {
        // Only a paid-only failure reaches the callback. It carries the marker string and the
        // exception's age groups, which makes checkProfileWhenHandleDeeplink show the subscription
        // dialog.
        if (e is OnlyForPaidUserException) {
            ageRangeCallback("ONLY_FOR_PAID_USERS_ERROR", e.targetAgeGroup ?: emptyList())
        }
        // Every other error stops the deeplink here after logging. subscribeWithAvailabilityCheck
        // has already shown the landing page and an error dialog for it.
        Log.e(logTag, "$requestName onError: ${e.message}")
    }

    private fun checkCharacterAgeRange(
        pathSegments: List<String>,
        compositeDisposable: CompositeDisposable,
        ageRangeCallback: (Any, List<String>?) -> Unit
    ) {
        // The character is named by the first segment, whatever follows it.
        getCheckedCharacterItem(pathSegments[0]).subscribeWithAvailabilityCheck(
            compositeDisposable,
            { characterItem -> ageRangeCallback(characterItem, characterItem.targetAgeGroup) },
            { e -> notifyAgeRangeError(e, ageRangeCallback, "getCharacterItemById") }
        )
    }

    private fun checkAssetAgeRange(
        pathSegments: List<String>,
        sectionPathSegmentIndex: Int,
        contentItemIdPathSegmentIndex: Int,
        compositeDisposable: CompositeDisposable,
        ageRangeCallback: (Any, List<String>?) -> Unit
    ) {
        val section = pathSegments[sectionPathSegmentIndex]
        // Any section other than a content or game kind starts no lookup and invokes no callback,
        // so the deeplink stops here.
        if (section == "trailer" || section == "folge" || section == "video"
            || section == "hoerspiel" || section == "hoerspiel-film" || section == "nachrichten"
        ) {
            getCheckedContentItem(pathSegments[contentItemIdPathSegmentIndex]).subscribeWithAvailabilityCheck(
                compositeDisposable,
                { contentItem -> ageRangeCallback(contentItem, contentItem.targetAgeGroup) },
                { e -> notifyAgeRangeError(e, ageRangeCallback, "getContentItemById") }
            )
            return
        }
        if (section == "spiel") {
            getCheckedGameItem(pathSegments[contentItemIdPathSegmentIndex]).subscribeWithAvailabilityCheck(
                compositeDisposable,
                { gameItem -> ageRangeCallback(gameItem, gameItem.targetAgeGroup) },
                { e -> notifyAgeRangeError(e, ageRangeCallback, "getGameItemById") }
            )
        }
    }

    private fun checkVerticalPageAgeRange(
        assetType: String?,
        verticalPageUName: String,
        ageRangeCallback: (Any, List<String>?) -> Unit
    ) {
        val disposable = CompositeDisposable()
        // Picks a game-collection lookup when the asset type matches case-insensitively, a game
        // lookup for the game type, and a plain content lookup otherwise. Missing age groups
        // become an empty list in the last two.
        if (EditorialNewActionAssetType.GAME_COLLECTION.assetType.equals(assetType, ignoreCase = true)) {
            getCheckedGameCollectionItem(verticalPageUName).subscribeWithAvailabilityCheck(
                disposable,
                { gameCollectionContentItem ->
                    ageRangeCallback(gameCollectionContentItem, gameCollectionContentItem.targetAgeGroup)
                },
                { e -> notifyAgeRangeError(e, ageRangeCallback, "getGameCollectionContent") }
            )
            return
        }
        if (EditorialNewActionAssetType.GAME.assetType.equals(assetType, ignoreCase = true)) {
            disposable.clear()
            getCheckedGameItem(verticalPageUName).subscribeWithAvailabilityCheck(
                disposable,
                { gameContentItem ->
                    ageRangeCallback(gameContentItem, gameContentItem.targetAgeGroup ?: emptyList())
                },
                { e -> Log.e(logTag, "getGameItemById onError: ${e.message}") }
            )
            return
        }
        getCheckedContentItem(verticalPageUName).subscribeWithAvailabilityCheck(
            disposable,
            { verticalContentItem ->
                ageRangeCallback(verticalContentItem, verticalContentItem.targetAgeGroup ?: emptyList())
            },
            { e -> notifyAgeRangeError(e, ageRangeCallback, "getContentItemById") }
        )
    }

    private fun <T : Any> Single<T>.subscribeWithAvailabilityCheck(
        compositeDisposable: CompositeDisposable,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Subscribes on io and delivers results on the main thread. Any error except
        // OnlyForPaidUserException first loads the landing page and shows a generic error dialog
        // with the message, and then reaches onError. Paid-only errors skip that step, so the
        // caller can show the subscription dialog instead.
        compositeDisposable.add(
            subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { e ->
                    Log.e(logTag, "Failed to check content availability! Error: ${e.message}")
                    if (e !is OnlyForPaidUserException) {
                        navigator.loadDefaultLandingPage()
                        navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(e.message))
                    }
                }
                .subscribe({ onSuccess(it) }, { onError(it) })
        )
    }

    private fun getDeeplinkTargetAgeGroup(contentItem: Any, targetAgeGroupFromItem: List<String>?): List<String>? {
        val deeplinkAgeGroups = Components.get(Config::class.java)?.appConfig?.deeplinkAgeGroups
        // The item's own groups are combined through ArrayUtils.getIntersection with the config
        // groups chosen for the item's kind.
        val configAgeGroup = getConfigAgeGroup(contentItem, targetAgeGroupFromItem, deeplinkAgeGroups)
        return ArrayUtils.getIntersection(targetAgeGroupFromItem, configAgeGroup)
    }

    private fun getConfigAgeGroup(
        contentItem: Any,
        originalTargetAgeGroup: List<String>?,
        deeplinkAgeGroup: DeeplinkAgeGroup?
    ): List<String>? {
        // ContentItem flags are tested in order, so an item with both a character and a brand
        // property takes the character groups. String items such as "HOME" or "" keep the passed
        // list, and other types get an empty list.
        return when (contentItem) {
            is ContentItem -> when {
                contentItem.hasCharacterProperty -> deeplinkAgeGroup?.characterAgeGroup
                contentItem.hasBrandProperty -> deeplinkAgeGroup?.brandWorldAgeGroup
                contentItem.hasMarketingProperty -> deeplinkAgeGroup?.marketingWorldAgeGroup
                contentItem.hasAudioWorldProperty -> deeplinkAgeGroup?.audioWorldAgeGroup
                else -> emptyList()
            }
            is BrandItem -> deeplinkAgeGroup?.brandWorldAgeGroup
            is MarketingItem -> deeplinkAgeGroup?.marketingWorldAgeGroup
            is CharacterItem -> deeplinkAgeGroup?.characterAgeGroup
            is String -> originalTargetAgeGroup ?: emptyList()
            else -> emptyList()
        }
    }

    private fun getCheckedContentItem(uName: String): Single<ContentItem> {
        // Waits for a checked session and then fetches the item with the user's subscription
        // packages joined by commas, or null when there are none. Example: ["a","b"] is sent as
        // "a,b".
        return Components.get(UserAccountHandler::class.java)
            .checkedSession
            .flatMap { session ->
                return@flatMap Components.get(ContentHandler::class.java)
                    .getContentItemById(uName, session.getUserType().subscriptionPackages
                        .takeIf { it.isNotEmpty() }?.joinToString(",")
                    )}
    }

    private fun getCheckedCharacterItem(characterId: String): Single<CharacterItem> {
        // Same session-first lookup as getCheckedContentItem, for a character id.
        return Components.get(UserAccountHandler::class.java)
            .checkedSession
            .flatMap { session ->
                return@flatMap Components.get(ContentHandler::class.java)
                    .getCharacterItemById(characterId, session.getUserType().subscriptionPackages
                        .takeIf { it.isNotEmpty() }?.joinToString(",")
                    )}
    }

    private fun getCheckedGameItem(uName: String): Single<GameItem> {
        // Same session-first lookup as getCheckedContentItem, for a game uName.
        return Components.get(UserAccountHandler::class.java)
            .checkedSession
            .flatMap { session ->
                return@flatMap Components.get(ContentHandler::class.java)
                    .getGameItemById(uName, session.getUserType().subscriptionPackages
                        .takeIf { it.isNotEmpty() }?.joinToString(",")
                    )}
    }

    private fun getCheckedGameCollectionItem(verticalPageUName: String): Single<GameItem> {
        return Components.get(UserAccountHandler::class.java)
            .checkedSession
            .flatMap {
                // The session is only awaited, not used. The collection is fetched without
                // subscription packages.
                return@flatMap Components.get(ContentHandler::class.java)
                    .getGameCollectionContent(verticalPageUName)
            }
    }

    private fun getCheckedMarketingItem(uName: String): Single<MarketingItem> {
        // Same session-first lookup as getCheckedContentItem, for a marketing item.
        return Components.get(UserAccountHandler::class.java)
            .checkedSession
            .flatMap { session ->
                return@flatMap Components.get(ContentHandler::class.java)
                    .getMarketingItemDetails(uName, session.getUserType().subscriptionPackages
                        .takeIf { it.isNotEmpty() }?.joinToString(",")
                    )}
    }

    private fun getCheckedAudioWorldItem(uName: String): Single<ContentItem> {
        // Same session-first lookup as getCheckedContentItem, for an audio world item.
        return Components.get(UserAccountHandler::class.java)
            .checkedSession
            .flatMap { session ->
                return@flatMap Components.get(ContentHandler::class.java)
                    .getAudioWorldItemById(uName, session.getUserType().subscriptionPackages
                        .takeIf { it.isNotEmpty() }?.joinToString(",")
                    )}
    }

    companion object {
        /**
         * The class's canonical name serves as the tag for every log call here.
         */
        private val logTag = DeeplinkHandler::class.java.canonicalName
    }
}

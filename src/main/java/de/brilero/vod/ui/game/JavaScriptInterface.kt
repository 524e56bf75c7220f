/*
 * Bridges a game page running in a WebView to native app features. The page calls the
 * @JavascriptInterface methods, and the class answers later by running script through
 * webView.loadUrl on window.Profile.prototype or window.Highscore.prototype handlers. Many
 * requests use components looked up from Components and run as RxJava Singles or Observables, and
 * each subscription is added to the shared disposables so the owner can cancel them. High score
 * calls first fetch a one-time token through withOneTimeToken and then run the given follow-up.
 * Avatar editing first loads and merges avatar lists through loadProfileAvatars. Several failure
 * paths only log, so the page may get no reply at all.
 */
package de.brilero.vod.ui.game

import android.content.Intent
import android.os.Parcelable
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.google.gson.Gson

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.isUserLoggedInFromSession
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.player.AdType
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.HighScoreItem
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.CensorUsernameHandler
import de.brilero.vod.api.vod.HighScoreHandler
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.profile.ui.CreateProfileStartFlow
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl

import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each constructor value is captured for the whole life of the instance. The launchers are handed
 * to Navigator for the login and avatar flows, and orientation is forwarded to started activities
 * and avatar flows. The three login callbacks default to doing nothing. When disposables is null,
 * subscriptions still run but are not collected anywhere.
 */
class JavaScriptInterface(
    val webView: WebView,
    val activity: FragmentActivity,
    private val gameLoginFlowLauncher: ActivityResultLauncher<Intent>?,
    private val gameEditAvatarFlowLauncher: ActivityResultLauncher<Intent>?,
    private val gameSelectAvatarFlowLauncher: ActivityResultLauncher<Intent>?,
    private val gameItem: GameItem?,
    val disposables: CompositeDisposable?,
    private val orientation: Int,
    private val onGameLoginSuccess: () -> Unit = {},
    private val onGameLoginCancel: () -> Unit = {},
    private val onGameLoginError: (String?) -> Unit = {}
) {

    // The reply helpers receive the instance explicitly and build a script call on its webView.
    // Free text goes through JSONObject.quote, which wraps the text in double quotes and escapes
    // it, so it lands in the script as one string literal argument.
    companion object {
        val TAG = JavaScriptInterface::class.java.canonicalName

        private fun handleAvatarUrlsSuccess(hash: String?, javaScriptInterface: JavaScriptInterface, avatarUrls: String) {
            // A null hash becomes an empty quoted string, so the handler always receives two
            // arguments. The hash is passed back unchanged alongside the result.
            val quotedHash = JSONObject.quote(hash ?: "")
            val quotedAvatarUrls = JSONObject.quote(avatarUrls)
            javaScriptInterface.webView.loadUrl("javascript:window.Profile.prototype.handleAvatarUrlForProfile($quotedHash, $quotedAvatarUrls)")
            Log.d(TAG, "Success to getAvatarUrls $avatarUrls.")
        }

        private fun handleAvatarUrlsError(hash: String?, javaScriptInterface: JavaScriptInterface, error: Throwable) {
            val quotedHash = JSONObject.quote(hash ?: "")
            val quotedMessage = JSONObject.quote(error.message ?: "")
            javaScriptInterface.webView.loadUrl("javascript:window.Profile.prototype.handleErrorWithLoadingAvatars($quotedHash, $quotedMessage)")
            Log.e(TAG, "Failed to getAvatarUrls!", error)
        }

        private fun handleSaveProgressSuccess(javaScriptInterface: JavaScriptInterface, progress: String) {
            javaScriptInterface.webView.loadUrl("javascript:window.Profile.prototype.handleSaveGameData()")
            Log.d(TAG, "Success to saveGameProgress $progress.")
        }

        private fun handleSaveProgressError(javaScriptInterface: JavaScriptInterface, error: Throwable) {
            val quotedMessage = JSONObject.quote(error.message ?: "")
            javaScriptInterface.webView.loadUrl("javascript:window.Profile.prototype.handleErrorSaveGameData($quotedMessage)")
            Log.e(TAG, "Failed to saveGameProgress!", error)
        }

        private fun handleGameProgressSuccess(javaScriptInterface: JavaScriptInterface, progress: String?) {
            // String templating turns a null progress into the text null, so the page gets the
            // quoted string "null" rather than a JavaScript null.
            val quotedProgress = JSONObject.quote("$progress")
            javaScriptInterface.webView.loadUrl("javascript:window.Profile.prototype.handleGetGameSavedData($quotedProgress)")
            Log.d(TAG, "Success to getGameProgress $progress.")
        }

        private fun handleGameProgressError(javaScriptInterface: JavaScriptInterface, error: Throwable) {
            val quotedMessage = JSONObject.quote(error.message ?: "")
            javaScriptInterface.webView.loadUrl("javascript:window.Profile.prototype.handleErrorGetGameSavedData($quotedMessage)")
            Log.e(TAG, "Failed to getGameProgress!", error)
        }

        private fun handleLoadAvatarsError(javaScriptInterface: JavaScriptInterface, error: Throwable) {
            // The fixed message ignores the error, and only the log below carries error.message.
            javaScriptInterface.webView.loadUrl("javascript:window.Profile.prototype.handleErrorEditAvatar('Failed to load custom or shared profile avatars')")
            Log.e(TAG, "Failed to load custom or shared profile avatars:  " + error.message)
        }
    }

    // The delegate resolves this from Components on first access, and the result may be null. When
    // it is null, most profile calls below skip their work without replying.
    val brileroProfileManager: BrileroProfileManager? by LazyComponentDelegate { Components.get(BrileroProfileManager::class.java) }

    @JavascriptInterface
    fun closeFakeDoorWebView() {
        Log.w(TAG, "closeWebView()  was called")
        val navigator: Navigator? = Components.get(Navigator::class.java)
        navigator?.popBackStack()
    }

    @JavascriptInterface
    fun login() {
        val navigator: Navigator? = Components.get(Navigator::class.java)
        // The login launcher and the three callbacks are handed on unchanged. Whether and when
        // they fire is up to Navigator.
        navigator?.showLoginDialogIfLoggedOutForGame(
            gameLoginFlowLauncher,
            onGameLoginSuccess,
            onGameLoginCancel,
            onGameLoginError
        )
    }

    @JavascriptInterface
    fun showMessage(message: String) {
        Log.d(TAG, "showMessage = $message")
        // Messages arrive either as JSON with a type field or as a bare command word. If Gson
        // fails or yields no type, the raw text is matched instead, so both
        // {"type":"startmidroll"} and startmidroll reach the ad branch.
        val response = parseResponse(message)
        val type = response?.type ?: message
        when (type) {
            "startIncentiveAd", "startmidroll" -> {
                // Games flagged with adBlocking never start either ad type.
                if (gameItem?.adBlocking == true) {
                    Log.d(TAG, "ad_blocking == true, skip showing $message ad")
                    return
                }
                Log.d("GAME_AD_TESTING", "JavascriptInterface.kt -> showMessage($message)")

                if (message.contains("startmidroll") || message.contains("startIncentiveAd")) {
                    // An activity is only started while the host is at least STARTED. A request
                    // that arrives in the background is dropped, not queued.
                    if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        // Both ad types start the same activity with AdType.MID_GAME. They differ
                        // only in EXTRA_IS_INCENTIVE_AD, which is true just when the resolved type
                        // is exactly startIncentiveAd.
                        Intent(activity, MainActivityBrilero::class.java).apply {
                            // REORDER_TO_FRONT brings an existing MainActivityBrilero instance to
                            // the front instead of stacking a new one.
                            this.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            putExtra("EXTRA_CONTENT_ITEM", gameItem)
                            // The cast selects the Parcelable overload of putExtra for the enum
                            // value.
                            putExtra("EXTRA_AD_TYPE", AdType.MID_GAME as Parcelable)
                            putExtra("EXTRA_ORIENTATION", orientation)
                            putExtra("START_ACTIVITY_FROM_GAME_WEBVIEW", true)
                            (response?.type ?: message).let { json ->
                                putExtra(
                                    "EXTRA_IS_INCENTIVE_AD",
                                    json == "startIncentiveAd"
                                )
                            }
                        }.also { activity.startActivity(it) }
                    }
                }
            }
            "generic" -> {
                // Only generic messages that report in-game_content_interaction are logged. Each
                // detail value is read null-safely, so a missing part reaches the analytics call
                // as null. Other generic messages and unknown types are ignored.
                if (response?.containsMessage("in-game_content_interaction") == true) {
                    Components.get(AnalyticsLogHandler::class.java)?.let { analyticsLogHandler ->
                        analyticsLogHandler.logInGameContentInteraction(
                            response.message?.detail?.contents?.getCustomContentAction(),
                            response.message?.detail?.contents?.getCustomContentParameters(),
                            response.message?.detail?.contents?.getSettingChanges(),
                            response.message?.detail?.contents?.getTestGroup()
                        )
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun getLoginStatus() {
        // checkedSession is observed on the main thread so that loadUrl runs there. The reply is
        // the word loggedIn or guest. A failed session check also answers guest, so the page can't
        // tell an error from a logged-out user.
        Components.get(UserAccountHandler::class.java)
            ?.checkedSession
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<Session> {
                override fun onSubscribe(d: Disposable) {
                    disposables?.add(d)
                }

                override fun onSuccess(session: Session) {
                    val status = if (session.isUserLoggedInFromSession) "loggedIn" else "guest"
                    webView.loadUrl("javascript:window.Profile.prototype.handleLoginStatus('$status')")
                }

                override fun onError(throwable: Throwable) {
                    Log.d(TAG, "Failed to get checked session")
                    webView.loadUrl("javascript:window.Profile.prototype.handleLoginStatus('guest')")
                }

            })
    }

    @JavascriptInterface
    fun getCurrentProfileId() {
        Components.get(UserAccountHandler::class.java)
            ?.checkedSession
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<Session> {
                override fun onSubscribe(d: Disposable) {
                    disposables?.add(d)
                }

                override fun onSuccess(session: Session) {
                    if (session.isUserLoggedInFromSession) {
                        // The id comes from the profile manager, not from the session. If the
                        // manager or the profile is null, the page receives the quoted text "null"
                        // as the id.
                        val profileId = brileroProfileManager?.currentProfile?.profileId
                        webView.loadUrl("javascript:window.Profile.prototype.handleProfileId(${JSONObject.quote("$profileId")})")
                    } else {
                        webView.loadUrl("javascript:window.Profile.prototype.handleErrorProfileId('Cannot get profile ID for guest user')")
                    }
                }

                override fun onError(throwable: Throwable) {
                    Log.d(TAG, "Failed to get checked session")
                    webView.loadUrl("javascript:window.Profile.prototype.handleErrorProfileId('Failed to get checked session')")
                }

            })
    }

    @JavascriptInterface
    fun selectAvatar() {
        // The avatar picker opens only when both a current real profile and a Navigator exist. If
        // either is absent, control falls through to the 'Profile is null' reply below.
        val profile: ProfileData? = brileroProfileManager?.currentRealProfile
        if (profile != null) {
            // Navigate to Create profile
            val navigator = Components.get(Navigator::class.java)
            if (navigator != null) {
                navigator.openCreateProfileWithAvatar(
                    gameAvatarFlowLauncher = gameSelectAvatarFlowLauncher,
                    onError = { errorMessage: String? ->
                        handleSelectAvatarError(errorMessage)
                    },
                    currentProfileData = profile,
                    createProfileStartFlow = CreateProfileStartFlow.GAME_SELECT_AVATAR_FLOW,
                    orientation = this@JavaScriptInterface.orientation,
                    afterParentalGate = false,
                    isLightTheme = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false,
                    profileAvatarDisplayModel = null
                )
                return
            }
        }
        // WebView calls interface methods on its own bridge thread, so the reply is posted to the
        // view's thread before loadUrl runs.
        webView.post { webView.loadUrl("javascript:window.Profile.prototype.handleErrorSelectAvatar('Profile is null')") }
    }

    private fun handleSelectAvatarError(errorMessage: String?) {
        // Failures reported by Navigator are sent to the page as a quoted message, which is empty
        // when no text was given.
        webView.loadUrl("javascript:window.Profile.prototype.handleErrorSelectAvatar(${JSONObject.quote(errorMessage ?: "")})")
        Log.d(TAG, "selectAvatar onError:$errorMessage.")
    }

    @JavascriptInterface
    fun editAvatar() {
        // Avatar lists are loaded first, and the editor opens only after they arrive, using the
        // entry whose id equals the profile's activeAvatarId. If no entry matches, the page gets
        // 'Active avatar is null' and nothing opens. If loading fails, handleLoadAvatarsError
        // sends the edit error instead.
        loadProfileAvatars { profileAvatarDisplayModelList ->
            brileroProfileManager?.let { brileroProfileManager ->
                brileroProfileManager.currentRealProfile?.let { currentProfile ->
                    val activeAvatarDisplayModel = profileAvatarDisplayModelList.firstOrNull {
                        ((it as ProfileAvatarDisplayModelImpl).id == currentProfile.activeAvatarId)
                    } as ProfileAvatarDisplayModelImpl?
                    if (activeAvatarDisplayModel == null) {
                        webView.loadUrl("javascript:window.Profile.prototype.handleErrorEditAvatar('Active avatar is null')")
                        return@loadProfileAvatars
                    }

                    // Unlike selectAvatar, this path sends no reply to the page when there is no
                    // Navigator.
                    val navigator = Components.get(Navigator::class.java)
                    navigator?.openCreateProfileWithAvatar(
                        gameAvatarFlowLauncher = gameEditAvatarFlowLauncher,
                        onError = { errorMessage: String? ->
                            handleEditAvatarError(errorMessage)
                        },
                        currentProfileData = currentProfile,
                        createProfileStartFlow = CreateProfileStartFlow.GAME_EDIT_AVATAR_FLOW,
                        orientation = this@JavaScriptInterface.orientation,
                        afterParentalGate = false,
                        isLightTheme = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig ?: false,
                        profileAvatarDisplayModel = activeAvatarDisplayModel
                    )
                } ?: run {
                    // A null profile and a null manager report the same 'Profile is null' text.
                    webView.loadUrl("javascript:window.Profile.prototype.handleErrorEditAvatar('Profile is null')")
                }
            } ?: run {
                webView.loadUrl("javascript:window.Profile.prototype.handleErrorEditAvatar('Profile is null')")
            }
        }
    }

    private fun handleEditAvatarError(errorMessage: String?) {
        // Same reply shape as handleSelectAvatarError, aimed at the edit handler.
        webView.loadUrl("javascript:window.Profile.prototype.handleErrorEditAvatar(${JSONObject.quote(errorMessage ?: "")})")
        Log.d(TAG, "editAvatar onError:$errorMessage.")
    }

    @JavascriptInterface
    fun getAvatarUrls(profileIds: String?, hash: String?) {
        val avatarIds: ArrayList<String>
        try {
            // profileIds must be JSON array text; for example ["a","b"] yields a two-item list.
            // Any parse failure, including text that is not an array, is reported with the hash
            // and the exception message, and no request is made.
            val jsonArr = JSONArray(profileIds)
            val jsonArrSize = jsonArr.length()
            avatarIds = ArrayList(jsonArrSize)
            for (i in 0 until jsonArrSize) {
                val item = jsonArr.getString(i)
                avatarIds.add(item)
            }
        } catch (ex: Exception) {
            // Posted to the view's thread because this catch runs on the interface call's thread.
            webView.post { webView.loadUrl("javascript:window.Profile.prototype.handleErrorWithLoadingAvatars(${JSONObject.quote(hash ?: "")}, ${JSONObject.quote(ex.message ?: "")})") }
            return
        }
        // Nothing is sent back when brileroProfileManager is null.
        brileroProfileManager?.getAvatarUrls(
            avatarIds
        )
            ?.subscribe(
                { avatarUrls ->
                    handleAvatarUrlsSuccess(hash, this, avatarUrls)
                },
                { error ->
                    handleAvatarUrlsError(hash, this, error)
                }
            )?.also { disposables?.add(it) }
    }

    @JavascriptInterface
    fun saveGameProgress(progress: String?) {
        Log.w(TAG, "saveGameProgress()  was called with progress = $progress")

        // A null progress is ignored without a reply. The game is keyed by gameItem.contentId,
        // which is passed on even when it is null.
        progress?.let {
            brileroProfileManager?.saveGameProgress(
                gameItem?.contentId,
                progress = progress
            )?.subscribe(
                {
                    // On success the page is only told that saving finished. The saved text is
                    // used just for logging.
                    handleSaveProgressSuccess(this, progress)
                },
                { saveGameProgressError ->
                    handleSaveProgressError(this, saveGameProgressError)
                }
            )?.also { disposables?.add(it) }
        }
    }

    @JavascriptInterface
    fun getGameProgress() {
        // The reply goes through handleGameProgressSuccess, where a null progress arrives as the
        // text null.
        brileroProfileManager?.getGameProgress(
            gameId = gameItem?.contentId
        )?.subscribe(
            { progress ->
                handleGameProgressSuccess(this, progress)
            },
            { getGameProgressError ->
                handleGameProgressError(this, getGameProgressError)
            }
        )?.also { disposables?.add(it) }
    }

    @JavascriptInterface
    fun getHighScore(highScoreID: String, length: Int, sort: String) {
        // Lookups start only while the host is at least STARTED. getAllHighScores does not use the
        // name and score arguments, so the empty name and the 0.0 only fill the six-value
        // signature of withOneTimeToken.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            withOneTimeToken(::getAllHighScores, highScoreID, "", 0.0, length, sort)
        }
    }

    @JavascriptInterface
    fun addHighScore(
        highScoreID: String,
        name: String,
        score: Double,
        length: Int,
        sort: String
    ) {
        // Unlike getHighScore, there is no lifecycle check before sending. The resulting list is
        // pushed to the page only if the host is started by the time it arrives.
        withOneTimeToken(
            ::sendUpdatedHighScoreList,
            highScoreID,
            name,
            score,
            length,
            sort
        )
    }

    @JavascriptInterface
    fun validateName(name: String?) {
        validateUsername(name)
    }

    private fun validateUsername(name: String?) {
        // A null name or an absent CensorUsernameHandler ends the call without any reply to the
        // page.
        name?.let {
            Components.get(CensorUsernameHandler::class.java)?.let {
                it.validateNameRx(name)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                        SingleObserver<Boolean> {
                        override fun onSubscribe(d: Disposable) {
                            disposables?.add(d)
                        }

                        override fun onSuccess(validate: Boolean) {
                            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                // The Boolean is placed inside single quotes, so the handler
                                // receives the string 'true' or 'false', not a boolean.
                                webView.loadUrl("javascript:window.Highscore.prototype.handleValidateNameResult('$validate')")
                            }
                        }

                        override fun onError(error: Throwable) {
                            // Errors are only logged, and the page gets no result for this name.
                            Log.d(TAG, "Failed to validate name:  " + error.message)
                        }
                    })
            }
        }
    }

    // A fresh Gson is used for each call. Any exception from parsing, such as for a bare word that
    // is not a JSON object, returns null, so showMessage falls back to the raw text.
    private fun parseResponse(json: String): JavaScriptResponse? {
        return try {
            Gson().fromJson(json, JavaScriptResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }

    // Runs doNext with a fresh token from HighScoreHandler and passes the other five values
    // through unchanged. The token is fetched on the io scheduler, and doNext runs on the main
    // thread. An empty token, a failed fetch or an absent handler ends the chain with no reply to
    // the page.
    private fun withOneTimeToken(
        doNext: (String, String, String, Double, Int, String) -> Unit,
        highScoreReference: String,
        screenName: String,
        score: Double,
        count: Int,
        order: String
    ) {
        Components.get(HighScoreHandler::class.java)?.let { highScoreHandler ->
            highScoreHandler.oneTimeToken?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SingleObserver<String> {
                    override fun onSubscribe(d: Disposable) {
                        disposables?.add(d)
                    }

                    override fun onSuccess(token: String) {
                        if (token.isNotEmpty()) {
                            doNext(token, highScoreReference, screenName, score, count, order)
                        }
                    }

                    override fun onError(error: Throwable) {
                        Log.d(TAG, "Failed to receive one time token:  " + error.message)
                    }
                })
        }
    }

    // The handler takes count and order before score and name, so the positional call below
    // reorders the arguments. The returned list is serialized with Gson and sent to handleAdded as
    // one quoted JSON string, but only while the host is at least STARTED.
    private fun sendUpdatedHighScoreList(
        token: String,
        highScoreReference: String,
        adSafeName: String,
        score: Double,
        count: Int,
        order: String
    ) {
        Components.get(HighScoreHandler::class.java).let { highScoreHandler ->
            highScoreHandler?.sendUpdatedHighScoreList(token, highScoreReference, count, order, score, adSafeName)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SingleObserver<List<HighScoreItem>> {
                    override fun onSubscribe(d: Disposable) {
                        disposables?.add(d)
                    }

                    override fun onSuccess(highScores: List<HighScoreItem>) {
                        val highScoresJson = Gson().toJson(highScores)
                        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            webView.loadUrl("javascript:window.Highscore.prototype.handleAdded(${JSONObject.quote(highScoresJson)})")
                        }
                    }

                    override fun onError(error: Throwable) {
                        Log.d(TAG, "Failed to post and receive list of high scores:  " + error.message)
                    }
                })
        }
    }

    // Passes the token, reference, count and order to the handler, and does not use screenName or
    // score. The list comes back as one quoted JSON string for handleLoaded, sent only while the
    // host is at least STARTED, so the page must parse the string itself.
    private fun getAllHighScores(
        token: String,
        highScoreReference: String,
        screenName: String,
        score: Double,
        count: Int,
        order: String
    ) {
        Components.get(HighScoreHandler::class.java)?.let { highScoreHandler ->
            highScoreHandler.getAllHighScores(token, highScoreReference, count, order)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SingleObserver<List<HighScoreItem>> {
                    override fun onSubscribe(d: Disposable) {
                        disposables?.add(d)
                    }

                    override fun onSuccess(highScores: List<HighScoreItem>) {
                        val highScoresJson = Gson().toJson(highScores)
                        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            webView.loadUrl("javascript:window.Highscore.prototype.handleLoaded(${JSONObject.quote(highScoresJson)})")
                        }
                    }

                    override fun onError(error: Throwable) {
                        Log.d(TAG, "Failed to receive list of high scores:  " + error.message)
                    }
                })
        }
    }

    // Zips the custom and shared avatar streams, so doNext runs only after both have emitted.
    // Shared avatars whose avatar.id is in the current real profile's hiddenAvatarIds are dropped
    // before buildCombinedList merges them with the custom ones. For example, with hidden ids [3],
    // a shared avatar with id 3 never reaches doNext. A null profile or a null id list filters
    // nothing. A null manager means doNext never runs.
    private fun loadProfileAvatars(doNext: (profileAvatarDisplayModelList: List<Any>) -> Unit) {
        brileroProfileManager?.let { brileroProfileManager ->
            Observable.zip(
                brileroProfileManager.getCustomProfileAvatars().toObservable(),
                brileroProfileManager.getSharedProfileAvatars().toObservable(),
                { customAvatars, sharedAvatars ->
                    Pair(customAvatars, sharedAvatars)
                }
            ).subscribe(
                { (customProfileAvatars, sharedProfileAvatars) ->
                    sharedProfileAvatars.filter {
                        // apply hiddenAvatarIds filter here: remove shared avatars that have matching ids
                        !(brileroProfileManager.currentRealProfile?.hiddenAvatarIds?.contains(
                            it.avatar.id
                        ) == true)
                    }.let {
                        Log.i(TAG, "loadCustomProfileAvatars: $customProfileAvatars")
                        Log.i(TAG, "loadSharedProfileAvatars: $it")
                        ProfileAvatarDisplayModelImpl.buildCombinedList(
                            it,
                            customProfileAvatars
                        )
                    }.let(doNext)
                },
                { error ->
                    handleLoadAvatarsError(this@JavaScriptInterface, error)
                }
            )?.also { disposables?.add(it) }
        }
    }
}

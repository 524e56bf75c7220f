/*
 * Provides the base fragment for a game web view that launches login, edit-avatar and
 * select-avatar activities and reports their outcome back to the page. Each launcher funnels its
 * ActivityResult into handleActivityResult. That method maps the result code and status extra to a
 * success, error or cancel callback. Each callback builds a JavaScript call and runs it on
 * window.Profile.prototype through the WebView held in binding, which subclasses set.
 */
package de.brilero.vod.ui.game

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentGameWebviewBinding
import de.brilero.vod.ui.generic.BaseFragment
import io.reactivex.disposables.CompositeDisposable

abstract class GameAndAppConnectionFragment : BaseFragment(R.layout.fragment_game_webview) {

    protected var binding: FragmentGameWebviewBinding? = null

    protected val disposables = CompositeDisposable()


    /**
     * The launchers are property initializers, so they are registered during construction, as the
     * Activity Result API requires before the fragment is created. The callbacks declared further
     * down are only read when a result arrives, by which time they are initialized.
     */
    val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()

    ){ result ->
        handleLoginActivityResult(result)
    }

    /**
     * Forwards the result of the login flow to the login callbacks.
     */
    private fun handleLoginActivityResult(result: ActivityResult) {

        // On success the page receives only the 'loggedIn' state; forwardLoginSuccess does not
        // pass the message on.
        handleActivityResult(
            result.resultCode,
            result.data,
            onSuccess = { msg -> forwardLoginSuccess(msg) },
            onError = { msg -> forwardLoginError(msg) },
            onCancel = loginCancelCallback
        )

    }

    val editAvatarLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleEditAvatarActivityResult(result)
    }


    private fun handleEditAvatarActivityResult(result: ActivityResult) {

        // The success callback receives the result's message extra as the avatar id.
        handleActivityResult(
            result.resultCode,
            result.data,
            onSuccess = editAvatarSuccessCallback,
            onError = { msg -> forwardEditAvatarError(msg)},
            onCancel = editAvatarCancelCallback
        )
    }

    val selectAvatarLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleSelectAvatarActivityResult(result)
    }

    private fun handleSelectAvatarActivityResult(result: ActivityResult) {
        handleActivityResult(
            result.resultCode,
            result.data,
            onSuccess = selectAvatarSuccessCallback,
            onError = { msg -> forwardSelectAvatarError(msg)},
            onCancel = selectAvatarCancelCallback
        )
    }


    /**
     * These callbacks are lambda properties so they can be handed directly to handleActivityResult
     * as onSuccess or onCancel.
     */
    protected val loginSuccessCallback = { onLoginSuccess() }

    protected val loginCancelCallback = { onLoginCancel() }

    protected val loginErrorCallback = { msg: String? -> onLoginError(msg) }

    private val editAvatarSuccessCallback = { avatarId: String? ->
        onEditAvatarSuccess(avatarId)
    }

    private val editAvatarCancelCallback = { onEditAvatarCancel() }

    private val editAvatarErrorCallback = { msg: String? ->
        onEditAvatarError(msg)
    }

    private val selectAvatarSuccessCallback = { avatarId: String? ->
        onSelectAvatarSuccess(avatarId)
    }

    private val selectAvatarCancelCallback = { onSelectAvatarCancel() }

    private val selectAvatarErrorCallback = { msg: String? ->
        onSelectAvatarError(msg)
    }

    private fun forwardLoginSuccess(userId: String?) {
        loginSuccessCallback()
    }

    private fun forwardLoginError(msg: String?) {
        loginErrorCallback.invoke(msg)
    }

    private fun forwardEditAvatarError(msg: String?) {
        editAvatarErrorCallback.invoke(msg)
    }

    private fun forwardSelectAvatarError(msg: String?) {
        selectAvatarErrorCallback.invoke(msg)
    }


    //functions that report the outcome of the processes to the web view

    private fun onLoginSuccess() {
        evaluateScript("handleLoginUser('loggedIn')")
        Log.d(JavaScriptInterface.TAG, "login onSuccess:loggedIn.")
    }

    private fun onLoginCancel() {
        evaluateScript("handleLoginUser('guest')")
        Log.d(JavaScriptInterface.TAG, "login onCancel:guest.")
    }

    private fun onLoginError(msg: String?) {
        evaluateScript("handleLoginError('" + escapeScriptArgument(msg) + "')")
        Log.d(JavaScriptInterface.TAG, "login onError:$msg.")
    }

    private fun onEditAvatarSuccess(avatarId: String?) {
        evaluateScript("handleEditAvatarResult('" + escapeScriptArgument(avatarId) + "')")
        Log.d(JavaScriptInterface.TAG, "edit avatar onSuccess:$" + (avatarId ?: "") + ".")
    }

    private fun onEditAvatarCancel() {
        // Cancel reuses the success handler with an empty id. A successful result with a null id
        // produces the same '' call, so the page cannot tell the two apart.
        evaluateScript("handleEditAvatarResult('')")
        Log.d(JavaScriptInterface.TAG, "edit avatar onCancel:guest.")
    }

    private fun onEditAvatarError(msg: String?) {
        evaluateScript("handleErrorEditAvatar('" + escapeScriptArgument(msg) + "')")
        Log.d(JavaScriptInterface.TAG, "edit avatar onError:$msg.")
    }

    private fun onSelectAvatarSuccess(avatarId: String?) {
        evaluateScript("handleSelectAvatarResult('" + escapeScriptArgument(avatarId) + "')")
        Log.d(JavaScriptInterface.TAG, "select avatar onSuccess:$" + (avatarId ?: "") + ".")
    }

    private fun onSelectAvatarCancel() {
        evaluateScript("handleSelectAvatarResult('')")
        Log.d(JavaScriptInterface.TAG, "select avatar onCancel:guest.")
    }

    private fun onSelectAvatarError(msg: String?) {
        evaluateScript("handleErrorSelectAvatar('" + escapeScriptArgument(msg) + "')")
        Log.d(JavaScriptInterface.TAG, "select avatar onError:$msg.")
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private fun escapeScriptArgument(value: String?): String {
        // Backslashes are doubled first; otherwise the backslashes added for quotes and newlines
        // would be doubled as well. For example, it's becomes it\'s and a\b becomes a\\b, while
        // null becomes an empty argument.
        return (value ?: "")
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
    }

    private fun evaluateScript(script: String) {
        // If the binding or its webview is null, the script is dropped without notice. post queues
        // the call on the view's thread.
        binding?.let {
            val webView = it.webview ?: return@let
            webView.post {
                runScript(webView, script)
            }
        }
    }

    private fun runScript(webView: WebView, script: String) {
        // The script is appended to this prefix, so "handleLoginUser('guest')" runs as
        // window.Profile.prototype.handleLoginUser('guest').
        webView.loadUrl("javascript:window.Profile.prototype.$script")
    }

    private fun handleActivityResult(
        resultCode: Int,
        data: Intent?,
        onSuccess: (String?) -> Unit,
        onError: (String?) -> Unit,
        onCancel: () -> Unit
    ) {
        // Any code other than RESULT_OK, including RESULT_CANCELED, counts as cancel, and the
        // extras are not read.
        if (resultCode != Activity.RESULT_OK) {
            onCancel()
            return
        }

        val rawStatus = data?.getStringExtra(GameAppConnectionResult.EXTRA_STATUS)
        // A missing status, or a name that valueOf rejects (it is case-sensitive, so "success"
        // fails), falls back to ERROR.
        val status = rawStatus?.let {
            runCatching { GameAppConnectionResultStatus.valueOf(it) }.getOrNull()
        } ?: GameAppConnectionResultStatus.ERROR
        val extraMessageValue = data?.getStringExtra(GameAppConnectionResult.EXTRA_MESSAGE)

        when (status) {
            GameAppConnectionResultStatus.SUCCESS -> onSuccess(extraMessageValue)
            GameAppConnectionResultStatus.ERROR -> onError(extraMessageValue)
            GameAppConnectionResultStatus.CANCELED -> onCancel()
        }
    }

    companion object

    /**
     * These are the extra keys the launched activities must use to report their status and
     * message.
     */
    object GameAppConnectionResult {
        const val EXTRA_STATUS = "extra_status"
        const val EXTRA_MESSAGE = "extra_message"
    }

    enum class GameAppConnectionResultStatus {
        SUCCESS,
        ERROR,
        CANCELED
    }

}

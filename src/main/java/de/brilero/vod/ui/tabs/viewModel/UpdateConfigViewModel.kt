/*
 * Base for view models that switch the config from inside the app. saveSelectedConfig persists the
 * toggolino fallback flag, derives age range and age, and writes them onto the
 * UserAccountHandler's current session with isRemembered false. It logs PROFILE_CHANGED and asks
 * ConfigUpdateHelper to update; on success it updates the session in memory and saves it to the
 * database. Both success and each failure end in the subclass's restartAppWithNewConfig, unless
 * there is no session, which ends the chain without a call. loadProfileContent is a separate path
 * that calls onSelectedConfigSaved once recommendations and genres are loaded.
 */
package de.brilero.vod.ui.tabs.viewModel

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.ConfigChanged
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.profile.ui.viewModel.ScopedViewModel
import de.brilero.vod.ui.utils.ConfigUpdateHelper
import de.brilero.vod.ui.utils.ConfigUpdateListener
import de.brilero.vod.ui.utils.GenreAndRecoUpdateHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class UpdateConfigViewModel : ScopedViewModel() {

    companion object {
        private val TAG = UpdateConfigViewModel::class.simpleName
    }

    /**
     * Each dependency is obtained through LazyComponentDelegate from Components; a null result
     * makes the calls that use it no-ops.
     */
    val brileroProfileManager: BrileroProfileManager? by LazyComponentDelegate {
        Components[BrileroProfileManager::class.java]
    }
    val sharedPreferencesHandler: SharedPreferencesHandler? by LazyComponentDelegate {
        Components[SharedPreferencesHandler::class.java]
    }
    private val userAccountHandler: UserAccountHandler? by LazyComponentDelegate {
        Components[UserAccountHandler::class.java]
    }
    private val configUpdateHelper: ConfigUpdateHelper? by LazyComponentDelegate {
        Components[ConfigUpdateHelper::class.java]
    }
    internal val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate {
        Components[AnalyticsLogHandler::class.java]
    }

    abstract fun onSelectedConfigSaved()

    abstract fun restartAppWithNewConfig()

    /**
     * The preference write runs on the io scheduler. Success goes on to updateConfigFromAccount,
     * while failure still triggers restartAppWithNewConfig.
     */
    protected fun saveSelectedConfig(isToggolino: Boolean) {
        sharedPreferencesHandler?.saveIsToggolinoFallbackConfig(isToggolino)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ updateConfigFromAccount(isToggolino) }, { error -> onSaveToggolinoFallbackError(isToggolino, error) })
            ?.let { disposables.add(it) }
    }

    /**
     * Hands the view model's disposables to the helper and calls onSelectedConfigSaved from its
     * completion callback.
     */
    protected fun loadProfileContent(profileId: String) {
        GenreAndRecoUpdateHelper.loadRecommendationsAndGenres(profileId, disposables) {
            onSelectedConfigSaved()
        }
    }

    private fun updateConfigFromAccount(isToggolino: Boolean) {
        Log.v(TAG, "saveSelectedConfig$(isToggolino = $isToggolino) - saveIsToggolinoFallbackConfig() - onComplete -> updateConfig")
        // Same defaults as the welcome flow: "brilero" and age 6 when no handler is registered.
        val xAgeRange = userAccountHandler?.getXAgeRange(isToggolino) ?: "brilero"
        val xAge = userAccountHandler?.getAge(isToggolino) ?: 6
        applyAgeRange(xAgeRange, xAge)
    }

    private fun applyAgeRange(xAgeRange: String, xAge: Int) {
        // Unlike the welcome flow, the session is read from the handler at call time rather than
        // kept in a field.
        val session = userAccountHandler?.session
        session?.apply {
            this.targetAgeRange = userAccountHandler?.getTargetAgeRange(xAgeRange) ?: "preschool,school"
        }
        session?.xAgeRange = xAgeRange
        session?.xAge = xAge
        // isRemembered is always reset to false on this path, whatever was stored before.
        session?.isRemembered = false

        // Logged as PROFILE_CHANGED; the toggolino flag is true only when the range equals
        // "toggolino" exactly.
        analyticsLogHandler?.configChanged(ConfigChanged.PROFILE_CHANGED.setIsToggolino("toggolino" == xAgeRange), Components[Navigator::class.java]?.isWelcomeScreenShown() ?: false)

        // With no session, neither listener callback runs, so restartAppWithNewConfig is not
        // reached.
        session?.let { argSession ->
            configUpdateHelper?.updateConfig(object : ConfigUpdateListener {
                override fun failed() {
                    Log.e(TAG, "UpdateConfig failed()")
                    // A failed update still restarts the app, so the subclass decides how to
                    // recover.
                    this@UpdateConfigViewModel.restartAppWithNewConfig()
                }

                override fun updated() {
                    Log.v(TAG, "updateConfig() updated()")
                    userAccountHandler?.updateSessionOnlyInMemory(argSession)
                    saveSession()
                }
            })
        }
    }

    private fun saveSession() {
        userAccountHandler?.saveSessionToDb()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ onSessionSaved() }, { error -> onSaveSessionError(error) })
            ?.let { disposables.add(it) }
    }

    private fun onSessionSaved() {
        Log.v(TAG, "saveSessionToDb - onComplete -> restartAppWithNewConfig()")
        // Success and the error handler below both restart, so the config is applied even if the
        // database save failed.
        this.restartAppWithNewConfig()
    }

    private fun onSaveSessionError(error: Throwable) {
        Log.e(TAG, "saveSessionToDb - onError -> -> restartAppWithNewConfig(), error.message = ${error.message}")
        this.restartAppWithNewConfig()
    }

    private fun onSaveToggolinoFallbackError(isToggolino: Boolean, error: Throwable) {
        Log.e(TAG, "saveSelectedConfig$(isToggolino = $isToggolino) - saveIsToggolinoFallbackConfig() - onError -> restartAppWithNewConfig(), error.message = ${error.message}")
        this.restartAppWithNewConfig()
    }
}

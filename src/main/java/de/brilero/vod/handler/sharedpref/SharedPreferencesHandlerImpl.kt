/*
 * Stores the app's settings, consent flags, login and profile state, and small analytics records
 * as key–value pairs in a single private SharedPreferences file, behind the
 * SharedPreferencesHandler interface. Some setters wrap the write in an RxJava Completable, so
 * nothing is stored until something subscribes. The others write as soon as they are called.
 * Writes use either apply, which queues the disk write and returns at once, or commit, which
 * writes synchronously and reports success. Readers return a fixed default when a key is absent,
 * and Gson turns objects into JSON strings and back.
 */
package de.brilero.vod.handler.sharedpref

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.brilero.vod.api.analytics.DataKitten
import de.brilero.vod.api.generic.model.OverwrittenDate
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.settings.model.SystemEndpoint

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Queue
import java.util.concurrent.Callable

/**
 * The context is only used in init to open the preferences file and is not kept as a field.
 */
class SharedPreferencesHandlerImpl(context: Context) : SharedPreferencesHandler {
    /**
     * Assigned once in the init block at the end of the class; Kotlin permits a val without an
     * initializer when every init path sets it.
     */
    private val sharedPreferences: SharedPreferences
    private val gson: Gson = Gson()

    /**
     * Completable.fromAction defers the write: the flag is stored only when the Completable is
     * subscribed, and again on every further subscription. A caller that never subscribes leaves
     * the old value in place.
     */
    override fun saveIsToggolinoFallbackConfig(isToggolino: Boolean): Completable {
        return Completable.fromAction {
            val editor = sharedPreferences.edit()
            editor.putBoolean(IS_TOGGOLINO_CONFIG, isToggolino)
            editor.apply()
        }
    }

    override fun saveSelectedAppLanguage(appLanguage: String): Completable {
        return Completable.fromAction {
            val editor = sharedPreferences.edit()
            editor.putString(SELECTED_APP_LANGUAGE, appLanguage)
            editor.apply()
        }
    }

    /**
     * Only the endpoint's url string is persisted, so getSelectedEndpoint returns a String rather
     * than a SystemEndpoint.
     */
    override fun saveSelectedEndpoint(endpoint: SystemEndpoint): Completable {
        return Completable.fromAction {
            val editor = sharedPreferences.edit()
            editor.putString(SELECTED_ENDPOINT, endpoint.url)
            // commit writes synchronously on the subscribing thread and returns whether the write
            // reached storage. A false result skips the log line, but the Completable still
            // completes normally.
            val commit = editor.commit()
            if (commit) {
                Log.d(TAG, "Override config endpoint " + endpoint.url)
            }
        }
    }

    override fun saveFirstTimeSetupDone(done: Boolean): Completable {
        return Completable.fromAction {
            val editor = sharedPreferences.edit()
            editor.putBoolean(IS_FIRST_TIME_SETUP, done)
            editor.apply()
        }
    }

    /**
     * Not wrapped in a Completable, so the value is queued for writing as soon as this is called.
     */
    override fun saveFirstAssetConsumedFirebaseEventEmitted(emitted: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(FIRST_ASSET_CONSUMED_FIREBASE_EVENT_EMITTED, emitted)
        editor.apply()
    }



    override fun saveIsConfigRemembered(isRemembered: Boolean): Completable {
        return Completable.fromAction {
            val editor = sharedPreferences.edit()
            editor.putBoolean(IS_CONFIG_REMEMBERED, isRemembered)
            editor.apply()
        }
    }

    /**
     * commit blocks the subscribing thread until the file is written, and its Boolean result is
     * discarded. Any later read sees the new value as soon as the Completable completes.
     */
    override fun savePreviewMode(enabled: Boolean): Completable {
        return Completable.fromAction {
            val editor = sharedPreferences.edit()
            editor.putBoolean(PREVIEW_MODE, enabled)
            editor.commit()
        }
    }

    override fun saveMediaSamplingOn(enabled: Boolean): Completable {
        return Completable.fromAction {
            val editor = sharedPreferences.edit()
            editor.putBoolean(MEDIA_SAMPLING_ON, enabled)
            editor.commit()
        }
    }

    override fun saveGamePerformancePreviewMode(enabled: Boolean): Completable {
        return Completable.fromAction {
            val editor = sharedPreferences.edit()
            editor.putBoolean(GAME_PERFORMANCE_PREVIEW_MODE, enabled)
            editor.commit()
        }
    }

    override fun saveAppInstallSource(appInstallSource: String): Completable {
        return Completable.fromAction {
            val editor = sharedPreferences.edit()
            editor.putString(APP_INSTALL_SOURCE, appInstallSource)
            editor.apply()
        }
    }



    /**
     * Reads back the flag written by savePreviewMode and gives false until that has been saved.
     */
    override fun isPreviewMode(): Boolean {
        return sharedPreferences.getBoolean(PREVIEW_MODE, false)
    }

    override fun isMediaSamplingOn(): Boolean {
        return sharedPreferences.getBoolean(MEDIA_SAMPLING_ON, false)
    }

    override fun isGamePerformancePreviewMode(): Boolean {
        return sharedPreferences.getBoolean(GAME_PERFORMANCE_PREVIEW_MODE, false)
    }

    override fun getAppInstallSource(): String {
        // The stored value, or "not_identified" when none has been saved. The elvis turns the
        // nullable result of getString into the non-null String the interface promises.
        return sharedPreferences.getString(APP_INSTALL_SOURCE, DEFAULT_APP_INSTALL_SOURCE)?: DEFAULT_APP_INSTALL_SOURCE
    }

    // The saved language, or the default one until a language has been saved.
    override fun getSelectedAppLanguage(): String {
        return sharedPreferences.getString(SELECTED_APP_LANGUAGE, DEFAULT_LANGUAGE) ?: DEFAULT_LANGUAGE
    }

    override fun getSelectedEndpoint(): String {
        // Gives an empty string rather than null when no endpoint has been saved.
        return sharedPreferences.getString(SELECTED_ENDPOINT, "")?: ""
    }

    override fun isFirstTimeSetupDone(): Boolean {
        return sharedPreferences.getBoolean(IS_FIRST_TIME_SETUP, false)
    }

    override fun isFirstAssetConsumedFirebaseEventEmitted() : Boolean {
       return sharedPreferences.getBoolean(FIRST_ASSET_CONSUMED_FIREBASE_EVENT_EMITTED, false)
    }

    /**
     * Single.fromCallable reads the flag when the Single is subscribed, not when this method is
     * called, so a save made in between is seen. It uses the same key as isConfigRemembered.
     */
    override fun singleIsConfigRemembered(): Single<Boolean> {
        return Single.fromCallable(
            Callable {
                sharedPreferences.getBoolean(
                    IS_CONFIG_REMEMBERED,
                    false
                )
            }
        )
    }

    override fun isConfigRemembered(): Boolean {
        return sharedPreferences.getBoolean(IS_CONFIG_REMEMBERED, false)
    }





    /**
     * Stored under the key string "LAST_CONFIG_UPDATE"; the reader below returns 0 until a
     * timestamp has been saved.
     */
    override fun saveUpdateServerTime(timestamp: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(TIMESTAMP_KEY, timestamp)
        editor.apply()
    }

    override fun getUpdateServerTime(): Long {
        return sharedPreferences.getLong(TIMESTAMP_KEY, 0)
    }

    override fun saveConsent(consent: String) {
        val editor = sharedPreferences.edit()
        editor.putString(CONSENT_KEY, consent)
        editor.apply()
    }

    /**
     * Gives null when no consent has been saved, unlike the string getters that default to "".
     */
    override fun getConsent(): String? {
        return sharedPreferences.getString(CONSENT_KEY, null)
    }

    override fun setStoreAndAccessConsent(access: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(STORE_AND_ACCESS_CONSENT, access)
        editor.apply()
    }

    override fun isStoreAndAccessConsent(): Boolean {
        return sharedPreferences.getBoolean(STORE_AND_ACCESS_CONSENT, false)
    }

    override fun saveAdobeConsentGiven(adobeConsentGiven: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(ADOBE_CONSENT_GIVEN, adobeConsentGiven)
        editor.apply()
    }

    override fun isAdobeConsentGiven(): Boolean {
        return sharedPreferences.getBoolean(ADOBE_CONSENT_GIVEN, false)
    }

    override fun saveOblanorConsentGiven(oblanorConsentGiven: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(OBLANOR_CONSENT_GIVEN, oblanorConsentGiven)
        editor.apply()
    }

    override fun isOblanorConsentGiven(): Boolean {
        return sharedPreferences.getBoolean(OBLANOR_CONSENT_GIVEN, false)
    }

    override fun saveConsentAcceptStatus(consentStatus: String) {
        val editor = sharedPreferences.edit()
        editor.putString(CONSENT_STATUS_KEY, consentStatus)
        editor.apply()
    }

    /**
     * Null until saveConsentAcceptStatus has run, so callers must handle the absent case.
     */
    override fun getConsentAcceptStatus(): String? {
        return sharedPreferences.getString(CONSENT_STATUS_KEY, null)
    }

    override fun getDataKittenOptedOut(): Boolean {
        return sharedPreferences.getBoolean(DATA_KITTEN_OPTED_OUT, false)
    }

    override fun isToggolinoFallbackConfig(): Boolean {
        return sharedPreferences.getBoolean(IS_TOGGOLINO_CONFIG, false)
    }

    override fun setDataKittenOptedOut(dataKittenOptedOut: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(DATA_KITTEN_OPTED_OUT, dataKittenOptedOut)
        editor.apply()
    }

    /**
     * Defaults to "" but may still be null at the type level; saving null removes the entry, after
     * which this returns "" again.
     */
    override fun getCustomSplashAnimationUrlBrilero(): String? {
        return sharedPreferences.getString(CUSTOM_SPLASH_ANIMATION_URL_BRILERO, "")
    }

    /**
     * Logs the url at debug level before queuing the write.
     */
    override fun saveCustomSplashAnimationUrlBrilero(url: String?) {
        Log.d("SPLASH_SCREEN_CONFIGURATION", "saveCustomSplashAnimationUrlBrilero: " + url)
        val editor = sharedPreferences.edit()
        editor.putString(CUSTOM_SPLASH_ANIMATION_URL_BRILERO, url)
        editor.apply()
    }

    override fun getCustomSplashAnimationUrlToggolino(): String? {
        return sharedPreferences.getString(CUSTOM_SPLASH_ANIMATION_URL_TOGGOLINO, "")
    }

    override fun saveCustomSplashAnimationUrlToggolino(url: String?) {
        Log.d("SPLASH_SCREEN_CONFIGURATION", "saveCustomSplashAnimationUrlToggolino: " + url)
        val editor = sharedPreferences.edit()
        editor.putString(CUSTOM_SPLASH_ANIMATION_URL_TOGGOLINO, url)
        editor.apply()
    }

    override fun saveSuccessfulLogin(value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(SUCCESSFUL_LOGIN, value)
        editor.apply()
    }

    /**
     * Unlike the other plain setters, this one returns the result of commit: true once the value
     * is on disk, false if the write failed. The write blocks the calling thread.
     */
    override fun saveShouldShowSuccessfulLogin(value: Boolean): Boolean {
        val editor = sharedPreferences.edit()
        editor.putBoolean(SHOULD_SHOW_SUCCESSFUL_LOGIN, value)
        return editor.commit()
    }

    override fun getShouldShowSuccessfulLogin(): Boolean {
        return sharedPreferences.getBoolean(SHOULD_SHOW_SUCCESSFUL_LOGIN, false)
    }

    /**
     * Written with commit, so the call blocks until the value is on disk; the success result is
     * dropped.
     */
    override fun saveExperienceCloudId(value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(ECID, value)
        editor.commit()
    }

    override fun getSuccessfulLogin(): Boolean {
        return sharedPreferences.getBoolean(SUCCESSFUL_LOGIN, false)
    }

    override fun saveIsFirstTimeProfileSelection(value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(FIRST_TIME_PROFILE_SELECTION, value)
        editor.apply()
    }

    override fun isFirstTimeProfileSelection(): Boolean {
        return sharedPreferences.getBoolean(FIRST_TIME_PROFILE_SELECTION, false)
    }

    override fun saveOpenProfileOverviewAfterSuccessfulLogin(value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(SAVE_OPEN_PROFILE_OVERVIEW_AFTER_SUCCESSFUL_LOGIN, value)
        editor.apply()
    }

    override fun getOpenProfileOverviewAfterSuccessfulLogin(): Boolean {
        return sharedPreferences.getBoolean(
            SAVE_OPEN_PROFILE_OVERVIEW_AFTER_SUCCESSFUL_LOGIN,
            false
        )
    }

    override fun saveDisableRefreshTokenUpdate(value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(DISABLE_REFRESH_TOKEN_UPDATE, value)
        editor.apply()
    }

    override fun getDisableRefreshTokenUpdate(): Boolean {
        return sharedPreferences.getBoolean(DISABLE_REFRESH_TOKEN_UPDATE, false)
    }

    /**
     * Written synchronously with commit, so a read straight after the call, or from a new process,
     * sees the value.
     */
    override fun saveSuccessfulLogout(value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(SUCCESSFUL_LOGOUT, value)
        editor.commit()
    }

    override fun getSuccessfulLogout(): Boolean {
        return sharedPreferences.getBoolean(SUCCESSFUL_LOGOUT, false)
    }

    override fun saveLoginAborted(value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(ABORTED_LOGIN, value)
        editor.apply()
    }

    override fun getLoginAborted(): Boolean {
        return sharedPreferences.getBoolean(ABORTED_LOGIN, false)
    }


    /**
     * The caller's uName is used directly as the preference key in the same file as the fixed
     * keys. A uName equal to one of the constant key strings would therefore replace that setting.
     */
    override fun saveVotingUuid(uName: String?, uuid: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(uName, uuid)
        editor.apply()
    }

    /**
     * Gives "" when nothing was saved under this uName.
     */
    override fun getVotingUuid(uName: String?): String? {
        return sharedPreferences.getString(uName, "")
    }

    /**
     * Each midroll id becomes its own Boolean key, so the file gains one entry per distinct id
     * saved. None of the methods here remove those entries.
     */
    override fun saveMidrollEventIsSent(midrollId: String, isSaved: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(midrollId, isSaved)
        editor.apply()
    }

    override fun getMidrollEventIsSent(midrollId: String): Boolean {
        return sharedPreferences.getBoolean(midrollId, false)
    }

    /**
     * Gson serialises the whole queue to one JSON array string, and a later save replaces the
     * earlier queue completely.
     */
    override fun saveUnsentDataKittenQueue(unsentDatakittens: Queue<DataKitten>) {
        val jsonPlayer = gson.toJson(unsentDatakittens)
        val editor = sharedPreferences.edit()
        editor.putString(DATA_KITTEN_QUEUE, jsonPlayer)
        editor.apply()
    }

    /**
     * When nothing has been saved the stored string is "", for which Gson returns null. A stored
     * value that isn't valid JSON for this type makes fromJson throw.
     */
    override fun getUnsentDataKittenQueue(): Queue<DataKitten>? {
        val jsonString = sharedPreferences.getString(DATA_KITTEN_QUEUE, "")
        // The anonymous TypeToken subclass captures the generic type, so Gson knows the elements
        // are DataKitten objects rather than untyped maps.
        val listType = object : TypeToken<Queue<DataKitten?>?>() {}.type
        return gson.fromJson(jsonString, listType)
    }

    /**
     * Replaces any earlier date and returns commit's success flag after a synchronous write.
     */
    override fun saveOverwrittenDate(overwrittenDate: OverwrittenDate): Boolean {
        val jsonPlayer = gson.toJson(overwrittenDate)
        val editor = sharedPreferences.edit()
        editor.putString(OVERWRITTEN_DATE, jsonPlayer)
        return editor.commit()
    }

    /**
     * Returns null until a date has been saved, because Gson gives null for the empty default
     * string.
     */
    override fun getOverwrittenDate(): OverwrittenDate? {
        val jsonString = sharedPreferences.getString(OVERWRITTEN_DATE, "")
        val listType = object : TypeToken<OverwrittenDate?>() {}.type
        return gson.fromJson(
            jsonString, listType
        )
    }


    override fun getExperienceCloudId(): String? {
        return sharedPreferences.getString(ECID, "")
    }

    /**
     * An Int, not a Boolean, so callers can store more than two states. It reads as 0 until first
     * saved.
     */
    override fun saveReceivePushNotificationPermissionPopupSeen(value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(
            RECEIVE_PUSH_NOTIFICATION_PERMISSION_POPUP_SEEN,
            value
        )
        editor.apply()
    }

    override fun getReceivePushNotificationPermissionPopupSeen(): Int {
        return sharedPreferences.getInt(
            RECEIVE_PUSH_NOTIFICATION_PERMISSION_POPUP_SEEN,
            DEFAULT_RECEIVE_PUSH_NOTIFICATION_POPUP_SEEN_DEFAULT_VALUE
        )
    }

    override fun saveAdsExistsForCurrentAsset(adsExists: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(ADS_EXISTS_FOR_CURRENT_ASSET, adsExists)
        editor.apply()
    }

    override fun getAdsExistsForCurrentAsset(): Boolean {
        return sharedPreferences.getBoolean(ADS_EXISTS_FOR_CURRENT_ASSET, false)
    }

    /**
     * The reader below returns "" rather than null when no profile has been selected.
     */
    override fun setSelectedProfileId(profileId: String) {
        val editor = sharedPreferences.edit()
        editor.putString(SELECTED_PROFILE_ID, profileId)
        editor.apply()
    }

    override fun getSelectedProfileId(): String? {
        return sharedPreferences.getString(SELECTED_PROFILE_ID, "")
    }


    /**
     * commit makes this flag durable before the method returns, so a read straight after the call
     * sees it.
     */
    override fun configWasChangedAfterProfileSynchronization(changed: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(CONFIG_WAS_CHANGED_AFTER_PROFILE_SYNCHRONIZATION, changed)
        editor.commit()
    }

    override fun getConfigWasChangedAfterProfileSynchronization(): Boolean {
        return sharedPreferences.getBoolean(
            CONFIG_WAS_CHANGED_AFTER_PROFILE_SYNCHRONIZATION,
            false
        )
    }

    override fun saveGuestWelcomeScreenAdobeTarget(target: String) {
        val editor = sharedPreferences.edit()
        editor.putString(GUEST_WELCOME_SCREEN_ADOBE_TARGET, target)
        editor.apply()
    }

    override fun getGuestWelcomeScreenAdobeTarget(): String? {
        return sharedPreferences.getString(GUEST_WELCOME_SCREEN_ADOBE_TARGET, "")
    }

    override fun saveGuestWelcomeScreenTargetGroup(targetGroup: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(GUEST_WELCOME_SCREEN_TARGET_GROUP, targetGroup)
        editor.apply()
    }

    override fun getGuestWelcomeScreenTargetGroup(): String? {
        return sharedPreferences.getString(GUEST_WELCOME_SCREEN_TARGET_GROUP, "")
    }

    /**
     * Only ever writes true; none of the methods here set it back to false.
     */
    override fun setConfigSelectedAtLeastOnce() {
        val editor = sharedPreferences.edit()
        editor.putBoolean(CONFIG_SELECTED_AT_LEAST_ONES, true)
        editor.apply()
    }

    override fun isConfigSelectedAtLeastOnce(): Boolean {
        return sharedPreferences.getBoolean(CONFIG_SELECTED_AT_LEAST_ONES, false)
    }

    /**
     * The string values below are the names stored on disk, so renaming one makes data saved under
     * the old name unreachable. Keys are case-sensitive, which is why the mix of upper- and
     * lower-case spellings must stay as written.
     */
    companion object {
        /**
         * Used as the log tag in saveSelectedEndpoint.
         */
        private val TAG: String = SharedPreferencesHandlerImpl::class.java.canonicalName

        private const val TIMESTAMP_KEY = "LAST_CONFIG_UPDATE"
        private const val CONSENT_KEY = "USER_CONSENT"
        private const val STORE_AND_ACCESS_CONSENT = "STORE_AND_ACCESS_CONSENT"
        private const val ADOBE_CONSENT_GIVEN = "ADOBE_CONSENT_GIVEN"
        private const val OBLANOR_CONSENT_GIVEN = "OBLANOR_CONSENT_GIVEN"
        private const val CONSENT_STATUS_KEY = "CONSENT_STATUS_KEY"
        private const val DATA_KITTEN_OPTED_OUT = "DATA_KITTEN_OPTED_OUT"
        private const val IS_TOGGOLINO_CONFIG = "IS_TOGGOLINO_CONFIG"
        /**
         * Name of the one preferences file that holds every key below, including the
         * caller-supplied voting and midroll keys.
         */
        private const val THREE_READY_SHARED_PREFERENCES = "BrileroSharedPreferences"
        private const val CUSTOM_SPLASH_ANIMATION_URL_BRILERO =
            "CUSTOM_SPLASH_ANIMATION_URL_BRILERO"
        private const val CUSTOM_SPLASH_ANIMATION_URL_TOGGOLINO =
            "CUSTOM_SPLASH_ANIMATION_URL_TOGGOLINO"
        private const val SUCCESSFUL_LOGIN = "SUCCESSFUL_LOGIN"
        private const val SHOULD_SHOW_SUCCESSFUL_LOGIN = "SHOULD_SHOW_SUCCESSFUL_LOGIN"
        private const val ABORTED_LOGIN = "ABORTED_LOGIN"
        private const val SUCCESSFUL_LOGOUT = "SUCCESSFUL_LOGOUT"
        private const val FIRST_TIME_PROFILE_SELECTION = "FIRST_TIME_PROFILE_SELECTION"
        private const val SAVE_OPEN_PROFILE_OVERVIEW_AFTER_SUCCESSFUL_LOGIN =
            "SAVE_OPEN_PROFILE_OVERVIEW_AFTER_SUCCESSFUL_LOGIN"
        private const val DISABLE_REFRESH_TOKEN_UPDATE = "DISABLE_REFRESH_TOKEN_UPDATE"
        private const val ACTIVE_AVATAR = "ACTIVE_AVATAR"
        private const val NUMBER_AVATARS = "NUMBER_AVATARS"
        private const val ECID = "ECID"
        private const val DATA_KITTEN_QUEUE = "DATA_KITTEN_QUEUE"
        private const val OVERWRITTEN_DATE = "OVERWRITTEN_DATE"
        private const val RECEIVE_PUSH_NOTIFICATION_PERMISSION_POPUP_SEEN =
            "RECEIVE_PUSH_NOTIFICATION_PERMISSION_POPUP_SEEN"
        /**
         * Returned by getReceivePushNotificationPermissionPopupSeen until a value has been saved.
         */
        private const val DEFAULT_RECEIVE_PUSH_NOTIFICATION_POPUP_SEEN_DEFAULT_VALUE = 0
        private const val ADS_EXISTS_FOR_CURRENT_ASSET =
            "ADS_EXISTS_FOR_CURRENT_ASSET"
        private const val SELECTED_PROFILE_ID = "SELECTED_PROFILE_ID"
        private const val CONFIG_WAS_CHANGED_AFTER_PROFILE_SYNCHRONIZATION =
            "CONFIG_WAS_CHANGED_AFTER_PROFILE_SYNCHRONIZATION"
        private const val GUEST_WELCOME_SCREEN_ADOBE_TARGET =
            "GUEST_WELCOME_SCREEN_ADOBE_TARGET"
        private const val GUEST_WELCOME_SCREEN_TARGET_GROUP =
            "GUEST_WELCOME_SCREEN_TARGET_GROUP"
        /**
         * The stored key string must match exactly what earlier installs wrote, spelling included.
         */
        private const val CONFIG_SELECTED_AT_LEAST_ONES =
            "CONFIG_SELECTED_AT_LEAST_ONES"
        private const val IS_CONFIG_REMEMBERED: String = "IS_CONFIG_REMEMBERED"
        private const val PREVIEW_MODE = "PREVIEW_MODE"
        private const val MEDIA_SAMPLING_ON = "media_sampling_on"
        private const val GAME_PERFORMANCE_PREVIEW_MODE = "GAME_PERFORMANCE_PREVIEW_MODE"
        private const val APP_INSTALL_SOURCE = "APP_INSTALL_SOURCE"
        /**
         * Returned by getAppInstallSource when no install source has been saved.
         */
        private const val DEFAULT_APP_INSTALL_SOURCE = "not_identified"


        private const val IS_FIRST_TIME_SETUP = "is_first_time_setup"
        private const val FIRST_ASSET_CONSUMED_FIREBASE_EVENT_EMITTED = "first_asset_consumed_firebase_event_emitted"
        private const val SELECTED_ENDPOINT = "SELECTED_ENDPOINT"
        private const val SELECTED_APP_LANGUAGE = "SELECTED_APP_LANGUAGE"
        /**
         * getSelectedAppLanguage() returns this until a language has been saved.
         */
        private const val DEFAULT_LANGUAGE = "de"
    }

    /**
     * Opens the file in MODE_PRIVATE, so only this app can read it. Every instance of this class
     * opens the same named file, so separate handlers see each other's writes.
     */
    init {
        sharedPreferences =
            context.getSharedPreferences(THREE_READY_SHARED_PREFERENCES, Context.MODE_PRIVATE)
    }
}

/*
 * Stores the player's settings and playback state in SharedPreferences, with offline licenses kept
 * in a separate OfflinePreferences store. Most values go through the helper as JSON, and some keys
 * hold plain strings, booleans, ints or floats. Suspend accessors move their work onto
 * ioDispatcher with withContext, while the non-suspend ones run on the caller's thread. Two reads
 * migrate old data first: video quality drops a legacy title key, and offline licenses convert a
 * Base64 Java-serialized list into JSON under a new key. Remote configs and playback speeds are
 * stored per client by appending the client identifier to a fixed key prefix.
 */
package de.cyletra.vp2gen.core.player

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.audio.AudioServiceConfig
import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.config.model.PlayerSession
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.PlayerDisabledVideoTrack
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.PlayerLanguage
import de.cyletra.vp2gen.npaw.model.PlayerNpawConfig
import de.cyletra.vp2gen.offline.model.RenewableLicense
import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import de.cyletra.vp2gen.speed.PlayerSpeedProvider
import de.cyletra.vp2gen.util.Base64Util
import de.cyletra.vp2gen.util.OfflinePreferences
import de.gartenia.player.api.User
import java.io.ByteArrayInputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Writes made directly here use apply(), or the core-ktx edit block, which applies by default.
 * ioDispatcher defaults to Dispatchers.IO and is the only dispatcher the suspend accessors switch
 * to.
 */
class PlayerPreferences(
    internal val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val offlinePreferences: OfflinePreferences,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    internal val helper: PlayerPreferenceHelper,
    private val base64Util: Base64Util = Base64Util(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerCoreContextAwareKoinComponent {

    internal suspend fun setLanguage(language: PlayerLanguage) {
        withContext(ioDispatcher) {
            helper.saveAsJson(PREFS_LANGUAGE, language)
        }
    }

    /**
     * Falls back to PlayerLanguage.german whenever the helper yields null for the stored language.
     */
    internal suspend fun getLanguage(): PlayerLanguage {
        return withContext(ioDispatcher) {
            helper.getJsonString(
                PREFS_LANGUAGE,
                PlayerLanguage::class.java
            ) ?: PlayerLanguage.german
        }
    }

    suspend fun setVideoQuality(quality: PlayerVideoQuality?) {
        withContext(ioDispatcher) {
            helper.saveAsJson(PREFS_VIDEO_QUALITY, quality)
        }
    }

    /**
     * Runs the legacy-key cleanup first on every call. The contains check returns null for an
     * absent key without asking the helper to parse anything.
     */
    fun getVideoQuality(): PlayerVideoQuality? {
        migrateVideoQuality()
        return if (sharedPreferences.contains(PREFS_VIDEO_QUALITY))
            helper.getJsonString(
                PREFS_VIDEO_QUALITY,
                PlayerVideoQuality::class.java
            )
        else
            null
    }

    /**
     * Removes the legacy title key if it is present, so later reads only see the JSON quality
     * entry; the contains check keeps repeated calls from writing.
     */
    private fun migrateVideoQuality() {
        if (sharedPreferences.contains(PREFS_VIDEO_QUALITY_TITLE)) {
            sharedPreferences.edit().remove(PREFS_VIDEO_QUALITY_TITLE).apply()
        }
    }

    /**
     * The boolean flag records whether a subtitle is chosen. A null language stores false and
     * removes the JSON entry, which turns subtitles off.
     */
    internal suspend fun setSubtitle(language: PlayerLanguage?) {
        withContext(ioDispatcher) {
            sharedPreferences.edit {
                putBoolean(PREFS_USER_SUBTITLE_ENABLE, language != null)
                if (language != null)
                    helper.saveAsJson(PREFS_USER_SUBTITLE, language)
                else
                    remove(PREFS_USER_SUBTITLE)
            }
        }
    }

    internal suspend fun getSubtitle(): PlayerLanguage? {
        return withContext(ioDispatcher) {
            // The flag gates the read, so a leftover subtitle entry is ignored while the flag is
            // false or was never written.
            if (sharedPreferences.getBoolean(PREFS_USER_SUBTITLE_ENABLE, false))
                helper.getJsonString(
                    PREFS_USER_SUBTITLE,
                    PlayerLanguage::class.java
                )
            else
                null
        }
    }

    suspend fun setRemoteConfig(clientIdentifier: String, remoteConfig: RemoteConfig) {
        withContext(ioDispatcher) {
            val remoteConfigString = gson.toJson(remoteConfig)
            // Each client gets its own key, the prefix followed by the identifier. For example,
            // identifier "tv" is stored under "remoteConfigtv".
            sharedPreferences
                .edit()
                .putString(REMOTE_CONFIG + clientIdentifier, remoteConfigString)
                .apply()
        }
    }

    /**
     * Same key construction as setRemoteConfig; an absent key yields null before any parsing is
     * tried.
     */
    fun getRemoteConfig(clientIdentifier: String): RemoteConfig? {
        return (REMOTE_CONFIG + clientIdentifier).let {
            if (sharedPreferences.contains(it))
                retrieveRemoteConfig(it)
            else
                null
        }
    }

    /**
     * Finds every key starting with the remote-config prefix and removes them all in one edit,
     * leaving a breadcrumb with the count. It returns the client identifiers with the prefix
     * stripped, so "remoteConfigtv" becomes "tv". With no matching keys there is no breadcrumb and
     * no edit, and the result is an empty list.
     */
    internal suspend fun clearRemoteConfigs(): List<String> {
        return withContext(ioDispatcher) {
            sharedPreferences.all.keys.filter {
                it.startsWith(REMOTE_CONFIG)
            }.also {
                if (it.isNotEmpty()) {
                    errorReportingProvider.leaveBreadcrumb("Dropping ${it.size} RemoteConfigs.")
                    sharedPreferences.edit {
                        for (key in it) {
                            remove(key)
                        }
                    }
                }
            }.map {
                it.replace(REMOTE_CONFIG, "")
            }
        }
    }

    /**
     * Any exception from Gson is logged and turned into null, so a malformed stored config reads
     * as if none existed.
     */
    private fun retrieveRemoteConfig(whichConfig: String): RemoteConfig? {
        return sharedPreferences.getString(whichConfig, null)?.let {
            try {
                gson.fromJson(it, RemoteConfig::class.java)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
    }

    /**
     * The deprecated key takes priority. While it exists, the old format is read and migrated;
     * once it is gone, only the JSON entry is read.
     */
    fun getOfflineLicenses(): List<RenewableLicense> {
        return if (offlinePreferences.contains(Companion.PREFS_OFFLINE_KEY_LICENSES_DEPRECATED)) {
            getAndMigrateDeprecatedLicenses()
        } else {
            getLicenses()
        }
    }

    /**
     * A missing key, a null string or a Gson failure all give an empty list rather than an error.
     */
    private fun getLicenses(): List<RenewableLicense> {
        if (offlinePreferences.contains(PREFS_OFFLINE_KEY_LICENSES)) {
            val string = offlinePreferences.getString(Companion.PREFS_OFFLINE_KEY_LICENSES, null)
            if (string != null) {
                try {
                    return gson.fromJson<List<RenewableLicense>>(string, offlineLicensesType)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        return listOf()
    }

    private fun getAndMigrateDeprecatedLicenses(): List<RenewableLicense> {
        // The converted list is written under the JSON key before the old key is removed, so the
        // licenses stay in storage throughout. After this, getOfflineLicenses takes the JSON path.
        // An empty result from an incompatible old entry is also written, and the old key is still
        // removed.
        return getOfflineByteArrayLicenses().also {
            setOfflineLicenses(it)
            offlinePreferences.edit().remove(Companion.PREFS_OFFLINE_KEY_LICENSES_DEPRECATED).apply()
        }
    }

    @Deprecated("Remove this function three month after most users updated to the new version")
    private fun getOfflineByteArrayLicenses(): List<RenewableLicense> {
        // Only InvalidClassException is caught and reported, with an empty list returned. Any
        // other failure from decoding or deserializing propagates to the caller.
        return try {
            val string64 = offlinePreferences.getString(Companion.PREFS_OFFLINE_KEY_LICENSES_DEPRECATED, null)
            if (string64 != null) {
                val bytes = base64Util.decode(string64)
                // The deserialized object is cast to an untyped List, and filterIsInstance keeps
                // only RenewableLicense elements. For example, a list holding two licenses and one
                // other object yields the two licenses.
                val licenses = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as List<*>
                return licenses.filterIsInstance<RenewableLicense>()
            }
            listOf()
        } catch (e: InvalidClassException) {
            errorReportingProvider.report(e, "Incompatible offline licenses in preferences.")
            listOf()
        }
    }

    /**
     * Replaces the whole stored list on each call, so callers must pass every license they want
     * kept.
     */
    fun setOfflineLicenses(list: List<RenewableLicense>) {
        offlinePreferences
            .edit()
            .putString(PREFS_OFFLINE_KEY_LICENSES, gson.toJson(list))
            .apply()
    }

    /**
     * Only the access token is persisted. A null session, or a session whose token is null,
     * removes the key.
     */
    suspend fun setSession(value: PlayerSession?) {
        withContext(ioDispatcher) {
            val accessToken = value?.accessToken
            sharedPreferences.edit {
                if (accessToken != null)
                    putString(SESSION_ACCESS_TOKEN, accessToken)
                else
                    remove(SESSION_ACCESS_TOKEN)
            }
        }
    }

    /**
     * Rebuilds the session from the stored token alone; an absent key gives null.
     */
    suspend fun getSession(): PlayerSession? {
        return withContext(ioDispatcher) {
            if (sharedPreferences.contains(SESSION_ACCESS_TOKEN))
                sharedPreferences
                    .getString(SESSION_ACCESS_TOKEN, null)
                    ?.let { PlayerSession(it) }
            else
                null
        }
    }

    fun setPlayerConfig(value: PlayerConfig?) {
        if (value != null) {
            helper.saveAsJson(PLAYER_CONFIG, value)
        } else {
            sharedPreferences.edit().remove(PLAYER_CONFIG).apply()
        }
    }

    /**
     * Any failure raised while the helper reads or parses the config is reported and mapped to
     * null.
     */
    fun getPlayerConfig(): PlayerConfig? {
        return runCatching {
            helper.getJsonString<PlayerConfig>(
                PLAYER_CONFIG,
                PlayerConfig::class.java
            )
        }.getOrElse {
            errorReportingProvider.report(it)
            null
        }
    }

    internal fun setUserConfig(value: User?) {
        if (value != null) {
            helper.saveAsJson(USER_CONFIG, value)
        } else {
            sharedPreferences.edit().remove(USER_CONFIG).apply()
        }
    }

    /**
     * A CancellationException is rethrown so it is not swallowed as a parse error. Every other
     * failure is reported and read as no user config.
     */
    internal fun getUserConfig(): User? {
        return if (sharedPreferences.contains(USER_CONFIG)) {
            runCatching {
                sharedPreferences.getString(USER_CONFIG, null)?.let {
                    gson.fromJson(it, User::class.java)
                }
            }.getOrElse {
                if (it is CancellationException)
                    throw it
                errorReportingProvider.report(it)
                null
            }
        } else {
            null
        }
    }

    /**
     * Returns the stored device UUID if one exists. Otherwise it generates a random UUID, stores
     * it and returns it, so later calls return the same value.
     */
    fun getFoundationPlayerDeviceUuid(): String {
        return sharedPreferences.run {
            this.takeIf { contains(PLAYER_DEVICE_UUID) }?.getString(PLAYER_DEVICE_UUID, null)
        }
            ?: UUID.randomUUID().toString().also { uuid ->
                sharedPreferences.edit().putString(PLAYER_DEVICE_UUID, uuid).apply()
            }
    }

    suspend fun setPictureInPictureSupported(enable: Boolean) {
        withContext(ioDispatcher) {
            sharedPreferences.edit().putBoolean(PREFS_ENABLE_PICTURE_IN_PICTURE, enable).apply()
        }
    }

    /**
     * Defaults to true when the flag has never been written.
     */
    suspend fun isPictureInPictureSupported(): Boolean {
        return withContext(ioDispatcher) {
            sharedPreferences.getBoolean(PREFS_ENABLE_PICTURE_IN_PICTURE, true)
        }
    }

    /**
     * Uses the list TypeToken so Gson builds PlayerPlayListItem elements rather than untyped maps.
     */
    suspend fun getPlaylist(): List<PlayerPlayListItem>? {
        return withContext(ioDispatcher) {
            helper.getJsonString(PREFS_PLAYLIST, playlistType)
        }
    }

    suspend fun setPlaylist(playlist: List<PlayerPlayListItem>) {
        withContext(ioDispatcher) {
            helper.saveAsJson(PREFS_PLAYLIST, playlist)
        }
    }

    suspend fun setPlaylistIndex(index: Int) {
        withContext(ioDispatcher) {
            sharedPreferences.edit().putInt(PREFS_PLAYLIST_INDEX, index).apply()
        }
    }

    /**
     * Defaults to 0 when no index has been stored.
     */
    suspend fun getPlaylistIndex(): Int {
        return withContext(ioDispatcher) {
            sharedPreferences.getInt(PREFS_PLAYLIST_INDEX, 0)
        }
    }

    suspend fun setSdDowngradeNotificationWasShown(wasShown: Boolean) {
        withContext(ioDispatcher) {
            sharedPreferences.edit().putBoolean(PREFS_SD_DOWNGRADE_NOTIFICATION, wasShown).apply()
        }
    }

    /**
     * Defaults to false until setSdDowngradeNotificationWasShown(true) is called.
     */
    suspend fun getSdDowngradeNotificationWasShown(): Boolean {
        return withContext(ioDispatcher) {
            sharedPreferences.getBoolean(PREFS_SD_DOWNGRADE_NOTIFICATION, false)
        }
    }

    /**
     * Reads the plain string that setZenvotorPlaylistIdemId stores, on the caller's thread, and
     * gives null when it is absent.
     */
    fun getItemIdOfLastLockedContentByZenvotor() =
        sharedPreferences.getString(PREFS_ZENVOTOR_PLAYLIST_ITEM_ID, null)

    /**
     * A null id removes the key, so getItemIdOfLastLockedContentByZenvotor returns null
     * afterwards.
     */
    suspend fun setZenvotorPlaylistIdemId(zenvotorPlaylistItemId: String?) {
        withContext(ioDispatcher) {
            if (zenvotorPlaylistItemId == null) {
                sharedPreferences.edit().remove(PREFS_ZENVOTOR_PLAYLIST_ITEM_ID).apply()
            } else {
                sharedPreferences.edit()
                    .putString(PREFS_ZENVOTOR_PLAYLIST_ITEM_ID, zenvotorPlaylistItemId)
                    .apply()
            }
        }
    }

    /**
     * Read-modify-write: it loads the stored set, adds the index and saves the whole set back.
     * Because it is a set, duplicates collapse. For example, {0, 2} plus 2 stays {0, 2}, and {0,
     * 2} plus 1 becomes {0, 1, 2}.
     */
    internal suspend fun addZenvotorRollAsPlayed(groupIndex: Int) {
        withContext(ioDispatcher) {
            val updatedPlayedRolls = mutableSetOf<Int>().apply {
                addAll(getZenvotorRollsPlayed())
                add(groupIndex)
            }

            helper.saveAsJson(PREFS_ZENVOTOR_ROLLS_PLAYED, updatedPlayedRolls)
        }
    }

    /**
     * Not a suspend function, so it reads on the caller's thread; addZenvotorRollAsPlayed calls it
     * from inside its own withContext block. An absent entry gives an empty set.
     */
    internal fun getZenvotorRollsPlayed(): Set<Int> {
        return helper.getJsonString(PREFS_ZENVOTOR_ROLLS_PLAYED, playedAdIndexesType)
            ?: setOf()
    }

    /**
     * Same read-modify-write as for linear rolls, but on the non-linear key. Its suspend getter is
     * called from within this withContext on the same dispatcher.
     */
    internal suspend fun addZenvotorNonLinearRollAsPlayed(groupIndex: Int) {
        withContext(ioDispatcher) {
            val updatedPlayedRolls = mutableSetOf<Int>().apply {
                addAll(getZenvotorNonLinearRollsPlayed())
                add(groupIndex)
            }

            helper.saveAsJson(PREFS_ZENVOTOR_NON_LINEAR_ROLLS_PLAYED, updatedPlayedRolls)
        }
    }

    /**
     * Returns an empty set when the helper yields null for the non-linear key.
     */
    internal suspend fun getZenvotorNonLinearRollsPlayed(): Set<Int> {
        return withContext(ioDispatcher) {
            helper.getJsonString(PREFS_ZENVOTOR_NON_LINEAR_ROLLS_PLAYED, playedAdIndexesType)
                ?: setOf()
        }
    }

    /**
     * A null config removes the stored entry; otherwise it is saved as JSON through the helper.
     */
    suspend fun setAudioServiceConfig(config: AudioServiceConfig?) {
        withContext(ioDispatcher) {
            if (config != null) {
                helper.saveAsJson(PREFS_AUDIO_SERVICE_CONFIG, config)
            } else {
                sharedPreferences.edit {
                    remove(PREFS_AUDIO_SERVICE_CONFIG)
                }
            }
        }
    }

    suspend fun getAudioServiceConfig(): AudioServiceConfig? {
        return withContext(ioDispatcher) {
            helper.getJsonString(PREFS_AUDIO_SERVICE_CONFIG, AudioServiceConfig::class.java)
        }
    }

    /**
     * Returns null until setZenvoTorUuid has stored a value, or after clearZenvoTorUuid has
     * removed it.
     */
    fun getZenvoTorUuid(): String? = sharedPreferences.getString(PREFS_ZENVOTOR_UUID, null)

    fun setZenvoTorUuid(uuid: String) {
        sharedPreferences.edit().putString(PREFS_ZENVOTOR_UUID, uuid).apply()
    }

    fun clearZenvoTorUuid() {
        sharedPreferences.edit().remove(PREFS_ZENVOTOR_UUID).apply()
    }

    /**
     * The user's track selection of the last playout is dropped, so a new playout starts with the
     * tracks of the stored language and subtitle preferences.
     */
    suspend fun resetSelectedUserTracks() {
        withContext(ioDispatcher) {
            sharedPreferences.edit().remove(PREFS_SELECTED_USER_TRACKS).apply()
        }
    }

    /**
     * The subtitle text style chosen in the last playout is dropped.
     */
    suspend fun resetTextlight() {
        withContext(ioDispatcher) {
            sharedPreferences.edit().remove(PREFS_TEXTLIGHT).apply()
        }
    }

    /**
     * The player view settings of the last playout are dropped.
     */
    suspend fun resetAllPlayerViewSettings() {
        withContext(ioDispatcher) {
            sharedPreferences.edit()
                .remove(PREFS_PLAYER_VIEW_SETTINGS)
                .apply()
        }
    }

    /**
     * Removes both played-roll sets in one edit. The next add then starts from an empty set,
     * because the getters return an empty set for an absent key.
     */
    suspend fun resetRolls() {
        withContext(ioDispatcher) {
            sharedPreferences.edit()
                .remove(PREFS_ZENVOTOR_ROLLS_PLAYED)
                .remove(PREFS_ZENVOTOR_NON_LINEAR_ROLLS_PLAYED)
                .apply()
        }
    }

    suspend fun setSpeed(clientIdentifier: String, speed: Float) {
        withContext(ioDispatcher) {
            // Speed is stored per client under the prefix plus identifier. For example, identifier
            // "tv" uses "playerSpeed_tv".
            sharedPreferences.edit().putFloat(PREFS_VIDEO_SPEED + clientIdentifier, speed).apply()
        }
    }

    suspend fun getSpeed(clientIdentifier: String): Float {
        return withContext(ioDispatcher) {
            // Returns PlayerSpeedProvider.SPEED_DEFAULT for a client that has no stored speed.
            sharedPreferences.getFloat(PREFS_VIDEO_SPEED + clientIdentifier, PlayerSpeedProvider.SPEED_DEFAULT)
        }
    }

    suspend fun setNpawConfig(npawConfig: PlayerNpawConfig) {
        withContext(ioDispatcher) {
            helper.saveAsJson(NPAW_CONFIG, npawConfig)
        }
    }

    /**
     * Returns whatever the helper yields for the NPAW key, including null when nothing usable is
     * stored.
     */
    suspend fun getNpawConfig(): PlayerNpawConfig? {
        return withContext(ioDispatcher) {
            helper.getJsonString(NPAW_CONFIG, PlayerNpawConfig::class.java)
        }
    }

    /**
     * Not a suspend function, so the helper's write runs on the caller's thread.
     */
    fun setDisabledVideoTrack(disabledVideoTrack: PlayerDisabledVideoTrack) {
        helper.saveAsJson(DISABLED_VIDEO_TRACK, disabledVideoTrack)
    }

    /**
     * A CancellationException is rethrown. Other Gson failures are logged and read as null, and an
     * absent key also gives null.
     */
    fun getDisabledVideoTrack(): PlayerDisabledVideoTrack? {
        return if (sharedPreferences.contains(DISABLED_VIDEO_TRACK)) {
            sharedPreferences.getString(DISABLED_VIDEO_TRACK, null)?.let {
                try {
                    gson.fromJson(it, PlayerDisabledVideoTrack::class.java)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Timber.e(e)
                    null
                }
            }
        } else {
            null
        }
    }

    /**
     * Key names are shared by the getters and setters above, so renaming one orphans data already
     * stored under the old name. PREFS_OFFLINE_NAME is the only public constant.
     */
    companion object {
        const val PREFS_OFFLINE_NAME = "offlinemanager"
        private const val PREFS_OFFLINE_KEY_LICENSES_DEPRECATED = "renewableLicenses"
        private const val PREFS_OFFLINE_KEY_LICENSES = "offlineLicenses"
        private const val PREFS_LANGUAGE = "prefsUserLanguage"
        private const val PREFS_USER_SUBTITLE_ENABLE = "prefsUserSubtitleEnable"
        private const val PREFS_USER_SUBTITLE = "prefsUserSubtitle"
        private const val PREFS_VIDEO_QUALITY = "videoQuality"
        private const val PREFS_VIDEO_QUALITY_TITLE = "videoQualityTitle"
        private const val PREFS_VIDEO_SPEED = "playerSpeed_"
        private const val PREFS_AUDIO_SERVICE_CONFIG = "audioServiceConfig"
        private const val NPAW_CONFIG = "npawConfig"
        private const val REMOTE_CONFIG = "remoteConfig"
        private const val SESSION_ACCESS_TOKEN = "sessionAccessToken"
        private const val PREFS_PLAYLIST = "playerPlaylist"
        private const val PREFS_PLAYLIST_INDEX = "playerPlaylistIndex"
        private const val PREFS_SD_DOWNGRADE_NOTIFICATION = "sdDowngradeNotification"
        private const val PREFS_ZENVOTOR_PLAYLIST_ITEM_ID = "zenvotorPlaylistIndex"
        private const val PREFS_ZENVOTOR_ROLLS_PLAYED = "zenvotorRollsPlayed"
        private const val PREFS_ZENVOTOR_UUID = "zenvotorUuid"
        private const val PREFS_SELECTED_USER_TRACKS = "selectedUserTracks"
        private const val PREFS_TEXTLIGHT = "textlight"
        private const val PREFS_PLAYER_VIEW_SETTINGS = "playerViewSettings"
        private const val PREFS_ZENVOTOR_NON_LINEAR_ROLLS_PLAYED = "zenvotorNonLinearRollsPlayed"
        private const val PREFS_ENABLE_PICTURE_IN_PICTURE = "enablePictureInPicture"
        private const val PLAYER_CONFIG = "playerConfig"
        private const val USER_CONFIG = "userConfig"
        private const val PLAYER_DEVICE_UUID = "playerDeviceUuid"
        private const val DISABLED_VIDEO_TRACK = "disabledVideoTrack"
        /**
         * TypeTokens keep the generic element types that Gson needs for lists and sets, and they
         * are built once for all instances.
         */
        private val playlistType = object : TypeToken<List<PlayerPlayListItem>>() {}.type
        private val offlineLicensesType = object : TypeToken<List<RenewableLicense>>() {}.type
        private val playedAdIndexesType = object : TypeToken<Set<Int>>() {}.type
    }
}

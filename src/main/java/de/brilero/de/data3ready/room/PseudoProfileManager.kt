/*
 * Keeps two pseudo profiles, one for the "brilero" platform and one for "toggolino", and exposes
 * whichever the current Config selects as the active profile. Loading reads every stored profile
 * through the handler, fills both cached fields, creates and stores a default for any platform
 * with no stored profile, then reports the active profile id to analytics. Favorite changes edit
 * the active profile's cached id set, write the whole profile back, and on success send a change
 * notification for that character before calling the caller's listener. Favorite checks answer
 * from the cached set, not from a fresh database read.
 */
package de.brilero.de.data3ready.room

import de.brilero.de.data3ready.room.entity.PseudoProfileEntity
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.profile.BrileroProfileData
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.vod.DBActionListener
import de.brilero.vod.api.vod.PseudoProfileHandler

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.UUID

class PseudoProfileManager(private val pseudoProfileHandler: PseudoProfileHandler): ProfileManager {

    companion object {
        val TAG: String = PseudoProfileManager::class.java.simpleName
    }

    /**
     * Set by loading, and again by storePseudoProfile's success callback; null until one of these
     * runs.
     */
    private var brileroPseudoProfile: BrileroProfileData? = null
    private var toggolinoPseudoProfile: BrileroProfileData? = null
    private val sharedPreferencesHandler = Components.get( SharedPreferencesHandler::class.java )

    init {
        Log.d(
            TAG,
            "Init ProfileManager, " +
                    "isToggolinoConfig = ${ Components
                        .get( Config::class.java )
                        ?.apiConfig
                        ?.isToggolinoConfig == true }"
        )
        // Loading starts on construction. Until it succeeds, both profiles stay null,
        // currentProfile is null, and the favorite calls do nothing.
        loadPseudoProfileFromLocal().subscribe()
    }

    /**
     * Config is read on every access, so a change to isToggolinoConfig switches profiles without
     * reloading. A missing Config or apiConfig selects the brilero profile.
     */
    override val currentProfile: BrileroProfileData?
        get() = if (Components
            .get( Config::class.java )
            ?.apiConfig
            ?.isToggolinoConfig == true)
                toggolinoPseudoProfile
        else
            brileroPseudoProfile

    /**
     * ignoreElement drops the profile list, so subscribers learn only completion or the error that
     * was logged.
     */
    fun loadPseudoProfileFromLocal(): Completable =
        pseudoProfileHandler
            .getAllData()
            .doOnSuccess {
                // find keeps the first profile per platform, so later duplicates are ignored.
                brileroPseudoProfile = it.find { it.platform == "brilero" }
                    ?: createDefaultProfile("brilero")
                toggolinoPseudoProfile = it.find { it.platform == "toggolino" }
                    ?: createDefaultProfile(
                        "toggolino"
                    )
                // Runs after both fields are set, so setProfileIdToAnalytics sees the loaded
                // active profile rather than null.
                Components.get( AnalyticsLogHandler::class.java )?.setNumberProfiles(null)
                setProfileIdToAnalytics()
                Log.d(
                    TAG,
                    "Local PseudoProfile loaded with success: " +
                            currentProfile
                )
            }
            .doOnError {
                Log.e(
                    TAG,
                    "Could not update local PseudoProfile list from database " +
                            it.message
                )
            }
            .ignoreElement()

    private fun setProfileIdToAnalytics() {
        val currentProfile: BrileroProfileData? = this.currentProfile
        val profileId: String? = currentProfile?.profileId

        Components.get( AnalyticsLogHandler::class.java )?.setProfileId(profileId)
    }

    private fun createDefaultProfile(profileGroup: String): BrileroProfileData {
        // A fresh random id is made on each call, so every load that finds a platform absent
        // creates a new profile with a new id.
        val id = UUID.randomUUID().toString()
        val profile = PseudoProfileEntity(
            id,
            profileGroup,
            mutableSetOf()
        )
        // The profile is returned without waiting for the write; a failed write is only logged,
        // and the caller still caches and uses the unsaved profile.
        storePseudoProfile(
            profile,
            object : DBActionListener {
                override fun onSuccess() {
                    Log.d(TAG, "createDefaultProfile storePseudoProfile onSuccess -> Profile stored = $profile")
                }
                override fun onFailed() {
                    Log.e(TAG, "createDefaultProfile storePseudoProfile onFailed")
                }
            }
        )
        return profile
    }

    override fun addCharacterToFavorites(characterId: String, dBActionListener: DBActionListener) {
        // With no active profile yet, nothing is written and the listener is never called.
        currentProfile?.let {
            // Set union drops duplicates: adding "a" to {a} leaves {a}, yet the profile is still
            // written and the notification still sent.
            it.favoriteIds = (it.favoriteIds.orEmpty() + characterId).toMutableSet()
            pseudoProfileHandler.insert(it, object: DBActionListener {
                override fun onSuccess() {
                    // The same value 1 is sent for removals, so listeners learn only that this
                    // character's favorite state changed.
                    ChangeNotifier.notify(ChangeNotifier.favoriteUri(characterId), 1)
                    Log.d(TAG, "addToFavorites onSuccess, currentPseudoProfile = $it")
                    dBActionListener.onSuccess()
                }
                override fun onFailed() {
                    Log.e(TAG, "addToFavorites onFailed")
                    dBActionListener.onFailed()
                }
            })
        }
    }

    override fun removeCharacterFromFavorites(
        characterId: String,
        dBActionListener: DBActionListener
    ) {
        currentProfile?.let {
            // Removing an id that is not in the set still writes the profile and reports success.
            it.favoriteIds = (it.favoriteIds.orEmpty() - characterId).toMutableSet()
            pseudoProfileHandler.insert(it, object: DBActionListener {
                override fun onSuccess() {
                    ChangeNotifier.notify(ChangeNotifier.favoriteUri(characterId), 1)
                    Log.d(TAG, "removeFromFavorites onSuccess, currentPseudoProfile = $it")
                    dBActionListener.onSuccess()
                }
                override fun onFailed() {
                    Log.d(TAG, "removeFromFavorites onFailed, currentPseudoProfile = $it")
                    dBActionListener.onFailed()
                }
            })
        }
    }

    override fun isFavoriteCharacterObservable(characterId: String): Observable<Boolean> {
        // The lambda gives the handler the answer from whichever profile is current when it runs;
        // a null profile or null set yields false.
        return pseudoProfileHandler.isFavoriteCharacterObservable(characterId){
            val currentProfile = this.currentProfile
            val favoriteIds = currentProfile?.favoriteIds
            val favoriteId = favoriteIds?.find { it == characterId }

            return@isFavoriteCharacterObservable favoriteId != null
        }
    }

    private fun storePseudoProfile(
        pseudoProfile: BrileroProfileData,
        dBActionListener: DBActionListener
    ) {
        // The cached field changes only after the insert succeeds, so a failed write leaves the
        // previous profile cached.
        pseudoProfileHandler.insert(pseudoProfile,
            object: DBActionListener {
                override fun onSuccess() {
                    // Any platform other than "toggolino" is cached as the brilero profile.
                    if (pseudoProfile.platform == "toggolino") {
                        toggolinoPseudoProfile = pseudoProfile
                    } else {
                        brileroPseudoProfile = pseudoProfile
                    }

                    dBActionListener.onSuccess()
                }
                override fun onFailed() = dBActionListener.onFailed()
            })
    }

    /**
     * Reads the cache directly and ignores Config, so it returns null before loading finishes.
     */
    fun getProfileByConfig(isToggolino: Boolean) = if (isToggolino) toggolinoPseudoProfile else brileroPseudoProfile
    fun isConfigRemembered(): Boolean {
        // A missing SharedPreferencesHandler counts as not remembered.
        return sharedPreferencesHandler?.isConfigRemembered()?: false
    }
}

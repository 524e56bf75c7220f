/*
 * Declares profile operations: the current profile, favorite characters, local profile reads and
 * writes, creation, update, deletion and hidden shared avatars. Only currentProfile,
 * isFavoriteCharacterObservable and the two favorite add and remove methods lack a body. The other
 * Rx-returning methods default to failing with ProfileManagerFunctionNotSupportedException, which
 * names the implementing class, so an implementation overrides just what it supports. Callers see
 * that failure as an error signal of the returned Rx type, not as a thrown call. The two avatar
 * lookups default to null and an empty list instead.
 */
package de.brilero.de.data3ready.room

import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayModel
import de.brilero.vod.api.generic.model.profile.ProfileCreateBody
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.model.profile.BrileroProfileData
import de.brilero.vod.api.vod.DBActionListener
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

interface ProfileManager {

    val currentProfile: BrileroProfileData?

    fun getProfileActiveAvatar(profile: ProfileData): ProfileAvatarDisplayData? {return null}

    /**
     * The default gives an empty list rather than one null per profile, so the result size need
     * not match the input size.
     */
    fun getProfileActiveAvatar(profiles: List<ProfileData>): List<ProfileAvatarDisplayData?> {return emptyList()}

    fun isFavoriteCharacterObservable(characterId: String): Observable<Boolean>

    /**
     * The failure comes on subscription, not when this is called. The IllegalStateException
     * carries the toString of the not-supported exception, so its message begins with that class
     * name.
     */
    fun getAllProfilesFromLocal(): Single<List<ProfileData>> {
        return Single.fromCallable<List<ProfileData>> {
            throw IllegalStateException(createProfileManagerFunctionNotSupportedException("getAllProfilesFromLocal()").toString())
        }
    }

    /**
     * Same deferred failure as getAllProfilesFromLocal, signalled as the error of this Flowable.
     */
    fun observeAllProfilesFromLocal(): Flowable<List<ProfileData>> {
        return Flowable.fromCallable<List<ProfileData>> {
            throw IllegalStateException(createProfileManagerFunctionNotSupportedException("observeAllProfilesFromLocal()").toString())
        }
    }

    fun removeCharacterFromFavorites(characterId: String, dbActionListener: DBActionListener)

    fun addCharacterToFavorites(characterId: String, dbActionListener: DBActionListener)

    fun createProfile(body: ProfileCreateBody,
                      profileCustomAvatarDisplayModels: List<ProfileAvatarDisplayModel>?,
                      sharedActiveAvatarId: String?,
                      customActiveAvatarPosition: Int?,
                      tempHiddenSharedAvatarIds: List<String>): Single<ProfileData> {
        // The not-supported exception is built when the method is called and reaches the
        // subscriber unwrapped, unlike the IllegalStateException of the local reads.
        return Single.error(createProfileManagerFunctionNotSupportedException("createProfile()"))
    }

    fun updateProfileAndActiveAvatar(profileId: String, body: ProfileCreateBody, activeAvatarId: String): Single<ProfileData> {
        return Single.error(createProfileManagerFunctionNotSupportedException("updateProfile()"))
    }

    /**
     * createdProfileId defaults to null, so callers may pass just the shared avatar id.
     */
    fun addToHiddenSharedProfileAvatars(sharedAvatarId: String, createdProfileId: String? = null): Single<Boolean> {
        return Single.error(createProfileManagerFunctionNotSupportedException("addToHiddenSharedProfileAvatars()"))
    }

    fun deleteFromHiddenSharedProfileAvatars(sharedAvatarId: String): Single<Boolean> {
        return Single.error(createProfileManagerFunctionNotSupportedException("deleteFromHiddenSharedProfileAvatars()"))
    }

    fun deleteProfile(profileId: String): Completable {
        return Completable.error(createProfileManagerFunctionNotSupportedException("deleteProfile()"))
    }

    /**
     * Fails on subscription, with the same IllegalStateException wrapping as the other local
     * reads.
     */
    fun observeProfileIdFromLocal(profileId: String): Flowable<ProfileData> {
        return Flowable.fromCallable {
            throw IllegalStateException(createProfileManagerFunctionNotSupportedException("observeProfileIdFromLocal()").toString())
        }
    }

    fun updateLocalProfile(profile: ProfileData): Completable {
        return Completable.error(createProfileManagerFunctionNotSupportedException("updateLocalProfile()"))
    }

    /**
     * Private to the interface, so implementations can neither call nor override it. It uses the
     * runtime class, so for an implementation named LocalManager and the name deleteProfile() the
     * message reads: LocalManager does not support "deleteProfile())".
     */
    private fun createProfileManagerFunctionNotSupportedException(functionName: String): Exception {
        val profileManagerImplementation = this::class.java.simpleName
        return ProfileManagerFunctionNotSupportedException("$profileManagerImplementation does not support \"$functionName)\"")
    }

}

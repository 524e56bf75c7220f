/*
 * Connects the profile API interface to a Retrofit service for remote calls and to a Room DAO for
 * a local profile cache. Each remote method makes one blocking call. On success it returns the
 * payload's data. Otherwise it throws a BackendException built from the HTTP status code and
 * message, and many methods turn the unknown-user error into an empty list or false. Game progress
 * is Base64-encoded on save and decoded on load, and avatar URLs are flattened into a JSON string.
 * Local methods look up the DAO through Components on every call, and write operations run inside
 * safeTransaction.
 */
package de.brilero.de.data3ready.vod.proxy

import android.util.Log

import de.brilero.de.data3ready.generic.model.AvatarUrlModel
import de.brilero.de.data3ready.generic.model.AvatarUrlsRequestBody
import de.brilero.de.data3ready.generic.model.GameProgressRequestBody
import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.room.UserRoomDatabaseAccessLayer
import de.brilero.de.data3ready.room.entity.BrileroProfileEntity
import de.brilero.de.data3ready.room.safeTransaction
import de.brilero.de.data3ready.vod.model.profile.AvatarLayerImpl
import de.brilero.de.data3ready.vod.model.profile.CustomProfileAvatarCreateDataResponseImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileDataImpl
import de.brilero.de.data3ready.vod.model.profile.ProfilePreferencesImpl
import de.brilero.de.data3ready.vod.model.profile.mapEntityToProfileData
import de.brilero.de.data3ready.vod.model.profile.mapToImpl
import de.brilero.de.data3ready.vod.model.profile.mapToBrileroEntity
import de.brilero.de.data3ready.vod.retrofit.ProfileApiService
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.AvatarModelImageResponse
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateBody
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateDataResponse
import de.brilero.vod.api.generic.model.profile.ProfileAvatar
import de.brilero.vod.api.generic.model.profile.ProfileAvatarPreviewImage
import de.brilero.vod.api.generic.model.profile.ProfileBookmark
import de.brilero.vod.api.generic.model.profile.ProfileBookmarkBody
import de.brilero.vod.api.generic.model.profile.ProfileCreateBody
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.model.profile.ProfilePreferences
import de.brilero.vod.api.generic.model.profile.SharedProfileAvatar
import de.brilero.vod.api.vod.ProfileApiProxy

import io.reactivex.Flowable

import java.util.Base64

import org.json.JSONObject

/**
 * Keeps no mutable state. The only field is the Retrofit service, resolved once, so callers can
 * share one instance for both remote and local calls.
 */
class ProfileApiProxyImpl : ProfileApiProxy {

    companion object {
        /**
         * Simple class name, used as the log tag and passed as the tag argument to every
         * safeTransaction call in the DB region.
         */
        val TAG: String = ProfileApiProxyImpl::class.java.simpleName
        /**
         * Compared for exact, case-sensitive equality with BackendException.errorMessage in
         * getAllProfiles only. Any difference in wording or spacing means the exception is
         * rethrown instead of becoming an empty list.
         */
        const val NO_PROFILES_EXISTS_WITH_THIS_USER_ID = "No profiles exists with this user ID"
        /**
         * Compared with BackendException.errorCode in every method that has a catch block. On a
         * match the method returns an empty list or false instead of propagating the error.
         */
        const val ERR_UNKNOWN_USER = "ERR_UNKNOWN_USER"
    }

    /**
     * Resolved when the proxy is constructed, so RetrofitAdapter must already be registered in
     * Components at that point. All remote methods below share this one service instance.
     */
    private val service: ProfileApiService =
        Components.get(RetrofitAdapter::class.java)
            .profileApiService

    // region Profile CRUD
    override fun createProfile(userId: String, body: ProfileCreateBody): String {
        // execute() performs the request synchronously on the calling thread. Transport failures
        // surface as Retrofit's own exceptions rather than BackendException, and nothing in this
        // class catches them.
        val response = service.createProfile(userId, body.mapToImpl()).execute()
        // Three conditions must all hold: a 2xx status, a non-null body, and non-null data. For
        // example, an HTTP 200 whose body has data = null falls through to the throw below with
        // code 200.
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            if (data != null) {
                return data.id
            }
        }
        // There is no catch here, so every failure, including the unknown-user error, reaches the
        // caller of createProfile.
        throw BackendException(response.code(), response.message())
    }

    /**
     * Returns the parsed data object exactly as received from the service. No mapping is applied,
     * unlike the request bodies, which go through mapToImpl.
     */
    override fun getProfile(profileId: String): ProfileDataImpl {
        val response = service.getProfile(profileId).execute()
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            if (data != null) {
                return data
            }
        }
        throw BackendException(response.code(), response.message())
    }

    override fun updateProfile(profileId: String, body: ProfileCreateBody): ProfileDataImpl {
        val response = service.updateProfile(profileId, body.mapToImpl()).execute()
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            if (data != null) {
                return data
            }
        }
        throw BackendException(response.code(), response.message())
    }

    /**
     * Returns the body's success flag instead of a data field. An HTTP 2xx response can therefore
     * still yield false when the flag is false.
     */
    override fun deleteProfile(profileId: String): Boolean {
        val response = service.deleteProfile(profileId).execute()
        if (response.isSuccessful && response.body() != null) {
            // The let block returns from the method with success. The throw below is reached only
            // on a non-2xx status or a null body.
            response.body()?.let { return it.success }
        }
        throw BackendException(response.code(), response.message())
    }

    /**
     * This is the only method that also accepts the "no profiles" message. For a user with no
     * profiles, it reports an empty list instead of an error.
     */
    override fun getAllProfiles(userId: String): List<ProfileDataImpl> {
        try {
            val response = service.getAllProfiles(userId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            // Thrown inside the try, so this exception is caught by the handler below and goes
            // through the same message and code filter as any other BackendException from the
            // call.
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            // Example: errorMessage equal to NO_PROFILES_EXISTS_WITH_THIS_USER_ID returns an empty
            // ArrayList, and errorCode equal to ERR_UNKNOWN_USER also returns empty. Any other
            // BackendException is rethrown unchanged at the next step.
            if (e.errorMessage == NO_PROFILES_EXISTS_WITH_THIS_USER_ID || e.errorCode == ERR_UNKNOWN_USER) {
                return ArrayList()
            }
            throw e
        }
    }
    // endregion

    // region Favorites
    override fun addFavoriteToProfile(
        profileId: String,
        characterId: String
    ): Boolean {
        // Returns the backend's boolean data. Because an unknown user also yields false, a false
        // result cannot tell a refused change apart from an unknown user.
        try {
            val response = service.addFavoriteToProfile(profileId, characterId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            // Only the unknown-user code is swallowed. Other BackendExceptions, including the one
            // thrown just above for a failed response, reach the caller.
            if (e.errorCode == ERR_UNKNOWN_USER) {
                return false
            } else throw e
        }
    }

    override fun deleteFavoriteFromProfile(
        profileId: String,
        characterId: String
    ): Boolean {
        try {
            // Same contract as addFavoriteToProfile: the backend's boolean on success, false for
            // an unknown user, and an exception otherwise.
            val response = service.deleteFavoriteFromProfile(profileId, characterId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            if (e.errorCode == ERR_UNKNOWN_USER) {
                return false
            } else throw e
        }
    }
    // endregion

    // region Bookmarks
    override fun addBookmarkToProfile(
        profileId: String,
        assetId: String,
        body: ProfileBookmarkBody
    ): Boolean {
        try {
            // The caller's bookmark body is converted with mapToImpl before sending, so the
            // service receives the implementation type rather than the interface.
            val response = service.addBookmarkToProfile(profileId, assetId, body.mapToImpl()).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            if (e.errorCode == ERR_UNKNOWN_USER) {
                return false
            } else throw e
        }
    }

    override fun deleteBookmarkFromProfile(
        profileId: String,
        assetId: String
    ): Boolean {
        // Mirrors addBookmarkToProfile without a body. The result is the backend's boolean, or
        // false when the user is unknown.
        try {
            val response = service.deleteBookmarkFromProfile(profileId, assetId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            if (e.errorCode == ERR_UNKNOWN_USER) {
                return false
            } else throw e
        }
    }
    // endregion

    // region Preferences
    override fun addToLikesAndRemoveFromDislikes(
        profileId: String,
        assetId: String
    ): Boolean {
        try {
            // A single request changes both lists. The likes-versus-dislikes exchange is left to
            // the backend, and this method only relays the boolean it returns.
            val response = service.addToLikesAndRemoveFromDislikes(profileId, assetId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            if (e.errorCode == ERR_UNKNOWN_USER) {
                return false
            } else throw e
        }
    }

    override fun deleteFromLikes(profileId: String, assetId: String): Boolean {
        try {
            // Removes from likes only. The error handling and return value match the other
            // preference calls.
            val response = service.deleteFromLikes(profileId, assetId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            if (e.errorCode == ERR_UNKNOWN_USER) {
                return false
            } else throw e
        }
    }

    override fun addToDislikesAndRemoveFromLikes(
        profileId: String,
        assetId: String
    ): Boolean {
        try {
            // Counterpart of addToLikesAndRemoveFromDislikes. It returns the backend's boolean, or
            // false for an unknown user.
            val response = service.addToDislikesAndRemoveFromLikes(profileId, assetId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            if (e.errorCode == ERR_UNKNOWN_USER) {
                return false
            } else throw e
        }
    }

    override fun deleteFromDislikes(
        profileId: String,
        assetId: String
    ): Boolean {
        try {
            // Removes from dislikes only. Any BackendException except the unknown-user case
            // reaches the caller.
            val response = service.deleteFromDislikes(profileId, assetId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            if (e.errorCode == ERR_UNKNOWN_USER) {
                return false
            } else throw e
        }
    }
    // endregion

    // region AVATARS
    override fun getDataFromLayersStorage(): List<AvatarLayerImpl> {
        try {
            // Each avatar request is logged with its method name and arguments before the call, so
            // the log shows the attempt even when execute() throws.
            Log.d(TAG, "AVATAR REQUEST - getDataFromLayersStorage()")
            val response = service.getDataFromLayersStorage().execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            // For the unknown-user code this returns an empty ArrayList. Otherwise the exception
            // is rethrown.
            return if (e.errorCode == ERR_UNKNOWN_USER) {
                ArrayList()
            } else throw e
        }
    }

    override fun setActiveAvatar(profileId: String, avatarId: String): Boolean {
        try {
            Log.d(TAG, "AVATAR REQUEST - setActiveAvatar(profileId = $profileId, avatarId = $avatarId)")
            val response = service.setActiveAvatar(profileId, avatarId).execute()
            if (response.isSuccessful && response.body() != null) {
                // Only the body's success flag is checked, and data is not inspected. A null flag
                // is treated as false.
                return response.body()?.success ?: false
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            return if (e.errorCode == ERR_UNKNOWN_USER) {
                false
            } else throw e
        }
    }

    override fun createCustomProfileAvatar(
        profileId: String,
        body: CustomProfileAvatarCreateBody
    ): CustomProfileAvatarCreateDataResponseImpl {
        // No catch block: unlike setActiveAvatar, an unknown-user error here is thrown rather than
        // reported as false.
        Log.d(TAG, "AVATAR REQUEST - createCustomProfileAvatar(profileId = $profileId, body = $body)")
        val response = service.createCustomProfileAvatar(profileId, body.mapToImpl()).execute()
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            if (data != null) {
                return data
            }
        }
        throw BackendException(response.code(), response.message())
    }

    override fun deleteCustomProfileAvatar(profileId: String, avatarId: String): Boolean {
        try {
            Log.d(TAG, "AVATAR REQUEST - deleteCustomProfileAvatar(profileId = $profileId, avatarId = $avatarId)")
            val response = service.deleteCustomProfileAvatar(profileId, avatarId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    // Any non-null data counts as success. Its content is ignored, and the method
                    // returns the literal true.
                    return true
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            return if (e.errorCode == ERR_UNKNOWN_USER) {
                false
            } else throw e
        }
    }

    override fun updateCustomProfileAvatar(
        profileId: String,
        avatarId: String,
        body: CustomProfileAvatarCreateBody
    ): CustomProfileAvatarCreateDataResponse {
        // The whole body is interpolated into the log line through its toString().
        Log.d(TAG, "AVATAR REQUEST - updateCustomProfileAvatar(profileId = $profileId, avatarId = $avatarId, body = $body)")
        val response = service.updateCustomProfileAvatar(profileId, avatarId, body.mapToImpl()).execute()
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            if (data != null) {
                return data
            }
        }
        throw BackendException(response.code(), response.message())
    }

    /**
     * Returns the list as received. An unknown user gives an empty ArrayList instead of an
     * exception.
     */
    override fun getCustomProfileAvatars(profileId: String): List<ProfileAvatar> {
        try {
            Log.d(TAG, "AVATAR REQUEST - getCustomProfileAvatars(profileId = $profileId)")
            val response = service.getCustomProfileAvatars(profileId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            return if (e.errorCode == ERR_UNKNOWN_USER) {
                ArrayList()
            } else throw e
        }
    }

    override fun getCustomProfileAvatar(
        profileId: String,
        customAvatarId: String
    ): ProfileAvatar {
        Log.d(TAG, "AVATAR REQUEST - getCustomProfileAvatar(profileId = $profileId, customAvatarId = $customAvatarId)")
        // Fetches a single avatar and has no catch, so any failure, including an unknown user,
        // throws.
        val response = service.getCustomProfileAvatar(profileId, customAvatarId).execute()
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            if (data != null) {
                return data
            }
        }
        throw BackendException(response.code(), response.message())
    }

    override fun updateProfileAvatarImage(
        profileId: String,
        avatarId: String,
        profileAvatarPreviewImage: ProfileAvatarPreviewImage
    ): CustomProfileAvatarCreateDataResponse {
        // The preview image object is logged through its toString() before it is mapped and sent.
        Log.d(TAG, "AVATAR REQUEST - updateProfileAvatarImage(profileId = $profileId, avatarId = $avatarId, profileAvatarPreviewImage = $profileAvatarPreviewImage)")
        val response = service.updateProfileAvatarImage(profileId, avatarId, profileAvatarPreviewImage.mapToImpl()).execute()
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            if (data != null) {
                return data
            }
        }
        throw BackendException(response.code(), response.message())
    }

    override fun updateProfileModelAvatarImage(
        profileId: String,
        avatarId: String,
        profileAvatarPreviewImage: ProfileAvatarPreviewImage
    ): AvatarModelImageResponse {
        Log.d(TAG, "AVATAR REQUEST - updateProfileModelAvatarImage(profileId = $profileId, avatarId = $avatarId, profileAvatarPreviewImage = $profileAvatarPreviewImage)")
        // Same request shape as updateProfileAvatarImage, but the response is typed
        // AvatarModelImageResponse instead of the create-data response.
        val response = service.updateProfileModelAvatarImage(profileId, avatarId, profileAvatarPreviewImage.mapToImpl()).execute()
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            if (data != null) {
                return data
            }
        }
        throw BackendException(response.code(), response.message())
    }

    override fun getSharedProfileAvatars(): List<SharedProfileAvatar> {
        try {
            // Takes no profile id. An unknown-user code still produces an empty list rather than
            // an error.
            Log.d(TAG, "AVATAR REQUEST - getSharedProfileAvatars()")
            val response = service.getSharedProfileAvatars().execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            return if (e.errorCode == ERR_UNKNOWN_USER) {
                ArrayList()
            } else throw e
        }
    }

    override fun addToHiddenSharedProfileAvatars(
        profileId: String,
        sharedAvatarId: String
    ): Boolean {
        try {
            Log.d(TAG, "AVATAR REQUEST - addToHiddenSharedProfileAvatars(profileId = $profileId, sharedAvatarId = $sharedAvatarId)")
            val response = service.addToHiddenSharedProfileAvatars(profileId, sharedAvatarId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    // As in deleteCustomProfileAvatar, the method returns true whenever data is
                    // present, whatever its value.
                    return true
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            return if (e.errorCode == ERR_UNKNOWN_USER) {
                false
            } else throw e
        }
    }

    override fun deleteFromHiddenSharedProfileAvatars(
        profileId: String,
        sharedAvatarId: String
    ): Boolean {
        try {
            Log.d(TAG, "AVATAR REQUEST - deleteFromHiddenSharedProfileAvatars(profileId = $profileId, sharedAvatarId = $sharedAvatarId)")
            // Mirrors addToHiddenSharedProfileAvatars: true when data is present, false for an
            // unknown user, and an exception otherwise.
            val response = service.deleteFromHiddenSharedProfileAvatars(profileId, sharedAvatarId).execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return true
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            return if (e.errorCode == ERR_UNKNOWN_USER) {
                false
            } else throw e
        }
    }

    override fun getSharedProfileAvatar(
        profileId: String,
        sharedAvatarId: String
    ): SharedProfileAvatar {
        Log.d(TAG, "AVATAR REQUEST - getSharedProfileAvatar(profileId = $profileId, sharedAvatarId = $sharedAvatarId)")
        // Single fetch without a catch, so every failure throws BackendException.
        val response = service.getSharedProfileAvatar(profileId, sharedAvatarId).execute()
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            if (data != null) {
                return data
            }
        }
        throw BackendException(response.code(), response.message())
    }

    override fun getRandomizedAvatar(): List<AvatarLayer> {
        try {
            Log.d(TAG, "AVATAR REQUEST - getRandomizedAvatar()")
            // Returns the layer list as received. The unknown-user code maps to an empty
            // ArrayList.
            val response = service.getRandomizedAvatar().execute()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()?.data
                if (data != null) {
                    return data
                }
            }
            throw BackendException(response.code(), response.message())
        } catch (e: BackendException) {
            return if (e.errorCode == ERR_UNKNOWN_USER) {
                ArrayList()
            } else throw e
        }
    }
    // endregion

    // region Game
    override fun getGameProgress(profileId: String, gameId: String): String {
        // Unlike the avatar methods, this log line has no "AVATAR REQUEST" prefix.
        Log.d(TAG, "getGameProgress(profileId = $profileId, gameId = $gameId)")
        val response = service.getGameProgress(profileId, gameId).execute()
        if (response.isSuccessful && response.body() != null) {
            // If data is null after a 2xx response, the elvis branch throws with that response's
            // code. For example, a 200 with data = null becomes BackendException(200, message).
            return response.body()?.data?.let { responseBody ->
                val decodedToBytes = Base64.getDecoder().decode(responseBody.progress)
                String(decodedToBytes, Charsets.UTF_8)
            } ?: throw BackendException(response.code(), response.message())
        }
        throw BackendException(response.code(), response.message())
    }

    override fun saveGameProgress(profileId: String, gameId: String, progress: String): Unit {
        Log.d(TAG, "saveGameProgress(profileId = $profileId, gameId = $gameId, progress = $progress)")
        // toByteArray() uses UTF-8, which matches the UTF-8 decoding in getGameProgress, so a
        // round trip returns the same text. Example: "hi" is sent as "aGk=".
        val encodedProgress = Base64.getEncoder().encodeToString(progress.toByteArray())
        val response = service.postGameProgress(profileId, gameId, GameProgressRequestBody(encodedProgress)).execute()
        if (response.isSuccessful && response.body() != null) {
            val body = response.body()
            val data = body?.data
            // The content of data is not used. A non-null value alone marks the save as
            // successful, and the method then returns Unit.
            if (data != null) {
                Log.d(TAG, "saveGameProgress(profileId = $profileId, gameId = $gameId, progress = $progress)")
                return
            }
        }
        throw BackendException(response.code(), response.message())
    }
    // endregion

    // region AvatarUrls
    override fun getAvatarUrls(profileIdsList: List<String>): String {
        Log.d(TAG, "getAvatarUrls(profileIds = $profileIdsList)")
        // All ids are sent in one request body, so a single call covers the whole list.
        val response = service.getAvatarUrls(AvatarUrlsRequestBody(profileIdsList)).execute()
        if (response.isSuccessful && response.body() != null) {
            val responseBody = response.body()
            val data = responseBody?.data
            if (data != null) {
                // Maps each profile id to the model of its first avatar entry
                val avatars = data.map { (key: String, value: Map<String, AvatarUrlModel?>) ->
                    val model = value.values.firstOrNull()
                    // The profile id is kept only when the first inner value and its model are
                    // both non-null. Example: {"p1": {"x": model "a"}, "p2": {}} yields {"p1":
                    // "a"}, and p2 is dropped.
                    model?.model?.let { key to it }
                }.filterNotNull().toMap()
                // The reduced map is serialized to a JSON object string. An empty map gives "{}",
                // not an exception.
                return JSONObject(avatars).toString()
            }
        }
        throw BackendException(response.code(), response.message())
    }
    // endregion

    // region DB
    override fun insertToLocal(profile: ProfileData) {
        // The DAO is looked up on every call. The safe calls make a missing access layer or DAO a
        // silent no-op.
        safeTransaction(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.brileroProfileDAO
                ?.insert(profile.mapToBrileroEntity())
        }
    }

    /**
     * Null entries in the list are removed with mapNotNull before conversion. For example, [a,
     * null, b] inserts two entities.
     */
    override fun insertAllToLocal(profiles: List<ProfileData?>) {
        safeTransaction(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.brileroProfileDAO
                ?.insertAll(profiles.mapNotNull { it?.mapToBrileroEntity() })
        }
    }

    override fun deleteProfileFromLocal(profileId: String) {
        // Deletes by id through the DAO. If no profile has that id, nothing here detects it.
        safeTransaction(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.brileroProfileDAO?.deleteProfile(profileId)
        }
    }

    override fun deleteAllProfilesFromLocal() {
        safeTransaction(TAG) {
            // Clears all cached profiles in one DAO call, which is also skipped silently when the
            // DAO is missing.
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.brileroProfileDAO?.deleteAll()
        }
    }

    override fun getAllProfilesFromLocal(): List<ProfileData> {
        // The list is filled inside the block, and the block's own return value is ignored. If the
        // DAO or getAllData() is null, the method returns an empty list.
        val result = ArrayList<ProfileData>()
        safeTransaction(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java).brileroProfileDAO
                ?.getAllData()?.let { result.addAll(it) }
        }
        return result
    }

    override fun getProfileFromLocalById(selectedProfileId: String): ProfileData? {
        // Returns whatever safeTransaction yields for the block. The block itself yields null when
        // the DAO is missing or getProfilerId finds nothing.
        return safeTransaction<ProfileData>(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java).brileroProfileDAO
                ?.getProfilerId(selectedProfileId)
        }
    }

    override fun observeAllProfilesFromLocal(): Flowable<List<ProfileData>> {
        // Not wrapped in a transaction, because only the stream is built here. The stream is empty
        // when the DAO is missing, and each emission is mapped from entities to ProfileData.
        return Components.get(UserRoomDatabaseAccessLayer::class.java).brileroProfileDAO
            ?.observeAllData()?.map { data ->
                data.map { entity ->
                    entity.mapEntityToProfileData()
                }
            } ?: Flowable.empty()
    }

    override fun observeProfileIdFromLocal(profileId: String): Flowable<ProfileData> {
        // Each emitted entity is mapped to ProfileData. With no DAO, Flowable.empty() completes
        // immediately without emitting any item.
        return Components.get(UserRoomDatabaseAccessLayer::class.java).brileroProfileDAO
            ?.observeProfileId(profileId)
            ?.map(BrileroProfileEntity::mapEntityToProfileData) ?: Flowable.empty()
    }

    override fun updateFavoritesLocal(profileId: String, favoriteIds: Set<String>) {
        // Passes the id set straight to the DAO. The Set type means the caller cannot send the
        // same favorite id twice.
        safeTransaction(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.brileroProfileDAO
                ?.updateFavorites(profileId, favoriteIds)
        }
    }

    override fun updateBookmarksLocal(profileId: String, bookmarks: List<ProfileBookmark>?) {
        safeTransaction(TAG) {
            // The bookmark list may be null and is forwarded to the DAO without modification.
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.brileroProfileDAO
                ?.updateBookmarks(profileId, bookmarks)
        }
    }

    override fun updatePreferencesLocal(profileId: String, preferences: ProfilePreferences?) {
        safeTransaction(TAG) {
            // A new ProfilePreferencesImpl is built from the interface values. When preferences is
            // null, both the likes and dislikes lists passed to the DAO are null.
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.brileroProfileDAO?.updatePreferences(
                profileId,
                ProfilePreferencesImpl(
                    preferences?.dislikes, preferences?.likes
                )
            )
        }
    }
    // endregion
}

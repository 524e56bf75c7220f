/*
 * Declares the Retrofit endpoint contract for profile data, custom and shared avatars, avatar
 * layer data, game progress, bookmarks, likes, dislikes and favorites. Retrofit builds an
 * implementation from these annotations at runtime. Each method returns an unexecuted Call that
 * the caller runs with execute() or enqueue(), and a single Call can be executed only once. Path
 * templates carry placeholders such as {id}, {avatar_id}, {asset_id} and {game_id}, which Retrofit
 * fills from the matching @Path arguments. @Body objects are serialized by the converter
 * configured on the Retrofit instance, and every response is deserialized into ResponseModel
 * wrapping the payload type of that endpoint.
 */
package de.brilero.de.data3ready.vod.retrofit

import de.brilero.de.data3ready.generic.model.AvatarUrlModel
import de.brilero.de.data3ready.generic.model.AvatarUrlsRequestBody
import de.brilero.de.data3ready.generic.model.GameProgressRequestBody
import de.brilero.de.data3ready.generic.model.GameProgressResponse
import de.brilero.de.data3ready.generic.model.ResponseModel
import de.brilero.de.data3ready.vod.model.profile.AvatarLayerImpl
import de.brilero.de.data3ready.vod.model.profile.AvatarModelImageResponseImpl
import de.brilero.de.data3ready.vod.model.profile.CustomProfileAvatarCreateBodyImpl
import de.brilero.de.data3ready.vod.model.profile.CustomProfileAvatarCreateDataResponseImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarPreviewImageImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileBookmarkBodyImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileCreateBodyImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileCreateDataResponse
import de.brilero.de.data3ready.vod.model.profile.ProfileDataImpl
import de.brilero.de.data3ready.vod.model.profile.SharedProfileAvatarImpl
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ProfileApiService {

    //    Routes for profile service

    //    Create profile  (PUT)
    @PUT("<profile_create>[id:{id}]")
    fun createProfile(
        @Path("id") userId: String,
        @Body body: ProfileCreateBodyImpl
    ): Call<ResponseModel<ProfileCreateDataResponse>>

    //    Get profile  (GET)
    @GET("<profile_get>[id:{id}]")
    fun getProfile(
        @Path("id") profileId: String
    ): Call<ResponseModel<ProfileDataImpl>>

    //    Get all profiles
    @GET("<profile_get_all>[id:{id}]")
    fun getAllProfiles(
        @Path("id") userId: String
    ): Call<ResponseModel<List<ProfileDataImpl>>>

    //    Update profile  (POST)
    @POST("<profile_update>[id:{id}]")
    fun updateProfile(
        @Path("id") profileId: String,
        @Body body: ProfileCreateBodyImpl
    ): Call<ResponseModel<ProfileDataImpl>>

    //    Delete profile  (DELETE)
    @DELETE("<profile_delete>[id:{id}]")
    fun deleteProfile(
        @Path("id") profileId: String
    ): Call<ResponseModel<ProfileCreateDataResponse>>

    //    Set active avatar of profile (POST)

    @POST("<profile_set_active_avatar>[id:{id}][avatar_id:{avatar_id}]")
    fun setActiveAvatar(
        @Path("id") profileId: String,
        @Path("avatar_id") avatarId: String
    ): Call<ResponseModel<Any>>


// Avatar Upsert API Routes::

    //    Get avatar api data from layers storage
    @GET("<layers_storage>")
    fun getDataFromLayersStorage(
    ): Call<ResponseModel<List<AvatarLayerImpl>>>

    //    Get randomized avatar
    @GET("<avatar_randomized>")
    fun getRandomizedAvatar(
    ): Call<ResponseModel<List<AvatarLayerImpl>>>


    //    create custom avatar for user profile    (PUT)
    @PUT("<profile_avatar_create>[id:{id}]")
    fun createCustomProfileAvatar(
        @Path("id") profileId: String,
        @Body body: CustomProfileAvatarCreateBodyImpl
    ): Call<ResponseModel<CustomProfileAvatarCreateDataResponseImpl>>

    //    update custom avatar of user profile   (POST)
    @POST("<profile_avatar_update>[id:{id}][avatar_id:{avatar_id}]")
    fun updateCustomProfileAvatar(
        @Path("id") profileId: String,
        @Path("avatar_id") avatarId: String,
        @Body body: CustomProfileAvatarCreateBodyImpl
    ): Call<ResponseModel<CustomProfileAvatarCreateDataResponseImpl>>

    //    update profile avatar preview image   (POST)
    @POST("<profile_avatar_image_update>[id:{id}][avatar_id:{avatar_id}]")
    fun updateProfileAvatarImage(
        @Path("id") profileId: String,
        @Path("avatar_id") avatarId: String,
        @Body body: ProfileAvatarPreviewImageImpl
    ): Call<ResponseModel<CustomProfileAvatarCreateDataResponseImpl>>

    //    update profile avatar model image   (POST)
    @POST("<profile_avatar_model_image_update>[id:{id}][avatar_id:{avatar_id}]")
    fun updateProfileModelAvatarImage(
        @Path("id") profileId: String,
        @Path("avatar_id") avatarId: String,
        @Body body: ProfileAvatarPreviewImageImpl
    ): Call<ResponseModel<AvatarModelImageResponseImpl>>

    //    delete custom avatar from user profile   (DELETE)
    @DELETE("<profile_avatar_delete>[id:{id}][avatar_id:{avatar_id}]")
    fun deleteCustomProfileAvatar(
        @Path("id") profileId: String,
        @Path("avatar_id") avatarId: String
    ): Call<ResponseModel<CustomProfileAvatarCreateDataResponseImpl>>

    //    get custom avatar from user profile   (GET)

    @GET("<profile_avatar_get>[id:{id}][avatar_id:{avatar_id}]")
    fun getCustomProfileAvatar(
        @Path("id") profileId: String,
        @Path("avatar_id") avatarId: String
    ): Call<ResponseModel<ProfileAvatarImpl>>

    /**
     * Returns every custom avatar stored for the profile as a list, whereas getCustomProfileAvatar
     * above needs an avatar id and fetches only one.
     */
    @GET("<profile_avatar_get_all>[id:{id}]")
    fun getCustomProfileAvatars(
        @Path("id") profileId: String
    ): Call<ResponseModel<List<ProfileAvatarImpl>>>

    /**
     * Here the id placeholder is bound to the sharedProfileId argument rather than a profileId
     * argument. The payload is a single SharedProfileAvatarImpl instead of the ProfileAvatarImpl
     * used by the custom avatar routes.
     */
    @GET("<shared_profile_avatar_get>[id:{id}][avatar_id:{avatar_id}]")
    fun getSharedProfileAvatar(
        @Path("id") sharedProfileId: String,
        @Path("avatar_id") avatarId: String
    ): Call<ResponseModel<SharedProfileAvatarImpl>>

    /**
     * Takes no path or body arguments, so the route alone determines which shared avatars come
     * back in the list.
     */
    @GET("<shared_profile_avatar_get_all>")
    fun getSharedProfileAvatars(
    ): Call<ResponseModel<List<SharedProfileAvatarImpl>>>

    /**
     * Marks a shared avatar as hidden for the given profile. deleteFromHiddenSharedProfileAvatars
     * below undoes this on a separate route with the same two placeholders, and both methods
     * return a Boolean payload.
     */
    @POST("<shared_profile_avatars_add_to_hidden>[id:{id}][avatar_id:{avatar_id}]")
    fun addToHiddenSharedProfileAvatars(
        @Path("id") profileId: String,
        @Path("avatar_id") avatarId: String
    ): Call<ResponseModel<Boolean>>

    /**
     * Sends no body, so only the profile id and avatar id in the path identify which hidden entry
     * to remove.
     */
    @DELETE("<shared_profile_avatars_remove_from_hidden>[id:{id}][avatar_id:{avatar_id}]")
    fun deleteFromHiddenSharedProfileAvatars(
        @Path("id") profileId: String,
        @Path("avatar_id") avatarId: String
    ): Call<ResponseModel<Boolean>>

    //    Profile User Storage (save GameProgress For A Game )
    @POST("<game_save_progress>[id:{id}][game_id:{game_id}]")
    fun postGameProgress(
        @Path("id") profileId: String,
        @Path("game_id") gameId: String,
        @Body body: GameProgressRequestBody
    ): Call<ResponseModel<GameProgressResponse>>

    //    Profile User Storage (get GameProgress for an User for a Game )

    @GET("<game_get_progress>[id:{id}][game_id:{game_id}]")
    fun getGameProgress(
        @Path("id") profileId: String,
        @Path("game_id") gameId: String
    ): Call<ResponseModel<GameProgressResponse>>

    /**
     * Identifies avatars through the request body instead of path ids and gets back a two-level
     * map of String keys to AvatarUrlModel. Callers must look up both keys to reach a model, and
     * Map.get returns null for any missing key.
     */
    @POST("<profile_get_avatar_urls>")
    fun getAvatarUrls(
        @Body body: AvatarUrlsRequestBody,
    ): Call<ResponseModel<Map<String, Map<String, AvatarUrlModel>>>>

// Profile API bookmark routes


    @POST("<profile_add_bookmark>[id:{id}][asset_id:{asset_id}]")
    fun addBookmarkToProfile(
        @Path("id") profileId: String,
        @Path("asset_id") assetId: String,
        @Body body: ProfileBookmarkBodyImpl
    ): Call<ResponseModel<Boolean>>

    //    delete bookmark from profile
    @DELETE("<profile_remove_bookmark>[id:{id}][asset_id:{asset_id}]")
    fun deleteBookmarkFromProfile(
        @Path("id") profileId: String,
        @Path("asset_id") assetId: String
    ): Call<ResponseModel<Boolean>>

//  Actions API Routes (Profile Routes)

    //    add asset to like   (POST)
    @POST("<profile_like>[id:{id}][asset_id:{asset_id}]")
    fun addToLikesAndRemoveFromDislikes(
        @Path("id") profileId: String,
        @Path("asset_id") assetId: String
    ): Call<ResponseModel<Boolean>>

    //    delete asset from likes (DELETE)
    @DELETE("<profile_like>[id:{id}][asset_id:{asset_id}]")
    fun deleteFromLikes(
        @Path("id") profileId: String,
        @Path("asset_id") assetId: String
    ): Call<ResponseModel<Boolean>>

    //    add asset to dislike (POST)
    @POST("<profile_dislike>[id:{id}][asset_id:{asset_id}]")
    fun addToDislikesAndRemoveFromLikes(
        @Path("id") profileId: String,
        @Path("asset_id") assetId: String
    ): Call<ResponseModel<Boolean>>

    //    delete asset from dislikes(DELETE)
    @DELETE("<profile_dislike>[id:{id}][asset_id:{asset_id}]")
    fun deleteFromDislikes(
        @Path("id") profileId: String,
        @Path("asset_id") assetId: String
    ): Call<ResponseModel<Boolean>>

    //    add asset to favorites, for characters(POST)
    @POST("<profile_add_favorite>[id:{id}][asset_id:{character_id}]")
    fun addFavoriteToProfile(
        @Path("id") profileId: String,
        @Path("character_id") characterId: String
    ): Call<ResponseModel<Boolean>>

    //    delete asset from favorites, for characters(DELETE)
    @DELETE("<profile_remove_favorite>[id:{id}][asset_id:{character_id}]")
    fun deleteFavoriteFromProfile(
        @Path("id") profileId: String,
        @Path("character_id") characterId: String
    ): Call<ResponseModel<Boolean>>

}

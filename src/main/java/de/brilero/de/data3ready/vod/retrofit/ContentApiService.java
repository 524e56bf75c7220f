package de.brilero.de.data3ready.vod.retrofit;

import de.brilero.de.data3ready.generic.model.ResponseModel;
import de.brilero.de.data3ready.retrofit.model.ItemsResponse;
import de.brilero.de.data3ready.vod.model.AssetStoreBody;
import de.brilero.de.data3ready.vod.model.AudioWorldItemImpl;
import de.brilero.de.data3ready.vod.model.BrandItemImpl;
import de.brilero.de.data3ready.vod.model.CharacterItemImpl;
import de.brilero.de.data3ready.vod.model.ContentItemImpl;
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl;
import de.brilero.de.data3ready.vod.model.GameItemImpl;
import de.brilero.de.data3ready.vod.model.MarketingItemImpl;
import de.brilero.de.data3ready.vod.model.SeriesItemImpl;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 3Ready api services for content types specific requests.
 */
public interface ContentApiService {
    /**
     * Returns a collection response of series items
     *
     * @return {@link Call}
     */
    @POST("<vod_asset_index>")
    Call<ResponseModel<ItemsResponse<SeriesItemImpl>>> getSeries(@Body AssetStoreBody assetBody);

    /**
     * Returns a collection response of content items
     *
     * @return {@link Call}
     */
    @POST("<vod_asset_index>")
    Call<ResponseModel<ItemsResponse<ContentItemImpl>>> getContent(@Body AssetStoreBody assetBody);

    /**
     * Returns a collection response of filtered content items by the brand
     *
     * @return {@link Call}
     */
    @POST("<vod_asset_index>")
    Call<ResponseModel<ItemsResponse<ContentItemImpl>>> getBrandWorldMovieContent(@Body AssetStoreBody assetBody);

    /**
     * Returns a response with related series for the given id.
     *
     * @return {@link Call}
     */
    @GET("<vod_asset_related>[id:{id}]")
    Call<ResponseModel<ItemsResponse<SeriesItemImpl>>> getRelatedSeriesContent(
            @Path(value = "id") String id,
            @Query(value = "filter") String[] filters,
            @Query(value = "availableAs") String availableAs,
            @Query(value = "size") int size);

    /**
     * Returns a response with related series for the given id.
     *
     * @return {@link Call}
     */
    @POST("<vod_asset_related_vertical_page>[id:{id}]")
    Call<ResponseModel<ItemsResponse<ContentItemImpl>>> getRelatedSeriesContentVerticalPage(
            @Path(value = "id") String id,
            @Body AssetStoreBody assetBody);

    /**
     * Returns a collection response of mixed content items
     *
     * @return {@link Call}
     */
    @POST("<vod_mixed_assets>")
    Call<ResponseModel<ItemsResponse<ContentItemImpl>>> getMixedContent(@Body AssetStoreBody assetBody);

    /**
     * Returns a collection response of games content items
     *
     * @return {@link Call}
     */
    @POST("<game_asset>")
    Call<ResponseModel<ItemsResponse<GameItemImpl>>> getGameContent(@Body AssetStoreBody assetBody);

    /**
     * This overload shares its name with the POST variant, but it is a GET by id that returns a
     * games collection item. It sends the same request as getGameCollectionContent.
     * getGameContentById uses the same path, so only the declared response type decides how the
     * json is parsed. Retrofit puts the url-encoded id in place of {id}.
     */
    @GET("<game_asset_details>[id:{id}]")
    Call<ResponseModel<GameCollectionItemImpl>> getGameContent(@Path(value = "id") String id);

    /**
     * Returns a single game content item by the given id
     *
     * @return {@link Call}
     */
    @GET("<game_asset_details>[id:{id}]")
    Call<ResponseModel<GameItemImpl>> getGameContentById(
            @Path(value = "id") String id,
            @Query(value = "availableAs") String availableAs);

    /**
     * Returns a single games collection content item by the given id
     *
     * @return {@link Call}
     */
    @GET("<game_asset_details>[id:{id}]")
    Call<ResponseModel<GameCollectionItemImpl>> getGameCollectionContent(@Path(value = "id") String id);

    /**
     * Returns a single content item by the given id
     *
     * @return {@link Call}
     */
    @GET("<vod_asset_details>[id:{id}]")
    Call<ResponseModel<ContentItemImpl>> getContent(
            @Path(value = "id") String id,
            @Query(value = "include") String[] includes,
            @Query(value = "availableAs") String availableAs);

    /**
     * Returns the main vertical page item.
     *
     * @return {@link Call}
     */
    @GET("<vod_asset_details>[id:{id}]")
    Call<ResponseModel<ContentItemImpl>> getContentVerticalPage(@Path(value = "id") String id);

    /**
     * Returns a collection response of content items by the given tracking id.
     *
     * @return {@link Call}
     */
    @GET("<vod_asset_by_tracking_uid>[tracking_uid:{tracking_uid}]")
    Call<ResponseModel<ItemsResponse<ContentItemImpl>>> getContentItemListByTrackingUid(@Path(value = "tracking_uid") String trackingUid);

    /**
     * Returns a collection response of character content items
     *
     * @return {@link Call}
     */
    @POST("<vod_character_index>")
    Call<ResponseModel<ItemsResponse<CharacterItemImpl>>> getCharacterContent(@Body AssetStoreBody assetBody);

    /**
     * Returns a single character content by the given id
     *
     * @return {@link Call}
     */
    @GET("<vod_character_details>[id:{id}]")
    Call<ResponseModel<CharacterItemImpl>> getCharacterContentById(@Path(value = "id") String id);

    /**
     * Returns a single character content by the given id
     *
     * @return {@link Call}
     */
    @GET("<vod_character_details>[id:{id}]")
    Call<ResponseModel<CharacterItemImpl>> getCharacterContentById(
            @Path(value = "id") String id,
            @Query(value = "availableAs") String availableAs);

    /**
     * Returns a single marketing item by the given id
     *
     * @return {@link Call}
     */
    @GET("<vod_marketing_world_details>[id:{id}]")
    Call<ResponseModel<MarketingItemImpl>> getMarketingItem(
            @Path(value = "id") String id,
            @Query(value = "availableAs") String availableAs);

    /**
     * Returns a collection response of marketing content
     *
     * @return {@link Call}
     */
    @POST("<vod_marketing_world_index>")
    Call<ResponseModel<ItemsResponse<MarketingItemImpl>>> getMarketingWorldContent(@Body AssetStoreBody assetBody);

    /**
     * Posts an AssetStoreBody to the brand world index; the body's filter, order, offset and size
     * choose which brand items come back. Several other index calls post the same body type, so
     * changes to AssetStoreBody affect all of them.
     */
    @POST("<vod_brand_world_index>")
    Call<ResponseModel<ItemsResponse<BrandItemImpl>>> getBrandWorldContent(@Body AssetStoreBody assetBody);

    /**
     * Fetches a single brand world item by id. Unlike most other detail calls it sends no
     * availableAs query, so the response is not narrowed by it.
     */
    @GET("<vod_brand_world_details>[id:{id}]")
    Call<ResponseModel<BrandItemImpl>> getBrandWorldItem(@Path(value = "id") String id);

    /**
     * Returns a collection response of audio world content
     *
     * @return {@link Call}
     */
    @GET("<vod_audio_world_index>")
    Call<ResponseModel<ItemsResponse<AudioWorldItemImpl>>> getAudioWorldIndex();

    /**
     * Returns a single audio world item by the given id
     *
     * @return {@link Call}
     */
    @GET("<vod_audio_world_details>[id:{id}]")
    Call<ResponseModel<AudioWorldItemImpl>> getAudioWorldItem(
            @Path(
                    value = "id"
            ) String id,
            @Query(
                    value = "availableAs"
            ) String availableAs);

    /**
     * Returns a collection response of content items
     *
     * @return {@link Call}
     */
    @POST("<vod_shorts>")
    Call<ResponseModel<ItemsResponse<ContentItemImpl>>> getShorts(@Body AssetStoreBody assetBody);

    /**
     * Returns a collection response of content items
     *
     * @return {@link Call}
     */
    @POST("<vod_player_related>[id:{id}]")
    Call<ResponseModel<ItemsResponse<ContentItemImpl>>> getPlayerRelatedContent(
            @Path(value = "id") String id,
            @Body AssetStoreBody assetBody);

    /**
     * Returns a single content item by the given id
     *
     * @return {@link Call}
     */
    @GET("<vod_next_episode>[id:{id}]")
    Call<ResponseModel<ContentItemImpl>> getBingeWatchingNextContent(
            @Path(value = "id") String id,
            @Header("x-extended-related-assets") boolean extended);
}

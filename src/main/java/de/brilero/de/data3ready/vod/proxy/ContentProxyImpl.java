/*
 * Loads content, character, brand, marketing, game and audio items from the backend through a
 * Retrofit service, and keeps most results in the process-wide DataCacheLayer. Most public methods
 * follow one path: build a string cache key from their inputs or from the printed request body,
 * return a cached hit, otherwise run the blocking execute() call, turn a failed status or missing
 * body into a BackendException, wrap items with the server's total count, store the result and
 * return it. Paged methods share getAssetStoreBody and the two range helpers, which turn an
 * Android Range into an offset and a size capped at RequestUtils.MAX_WINDOW_SIZE. Several
 * single-item lookups also cache an IOException as a not-found result and rethrow it on later
 * calls. Series items are reshaped by mapSeasons and then mapEmptyEpisodes before they are cached.
 */
package de.brilero.de.data3ready.vod.proxy;

import android.text.TextUtils;
import android.util.Log;
import android.util.Range;

import de.brilero.de.data3ready.cache.DataCacheLayer;
import de.brilero.de.data3ready.generic.helpers.RequestUtils;
import de.brilero.de.data3ready.generic.model.FilterBody;
import de.brilero.de.data3ready.generic.model.ResponseModel;
import de.brilero.de.data3ready.retrofit.RetrofitAdapter;
import de.brilero.de.data3ready.retrofit.model.ItemsResponse;
import de.brilero.de.data3ready.vod.model.AssetBodyBuilder;
import de.brilero.de.data3ready.vod.model.AssetStoreBody;
import de.brilero.de.data3ready.vod.model.AudioWorldItemImpl;
import de.brilero.de.data3ready.vod.model.BrandItemImpl;
import de.brilero.de.data3ready.vod.model.CharacterItemImpl;
import de.brilero.de.data3ready.vod.model.ContentItemImpl;
import de.brilero.de.data3ready.vod.model.EpisodeItemImpl;
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl;
import de.brilero.de.data3ready.vod.model.GameItemImpl;
import de.brilero.de.data3ready.vod.model.MarketingItemImpl;
import de.brilero.de.data3ready.vod.model.SeasonItemImpl;
import de.brilero.de.data3ready.vod.model.SeriesItemImpl;
import de.brilero.de.data3ready.vod.retrofit.ContentApiService;
import de.brilero.vod.api.account.model.Session;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.AppConfig;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.config.model.page.ModuleDataSourceParams;
import de.brilero.vod.api.config.model.page.ModuleFilterBodyNested;
import de.brilero.vod.api.generic.exception.BackendException;
import de.brilero.vod.api.generic.exception.OnlyForPaidUserException;
import de.brilero.vod.api.generic.model.AudioWorldItem;
import de.brilero.vod.api.generic.model.BrandItem;
import de.brilero.vod.api.generic.model.CharacterItem;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.EpisodeItem;
import de.brilero.vod.api.generic.model.GameItem;
import de.brilero.vod.api.generic.model.MarketingItem;
import de.brilero.vod.api.generic.model.SeasonItem;
import de.brilero.vod.api.generic.model.SeriesItem;
import de.brilero.vod.api.modular.model.ModuleDataSource;
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse;
import de.brilero.vod.api.vod.ContentProxy;
import de.brilero.vod.api.vod.Temporary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Holds no state besides the service; every cached result lives in DataCacheLayer.INSTANCE, so
 * separate instances share hits for equal keys. Each call that reaches the network blocks the
 * calling thread until the response arrives.
 */
public class ContentProxyImpl implements ContentProxy {

    private static final String TAG = ContentProxyImpl.class.getName();

    /**
     * An and-filter string containing this text is dropped by extractFiltersFromModuleFilterList,
     * so it never reaches the filter array that getRelatedSeriesContent sends.
     */
    private static final String FILTER_TARGET_AGE_GROUP_KEY = "target_age_group";

    /**
     * Resolved once in the constructor and reused by every request method.
     */
    private final ContentApiService service;

    /**
     * Components must already hold a RetrofitAdapter when this runs, because the service is looked
     * up here and not on each call.
     */
    public ContentProxyImpl() {
        this.service = Components.get(RetrofitAdapter.class).getContentApiService();
    }

    /**
     * Single item by id and package string, with people expanded. Failures are not cached, so a
     * later call retries; a found item is reshaped if it is a series and then cached.
     */
    @Override
    public ContentItem getContentItem(String programId, String availableAs) throws IOException {
        Log.d(TAG, "getContentItem, programId = " + programId + " , availableAs = " + availableAs);

        // The expansion list is fixed and not part of the cache key, so every entry under this
        // prefix was fetched with people expanded.
        String[] expand = new String[]{"people"};
        // For id "123" and package "svod" the key is "getContentItem_123_svod"; a null package
        // prints as "null", giving its own entry.
        String cacheKey = "getContentItem_" + programId + "_" + availableAs;
        // A null from the cache counts as a miss; the unchecked cast assumes only ContentItem
        // values are stored under this prefix.
        ContentItem program = (ContentItem) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (program != null) {
            return program;
        }

        Response<ResponseModel<ContentItemImpl>> response = service.getContent(programId, expand, availableAs).execute();
        // A non-2xx status or empty body becomes a BackendException with the HTTP code and
        // message, and nothing is stored, so the next call goes to the network again.
        if (!response.isSuccessful() || (response.body() == null)) {
            throw new BackendException(response.code(), response.message());
        }
        program = response.body().getData();
        // A parsed body whose item has no content id is treated as not found; this IOException is
        // thrown without being cached.
        if ((program == null) || (program.getContentId() == null)) {
            throw new IOException("No content found for id " + programId);
        }
        // Series are reshaped before caching, so cached hits already carry grouped seasons.
        // mapSeasons must run first: mapEmptyEpisodes appends a season without an id, which would
        // otherwise enter the id lookup.
        if (program instanceof SeriesItem) {
            mapSeasons((SeriesItem) program);
            mapEmptyEpisodes((SeriesItem) program);
        }

        // The same object is returned now and on later hits, so changes callers make to it show up
        // in later reads of this key.
        DataCacheLayer.INSTANCE.addData(cacheKey, program);

        return program;
    }

    /**
     * Same fetch, check and cache path as getContentItem, but with no expansion, no package string
     * and no series reshaping. Its own key prefix keeps vertical-page results apart from
     * getContentItem results for the same id.
     */
    @Override
    public ContentItem getContentVerticalPage(String programId) throws IOException {
        Log.d(TAG, "getContentVerticalPage, programId = " + programId);

        String cacheKey = "getContentVerticalPage_" + programId;
        ContentItem program = (ContentItem) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (program != null) {
            return program;
        }

        Response<ResponseModel<ContentItemImpl>> response = service.getContentVerticalPage(programId).execute();
        if (!response.isSuccessful() || (response.body() == null)) {
            throw new BackendException(response.code(), response.message());
        }
        program = response.body().getData();
        if ((program == null) || (program.getContentId() == null)) {
            throw new IOException("No content found for id " + programId);
        }

        DataCacheLayer.INSTANCE.addData(cacheKey, program);

        return program;
    }

    /**
     * Paged items related to one series. dataSourceConfig must be non-null, since getParams is
     * called on it directly; its params may be null, in which case the body uses
     * getAssetStoreBody's defaults.
     */
    @Override
    public ModuleDataSourceResponse<ContentItem> getRelatedSeriesContentVerticalPage(String seriesId, Range<Integer> requestedRange, ModuleDataSource dataSourceConfig) throws IOException {
        Log.d(TAG, "getRelatedSeriesContentVerticalPage, seriesId = " + seriesId);

        ModuleDataSourceParams dataSourceParams = dataSourceConfig.getParams();
        String[] expand = dataSourceParams != null ? dataSourceParams.getExpand() : null;

        AssetStoreBody assetStoreBody = getAssetStoreBody(dataSourceConfig, requestedRange, dataSourceConfig.getParams());
        // getAssetStoreBody does not set expansion, so it is added here, before the cache key is
        // built, because the key prints the whole body.
        assetStoreBody.setExpand(expand);

        // The key uses the series id (sent in the path, not in the body) and the body's string form,
        // so requests of one series whose bodies print the same share one entry.
        String cacheKey = "getRelatedSeriesContentVerticalPage_" + seriesId + "_" + assetStoreBody;
        ModuleDataSourceResponse<ContentItem> response = (ModuleDataSourceResponse<ContentItem>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<ContentItemImpl>>> moduleDataSourceResponse = service.getRelatedSeriesContentVerticalPage(seriesId, assetStoreBody).execute();

        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        // The raw List cast lets the ContentItemImpl list stand as ContentItem. No range is passed
        // on, so the response holds only the items and the server's total.
        response = new ModuleDataSourceResponse<>(
                (List) moduleDataSourceResponse.body().getData().getItems(),
                null,
                moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Paged characters for a module. characterDataSource may be null, giving an order of
     * ["noIds"], empty availableAs and alg, and null filter, formatters and expansion;
     * moduleConfig must be non-null because its collection config is read for the key.
     */
    @Override
    public ModuleDataSourceResponse<CharacterItem> getCharacterContent(ModuleConfig moduleConfig, ModuleDataSource characterDataSource, Range<Integer> requestedRange) throws IOException {
        Log.d(TAG, "getCharacterContent, dataSource = " + characterDataSource);

        // Builds the same fields as getAssetStoreBody, but with "" instead of null for availableAs
        // and alg when params are missing, and expansion set directly in the builder.
        ModuleDataSourceParams dataSourceParams = (characterDataSource != null) ? characterDataSource.getParams() : null;
        FilterBody filterBody = (dataSourceParams != null) ? RequestUtils.buildFilter(dataSourceParams) : null;
        String formatter = (dataSourceParams != null) ? dataSourceParams.getFormatter() : null;
        String formatterEpisode = (dataSourceParams != null) ? dataSourceParams.getFormatterEpisode() : null;
        String formatterSeason = (dataSourceParams != null) ? dataSourceParams.getFormatterSeason() : null;
        String[] noIds = new String[]{"noIds"};
        // Without params the order falls back to the single value "noIds"; with params it comes
        // from the data source.
        String[] order = (dataSourceParams != null) ? RequestUtils.resolveReplaceableOrder(characterDataSource) : noIds;
        List<LinkedHashMap<String, Object>> sort = RequestUtils.buildSort(characterDataSource);
        String availableAs = (dataSourceParams != null) ? dataSourceParams.getAvailableAs() : "";
        String alg = (dataSourceParams != null) ? dataSourceParams.getAlg() : "";
        // For a range of [10, 30] the offset is 10 and the count is 20, so the size is min(20,
        // MAX_WINDOW_SIZE); a null range gives offset 0 and count 0.
        int startOfRange = getStartOfRange(requestedRange);
        int countFromRange = getCountFromRange(requestedRange);
        int size = Math.min(countFromRange, RequestUtils.MAX_WINDOW_SIZE);
        String[] expand = (dataSourceParams != null) ? dataSourceParams.getExpand() : null;

        AssetStoreBody assetStoreBody = new AssetBodyBuilder()
                .setFilterBody(filterBody)
                .setFormatter(formatter)
                .setFormatterEpisode(formatterEpisode)
                .setFormatterSeason(formatterSeason)
                .setOrder(order)
                .setSort(sort)
                .setAvailableAs(availableAs)
                .setAlg(alg)
                .setOffset(startOfRange)
                .setSize(size)
                .setExpand(expand)
                .build();

        ModuleConfig collectionConfig = moduleConfig.getCollectionConfig();
        // The key combines the printed body, the range and the printed collection config, so two
        // modules with equal bodies but different collection configs keep separate entries.
        String cacheKey = "getCharacterContent_" + assetStoreBody + "_" + requestedRange + "_" + collectionConfig;
        ModuleDataSourceResponse<CharacterItemImpl> response = (ModuleDataSourceResponse<CharacterItemImpl>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            // Generics are invariant, so the cached CharacterItemImpl response is cast through the
            // raw type to the interface type; erasure means no check happens at runtime.
            return (ModuleDataSourceResponse<CharacterItem>) (ModuleDataSourceResponse) response;
        }

        Response<ResponseModel<ItemsResponse<CharacterItemImpl>>> moduleDataSourceResponse = service.getCharacterContent(assetStoreBody).execute();

        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        List<CharacterItemImpl> items = moduleDataSourceResponse.body().getData().getItems();
        // Unlike the content methods without ranges, this response keeps requestedRange alongside
        // the items and the server's total.
        response = new ModuleDataSourceResponse<>(items, requestedRange, moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return (ModuleDataSourceResponse<CharacterItem>) (ModuleDataSourceResponse) response;
    }

    /**
     * Looks up one character through the list endpoint with a filter built from the id and
     * expansion set to "true". It returns the first match, or null when the list is null or empty.
     */
    @Override
    public CharacterItem getCharacterById(String characterId) throws IOException {
        Log.d(TAG, "getCharacterById, characterId = " + characterId);

        FilterBody filterBody = RequestUtils.getFilterBodyByCharacterId(characterId);
        String[] expand = new String[]{"true"};

        AssetStoreBody assetStoreBody = new AssetBodyBuilder()
                .setFilterBody(filterBody)
                .setExpand(expand)
                .build();

        // The key is the printed body; the id reaches it only through the filter's string form.
        String cacheKey = "getCharacterById_" + assetStoreBody;
        CharacterItem response = (CharacterItem) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<CharacterItemImpl>>> moduleDataSourceResponse = service.getCharacterContent(assetStoreBody).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        List<CharacterItemImpl> items = moduleDataSourceResponse.body().getData().getItems();
        // Only a found character is cached; an empty result is not stored, so the next call for
        // the same id asks the server again.
        if ((items != null) && !items.isEmpty()) {

            DataCacheLayer.INSTANCE.addData(cacheKey, items.get(0));

            return items.get(0);
        }

        return null;
    }

    /**
     * All content tied to a character, optionally limited by age groups, fetched from the
     * mixed-content endpoint. No offset or size is set, so the body carries none.
     */
    @Override
    public ModuleDataSourceResponse<ContentItem> getAllContentByCharacterId(String characterId, List<String> targetAgeGroup) throws IOException {
        Log.d(TAG, "getAllContentByCharacterId, characterId = " + characterId + " , targetAgeGroup = " + targetAgeGroup);

        FilterBody filterBody = RequestUtils.getFilterBodyByAllContentByCharacterId(characterId, targetAgeGroup);
        String[] expand = new String[]{"false"};

        AssetStoreBody assetStoreBody = new AssetBodyBuilder()
                .setFilterBody(filterBody)
                .setExpand(expand)
                .build();

        // The key is the printed body, so the character id and age groups separate entries only
        // through the filter's string form.
        String cacheKey = "getAllContentByCharacterId_" + assetStoreBody;
        ModuleDataSourceResponse<ContentItem> response = (ModuleDataSourceResponse<ContentItem>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<ContentItemImpl>>> moduleDataSourceResponse = service.getMixedContent(assetStoreBody).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        // No range is passed on; the response holds every returned item and the server's total.
        response = new ModuleDataSourceResponse<>((List) moduleDataSourceResponse.body().getData().getItems(), null, moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Series linked to a character, using a fixed sort from RequestUtils and no paging fields. The
     * result is cached under the printed body.
     */
    @Override
    public ModuleDataSourceResponse<SeriesItem> getSeriesByCharacter(String characterId) throws IOException {
        Log.d(TAG, "getSeriesByCharacter, characterId = " + characterId);

        FilterBody filterBody = RequestUtils.getFilterBodySeriesIdByCharacter(characterId);

        AssetStoreBody assetStoreBody = new AssetBodyBuilder()
                .setFilterBody(filterBody)
                .setSort(RequestUtils.seriesByCharacterSort())
                .build();

        String cacheKey = "getSeriesByCharacter_" + assetStoreBody;
        ModuleDataSourceResponse<SeriesItem> response = (ModuleDataSourceResponse<SeriesItem>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<SeriesItemImpl>>> moduleDataSourceResponse = service.getSeries(assetStoreBody).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = new ModuleDataSourceResponse<>((List) moduleDataSourceResponse.body().getData().getItems(), null, moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Paged content for a module data source. dataSourceConfig must be non-null; the body comes
     * from getAssetStoreBody with the config's expansion added before the key is built.
     */
    @Override
    public ModuleDataSourceResponse<ContentItem> getContent(ModuleDataSource dataSourceConfig, Range<Integer> requestedRange) throws IOException {
        Log.d(TAG, "getContent, dataSource = " + dataSourceConfig);

        ModuleDataSourceParams dataSourceParams = dataSourceConfig.getParams();
        String[] expand = dataSourceParams != null ? dataSourceParams.getExpand() : null;

        AssetStoreBody assetStoreBody = getAssetStoreBody(dataSourceConfig, requestedRange, dataSourceParams);
        assetStoreBody.setExpand(expand);

        String cacheKey = "getContent_" + assetStoreBody;
        ModuleDataSourceResponse<ContentItem> response = (ModuleDataSourceResponse<ContentItem>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<ContentItemImpl>>> moduleDataSourceResponse = service.getContent(assetStoreBody).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        // requestedRange is kept in the response so callers can tell which window the items fill.
        response = new ModuleDataSourceResponse<>((List) moduleDataSourceResponse.body().getData().getItems(), requestedRange, moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Same body, key shape and response as getContent; only the endpoint and the key prefix
     * differ, so results of the two never mix in the cache.
     */
    @Override
    public ModuleDataSourceResponse<ContentItem> getMixedContent(ModuleDataSource dataSourceConfig, Range<Integer> requestedRange) throws IOException {
        Log.d(TAG, "getMixedContent, dataSource = " + dataSourceConfig);

        ModuleDataSourceParams dataSourceParams = dataSourceConfig.getParams();
        String[] expand = dataSourceParams != null ? dataSourceParams.getExpand() : null;

        AssetStoreBody assetStoreBody = getAssetStoreBody(dataSourceConfig, requestedRange, dataSourceParams);
        assetStoreBody.setExpand(expand);

        String cacheKey = "getMixedContent_" + assetStoreBody;
        ModuleDataSourceResponse<ContentItem> response = (ModuleDataSourceResponse<ContentItem>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<ContentItemImpl>>> moduleDataSourceResponse = service.getMixedContent(assetStoreBody).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = new ModuleDataSourceResponse<>((List) moduleDataSourceResponse.body().getData().getItems(), requestedRange, moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Shared body builder for the paged content methods, recommendations and shorts; it does not
     * set expansion, so callers add it. When params are null the filter, formatters, availableAs
     * and alg stay null and the order is ["noIds"], but sort is still built from the config. A
     * null range gives offset 0 and a size of min(0, MAX_WINDOW_SIZE).
     */
    public static AssetStoreBody getAssetStoreBody(ModuleDataSource dataSourceConfig, Range<Integer> requestedRange, ModuleDataSourceParams dataSourceParams) {
        FilterBody filterBody = (dataSourceParams != null) ? RequestUtils.buildFilter(dataSourceParams) : null;
        String formatter = (dataSourceParams != null) ? dataSourceParams.getFormatter() : null;
        String formatterEpisode = (dataSourceParams != null) ? dataSourceParams.getFormatterEpisode() : null;
        String formatterSeason = (dataSourceParams != null) ? dataSourceParams.getFormatterSeason() : null;
        String[] noIds = new String[]{"noIds"};
        String[] order = (dataSourceParams != null) ? RequestUtils.resolveReplaceableOrder(dataSourceConfig) : noIds;
        String availableAs = (dataSourceParams != null) ? dataSourceParams.getAvailableAs() : null;
        String alg = (dataSourceParams != null) ? dataSourceParams.getAlg() : null;
        List<LinkedHashMap<String, Object>> sort = RequestUtils.buildSort(dataSourceConfig);
        int startOfRange = getStartOfRange(requestedRange);
        int countFromRange = getCountFromRange(requestedRange);
        // The window is capped: a range of [0, 500] asks for at most MAX_WINDOW_SIZE items in one
        // request.
        int count = Math.min(countFromRange, RequestUtils.MAX_WINDOW_SIZE);

        return new AssetBodyBuilder()
                .setFilterBody(filterBody)
                .setFormatter(formatter)
                .setFormatterEpisode(formatterEpisode)
                .setFormatterSeason(formatterSeason)
                .setOrder(order)
                .setSort(sort)
                .setAvailableAs(availableAs)
                .setAlg(alg)
                .setOffset(startOfRange)
                .setSize(count)
                .build();
    }

    /**
     * Related series for a character, sent as separate request parameters rather than a body. Only
     * the size derived from the range goes into the request; the range itself goes into the cache
     * key and the response.
     */
    @Override
    public ModuleDataSourceResponse<SeriesItem> getRelatedSeriesContent(ModuleDataSource dataSourceConfig, Range<Integer> requestRange, String characterId) throws IOException {
        String availableAs = getAvailableAs(dataSourceConfig);
        Log.d(TAG, "getRelatedSeriesContent, dataSource = " + dataSourceConfig + ". characterId = " + characterId + " , availableAs = " + availableAs);

        // The filter strings come from the data source's nested and-filters with age-group filters
        // removed; a null or malformed config yields an empty list.
        List<String> filters = extractFilters(dataSourceConfig);
        int countFromRange = getCountFromRange(requestRange);
        int size = Math.min(countFromRange, RequestUtils.MAX_WINDOW_SIZE);

        // Lists print with brackets, so filters ["a", "b"] end the key with "_[a, b]"; with a null
        // range and null package the key reads "getRelatedSeriesContent_<id>_null_null_[]".
        String cacheKey = "getRelatedSeriesContent_" + characterId + "_" + requestRange + "_" + availableAs + "_" + filters;
        ModuleDataSourceResponse<SeriesItem> response = (ModuleDataSourceResponse<SeriesItem>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        // An empty filter list becomes an empty array.
        Response<ResponseModel<ItemsResponse<SeriesItemImpl>>> moduleDataSourceResponse = service.getRelatedSeriesContent(characterId, filters.toArray(new String[0]), availableAs, size).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = new ModuleDataSourceResponse<>((List) moduleDataSourceResponse.body().getData().getItems(), requestRange, moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * One brand world by id. The body's data is stored and returned without a content-id check,
     * unlike getContentItem.
     */
    @Override
    public BrandItem getBrandWorldDetails(String brandId) throws IOException {
        Log.d(TAG, "getBrandWorldDetails(), brandId = " + brandId);

        String cacheKey = "getBrandWorldDetails_" + brandId;
        BrandItem response = (BrandItem) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<BrandItemImpl>> moduleDataSourceResponse = service.getBrandWorldItem(brandId).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = moduleDataSourceResponse.body().getData();

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * One marketing item by id and package string; both are in the key, so the same id under
     * another package is fetched and cached separately.
     */
    @Override
    public MarketingItem getMarketingDetails(String marketingId, String availableAs) throws IOException {
        Log.d(TAG, "getMarketingDetails(), marketingId = " + marketingId + " , availableAs = " + availableAs);

        String cacheKey = "getMarketingDetails_" + marketingId + "_" + availableAs;
        MarketingItem response = (MarketingItem) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<MarketingItemImpl>> moduleDataSourceResponse = service.getMarketingItem(marketingId, availableAs).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = moduleDataSourceResponse.body().getData();

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Paged brand items. This body differs from getAssetStoreBody: it uses the simple string sort,
     * leaves out availableAs and the season formatter, and defaults alg to "" when params are
     * missing.
     */
    @Override
    public ModuleDataSourceResponse<BrandItem> getBrandWorldContent(ModuleDataSource dataSourceConfig, Range<Integer> requestedRange) throws IOException {
        Log.d(TAG, "getBrandWorldContent(), dataSource = " + dataSourceConfig);

        ModuleDataSourceParams dataSourceParams = dataSourceConfig.getParams();
        FilterBody filterBody = dataSourceParams != null ? RequestUtils.buildFilter(dataSourceParams) : null;
        String formatter = dataSourceParams != null ? dataSourceParams.getFormatter() : null;
        String formatterEpisode = dataSourceParams != null ? dataSourceParams.getFormatterEpisode() : null;
        String[] noIds = new String[]{"noIds"};
        String[] order = dataSourceParams != null ? RequestUtils.resolveReplaceableOrder(dataSourceConfig) : noIds;
        List<String> sort = RequestUtils.buildSortSimple(dataSourceConfig);
        String[] expand = dataSourceParams != null ? dataSourceParams.getExpand() : null;
        String alg = dataSourceParams != null ? dataSourceParams.getAlg() : "";
        int startOfRange = getStartOfRange(requestedRange);
        int countFromRange = getCountFromRange(requestedRange);
        int count = Math.min(countFromRange, RequestUtils.MAX_WINDOW_SIZE);

        AssetStoreBody assetStoreBody = new AssetBodyBuilder()
                .setFilterBody(filterBody)
                .setFormatter(formatter)
                .setFormatterEpisode(formatterEpisode)
                .setOffset(startOfRange)
                .setSize(count)
                .setAlg(alg)
                .setOrder(order)
                .setSort(sort)
                .setExpand(expand)
                .build();

        // The key is the printed body, so the range reaches it only through the offset and size.
        String cacheKey = "getBrandWorldContent_" + assetStoreBody;
        ModuleDataSourceResponse<BrandItem> response = (ModuleDataSourceResponse<BrandItem>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<BrandItemImpl>>> moduleDataSourceResponse = service.getBrandWorldContent(assetStoreBody).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = new ModuleDataSourceResponse<>((List) moduleDataSourceResponse.body().getData().getItems(), requestedRange, moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Paged marketing items; the body matches getBrandWorldContent except that sort uses the map
     * form from buildSort.
     */
    @Override
    public ModuleDataSourceResponse<MarketingItem> getMarketingWorldContent(ModuleDataSource dataSourceConfig, Range<Integer> requestedRange) throws IOException {
        Log.d(TAG, "getMarketingWorldContent(), dataSource = " + dataSourceConfig);

        ModuleDataSourceParams dataSourceParams = dataSourceConfig.getParams();
        FilterBody filterBody = dataSourceParams != null ? RequestUtils.buildFilter(dataSourceParams) : null;
        String formatter = dataSourceParams != null ? dataSourceParams.getFormatter() : null;
        String formatterEpisode = dataSourceParams != null ? dataSourceParams.getFormatterEpisode() : null;
        String[] noIds = new String[]{"noIds"};
        String[] order = dataSourceParams != null ? RequestUtils.resolveReplaceableOrder(dataSourceConfig) : noIds;
        List<LinkedHashMap<String, Object>> sort = RequestUtils.buildSort(dataSourceConfig);
        String[] expand = dataSourceParams != null ? dataSourceParams.getExpand() : null;
        String alg = dataSourceParams != null ? dataSourceParams.getAlg() : "";
        int startOfRange = getStartOfRange(requestedRange);
        int countFromRange = getCountFromRange(requestedRange);
        int count = Math.min(countFromRange, RequestUtils.MAX_WINDOW_SIZE);

        AssetStoreBody assetStoreBody = new AssetBodyBuilder()
                .setFilterBody(filterBody)
                .setFormatter(formatter)
                .setFormatterEpisode(formatterEpisode)
                .setOffset(startOfRange)
                .setSize(count)
                .setOrder(order)
                .setAlg(alg)
                .setSort(sort)
                .setExpand(expand)
                .build();

        String cacheKey = "getMarketingWorldContent_" + assetStoreBody;
        ModuleDataSourceResponse<MarketingItem> response = (ModuleDataSourceResponse<MarketingItem>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<MarketingItemImpl>>> moduleDataSourceResponse = service.getMarketingWorldContent(assetStoreBody).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = new ModuleDataSourceResponse<>((List) moduleDataSourceResponse.body().getData().getItems(), requestedRange, moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * One game collection by id, returned through the GameItem interface. Its key prefix differs
     * from getGameCollectionContent's, so the two do not share entries.
     */
    @Override
    public GameItem getContentGameCollection(String collectionId) throws IOException {
        Log.d(TAG, "getGameContent()");

        String cacheKey = "getContentGameCollection_" + collectionId;
        GameItem response = (GameItem) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<GameCollectionItemImpl>> moduleDataSourceResponse = service.getGameContent(collectionId).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = moduleDataSourceResponse.body().getData();

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Paged games for a module. moduleConfig and its data source config must be non-null; params
     * may be null, giving order ["noIds"] and null filter and expansion.
     */
    @Override
    public ModuleDataSourceResponse<GameItem> getGameContent(ModuleConfig moduleConfig, Range<Integer> requestedRange, String availableAs) throws IOException {
        Log.d(TAG, "getGameContent() moduleConfig.getTitleId() = " + moduleConfig.getTitleId() + " , availableAs = " + availableAs);

        ModuleDataSource dataSourceConfig = moduleConfig.getDataSourceConfig();
        ModuleDataSourceParams dataSourceParams = dataSourceConfig.getParams();
        FilterBody filterBody = dataSourceParams != null ? RequestUtils.buildFilter(dataSourceParams) : null;
        String[] noIds = new String[]{"noIds"};
        String[] order = dataSourceParams != null ? RequestUtils.resolveReplaceableOrder(dataSourceConfig) : noIds;
        List<LinkedHashMap<String, Object>> sort = RequestUtils.buildSort(dataSourceConfig);
        int startOfRange = getStartOfRange(requestedRange);
        int countFromRange = getCountFromRange(requestedRange);
        int count = Math.min(countFromRange, RequestUtils.MAX_WINDOW_SIZE);
        String[] expand = dataSourceParams != null ? dataSourceParams.getExpand() : null;

        AssetStoreBody assetStoreBody = new AssetBodyBuilder()
                .setFilterBody(filterBody)
                .setOffset(startOfRange)
                .setSize(count)
                .setOrder(order)
                .setSort(sort)
                .setExpand(expand)
                .build();

        // The key is built from the module's title id, the range and the package string, not from
        // the body; the package string goes into the key and the log but is not set in the body.
        String cacheKey = "getGameContent_" + moduleConfig.getTitleId() + "_" + requestedRange + "_" + availableAs;
        ModuleDataSourceResponse<GameItem> response = (ModuleDataSourceResponse<GameItem>) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<GameItemImpl>>> moduleDataSourceResponse = service.getGameContent(assetStoreBody).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        // Each returned game gets the module config before caching, so cached items keep it as
        // well.
        response = new ModuleDataSourceResponse<>(
                (List) setModuleConfigToGameItem(moduleDataSourceResponse.body().getData().getItems(), moduleConfig),
                requestedRange,
                moduleDataSourceResponse.body().getData().getTotalItems());

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Sets the config on each item in place and returns the same list; an empty list is returned
     * unchanged.
     */
    private List<? extends GameItem> setModuleConfigToGameItem(List<? extends GameItem> listGamesItems, ModuleConfig moduleConfig) {
        for (GameItem gameItem : listGamesItems) {
            gameItem.setModuleConfig(moduleConfig);
        }
        return listGamesItems;
    }

    /**
     * Items related to one id for the player. Nothing is cached, so every call sends a request.
     */
    @Override
    public List<ContentItem> getPlayerRecommendationsContent(String id) throws IOException {
        ModuleDataSource dataSourceConfig = null;
        // With no recommendation data source in AppConfig, the body falls back to a plain size of
        // 20.
        if (Components.get(AppConfig.class).getRecommendationDatasource() != null) {
            dataSourceConfig = Components.get(AppConfig.class).getRecommendationDatasource().getDataSource();
        }

        AssetStoreBody assetStoreBody;
        if (dataSourceConfig != null) {
            // Passing a null range gives offset 0 and size min(0, MAX_WINDOW_SIZE) from
            // getAssetStoreBody.
            assetStoreBody = getAssetStoreBody(dataSourceConfig, null, dataSourceConfig.getParams());
        } else {
            assetStoreBody = new AssetBodyBuilder().setSize(20).build();
        }

        // Expansion is set to "false" in both branches, replacing whatever the body held.
        String[] expand = new String[]{"false"};
        assetStoreBody.setExpand(expand);

        Response<ResponseModel<ItemsResponse<ContentItemImpl>>> response = service.getPlayerRelatedContent(id, assetStoreBody).execute();
        if (!response.isSuccessful() || (response.body() == null)) {
            throw new BackendException(response.code(), response.message());
        }

        List<ContentItemImpl> items = response.body().getData().getItems();
        return (List) items;
    }

    /**
     * One game by id and package string. A not-found result is cached as an IOException and
     * rethrown on later calls without a request; backend errors are not cached.
     */
    @Override
    public GameItem getGameContent(String gameId, String availableAs) throws IOException {
        Log.d(TAG, "getGameContent() gameId = " + gameId + " , availableAs = " + availableAs);

        String cacheKey = "getGameContent_" + gameId + "_" + availableAs;
        Object response = DataCacheLayer.INSTANCE.getData(cacheKey);
        // A null cache value matches neither branch and falls through to the network.
        if (response instanceof GameItem) {
            return (GameItem) response;
        } else if (response instanceof IOException) {
            throw (IOException) response;
        }

        Response<ResponseModel<GameItemImpl>> moduleDataSourceResponse = service.getGameContentById(gameId, availableAs).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }
        GameItemImpl gameItem = moduleDataSourceResponse.body().getData();
        // An item without a content id counts as not found; the stored exception makes repeat
        // lookups for the same key fail at once.
        if (gameItem.getContentId() == null) {
            IOException exception = new IOException("No content found for id " + gameId);

            DataCacheLayer.INSTANCE.addData(cacheKey, exception);

            throw exception;
        }

        DataCacheLayer.INSTANCE.addData(cacheKey, gameItem);

        return gameItem;
    }

    /**
     * Same caching of found items and of not-found exceptions as the id-based getGameContent, but
     * for the collection endpoint and keyed by id alone.
     */
    @Override
    public GameItem getGameCollectionContent(String gameId) throws IOException {
        Log.d(TAG, "getGameCollectionContent() gameId = " + gameId);

        String cacheKey = "getGameCollectionContent_" + gameId;
        Object response = DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response instanceof GameItem) {
            return (GameItem) response;
        } else if (response instanceof IOException) {
            throw (IOException) response;
        }

        Response<ResponseModel<GameCollectionItemImpl>> moduleDataSourceResponse = service.getGameCollectionContent(gameId).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }
        GameCollectionItemImpl gameItem = moduleDataSourceResponse.body().getData();
        if (gameItem.getContentId() == null) {
            IOException exception = new IOException("No content found for id " + gameId);

            DataCacheLayer.INSTANCE.addData(cacheKey, exception);

            throw exception;
        }

        DataCacheLayer.INSTANCE.addData(cacheKey, gameItem);

        return gameItem;
    }

    /**
     * One character under a package string, with four outcomes: the item; an IOException for an
     * empty package; an OnlyForPaidUserException when only a paid package returns the character;
     * or an IOException when none is found. The last two are cached, and so is the found item.
     */
    @Override
    public CharacterItem getCharacterContent(String characterId, String availableAs) throws IOException {
        Log.d(TAG, "getCharacterContent() characterId = " + characterId + " , availableAs = " + availableAs);

        // The empty check runs before the cache, so an empty package never forms a key.
        if (TextUtils.isEmpty(availableAs)) throw new IOException("Subscription package string is empty!");

        String cacheKey = "getCharacterContent_" + characterId + "_" + availableAs;
        Object response = DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response instanceof CharacterItem) {
            return (CharacterItem) response;
        } else if (response instanceof OnlyForPaidUserException) {
            throw (OnlyForPaidUserException) response;
        } else if (response instanceof IOException) {
            throw (IOException) response;
        }

        CharacterItem characterItem = null;
        try {
            Response<ResponseModel<CharacterItemImpl>> moduleDataSourceResponse = service.getCharacterContentById(characterId, availableAs).execute();
            // There is no status check here; a missing body causes a NullPointerException, which
            // the catch below handles like any other failure.
            characterItem = moduleDataSourceResponse.body().getData();
            // The IOException thrown here is caught below with characterItem still set, so for a
            // package without "svod" the paid lookup runs and may replace this cache entry.
            if (characterItem != null && TextUtils.isEmpty(characterItem.getId())) {
                IOException exception = new IOException("No character found with id: " + characterId);

                DataCacheLayer.INSTANCE.addData(cacheKey, exception);

                throw exception;
            }

            DataCacheLayer.INSTANCE.addData(cacheKey, characterItem);
        } catch (Exception exception) {
            // a failed request for a paid package is passed on without being cached
            if ((characterItem == null) && (exception instanceof IOException) && availableAs.contains("svod")) {
                throw (IOException) exception;
            }
            // a non-paid package may fail where a paid one succeeds: check whether the character exists for paid users
            if (!availableAs.contains("svod")) {
                // Cleared so a failed retry cannot leave the earlier item, which may have an empty
                // id, to be reported as paid-only.
                characterItem = null;
                try {
                    // Repeats the request with the session's paid package string; any failure is
                    // swallowed and leaves characterItem null.
                    Response<ResponseModel<CharacterItemImpl>> moduleDataSourceResponse = service.getCharacterContentById(characterId, Session.Companion.getPaidUserPackagesString()).execute();
                    characterItem = moduleDataSourceResponse.body().getData();
                } catch (Exception e) {
                }

                // Example: package "free" fails, and the paid retry returns a character, so the
                // cached and thrown result is paid-only with that character's target age group.
                if (characterItem != null) {
                    OnlyForPaidUserException exceptionForPaidUser = new OnlyForPaidUserException("CharacterItem only for paid users! id: " + characterId, characterItem.getTargetAgeGroup());

                    DataCacheLayer.INSTANCE.addData(cacheKey, exceptionForPaidUser);

                    throw exceptionForPaidUser;
                }
            }

            // Reached when the retry finds nothing, or with an "svod" package when the item was
            // set or the error was not an IOException; the not-found result replaces any entry
            // made above.
            IOException iOException = new IOException("No character found with id: " + characterId);

            DataCacheLayer.INSTANCE.addData(cacheKey, iOException);

            throw iOException;
        }


        return characterItem;
    }

    /**
     * One character by id alone, keyed without a package. Cached characters and cached
     * IOExceptions are honoured, but here only the not-found case is written to the cache; a found
     * character is returned directly.
     */
    @Override
    public CharacterItem getCharacterContent(String characterId) throws IOException {
        Log.d(TAG, "getCharacterContent() characterId = " + characterId);

        String cacheKey = "getCharacterContent_" + characterId;
        Object response = DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response instanceof CharacterItem) {
            return (CharacterItem) response;
        } else if (response instanceof IOException) {
            throw (IOException) response;
        }

        // No status or body check runs before getData, unlike most methods here.
        Response<ResponseModel<CharacterItemImpl>> moduleDataSourceResponse = service.getCharacterContentById(characterId).execute();
        CharacterItemImpl characterItem = moduleDataSourceResponse.body().getData();
        if (characterItem.getId() == null) {
            IOException exception = new IOException("No character found with id: " + characterId);

            DataCacheLayer.INSTANCE.addData(cacheKey, exception);

            throw exception;
        }

        return characterItem;
    }

    /**
     * The whole audio world list under one fixed key, so after the first success every call
     * returns the same cached list.
     */
    @Override
    public List<AudioWorldItem> getAudioWorldIndex() throws IOException {
        Log.d(TAG, "getAudioWorldIndex()");

        String cacheKey = "getAudioWorldIndex";
        List response = (List) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<ItemsResponse<AudioWorldItemImpl>>> moduleDataSourceResponse = service.getAudioWorldIndex().execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = moduleDataSourceResponse.body().getData().getItems();

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Key includes the package string, which the log line leaves out, so the same id under two
     * packages gives two entries.
     */
    @Override
    public AudioWorldItem getAudioWorldDetails(String id, String availableAs) throws IOException {
        Log.d(TAG, "getAudioWorldDetails(), id = " + id);

        String cacheKey = "getAudioWorldDetails_" + id + "_" + availableAs;
        AudioWorldItem response = (AudioWorldItem) DataCacheLayer.INSTANCE.getData(cacheKey);
        if (response != null) {
            return response;
        }

        Response<ResponseModel<AudioWorldItemImpl>> moduleDataSourceResponse = service.getAudioWorldItem(id, availableAs).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        response = moduleDataSourceResponse.body().getData();

        DataCacheLayer.INSTANCE.addData(cacheKey, response);

        return response;
    }

    /**
     * Items for a tracking id; not cached, so every call sends a request.
     */
    @Override
    public List<ContentItem> getContentItemListByTrackingUid(String trackingUid) throws IOException {
        Log.d(TAG, "getContentItemListByTrackingUid, trackingUid = " + trackingUid);

        Response<ResponseModel<ItemsResponse<ContentItemImpl>>> moduleDataSourceResponse = service.getContentItemListByTrackingUid(trackingUid).execute();
        if (!moduleDataSourceResponse.isSuccessful() || (moduleDataSourceResponse.body() == null)) {
            throw new BackendException(moduleDataSourceResponse.code(), moduleDataSourceResponse.message());
        }

        return (List) moduleDataSourceResponse.body().getData().getItems();
    }

    /**
     * Returns the playlist entry after the current item, fetched and tagged as part of the
     * playlist. Example: ids [a, b, c] with current b fetch c; with current c there is no
     * successor and the result is null.
     */
    @Override
    public ContentItem getNextContentFromPlaylist(ContentItem currentProgram, List<String> playlistContentIds) throws IOException {
        Log.d(TAG, "getNextContentFromPlaylist, currentProgram = " + currentProgram);

        if (playlistContentIds != null && currentProgram != null && currentProgram.getContentId() != null) {
            for (Iterator<String> iterator = playlistContentIds.iterator(); iterator.hasNext(); ) {
                String val = iterator.next();
                // The iterator is advanced inside the match, so the first occurrence of the
                // current id that has a successor decides; for [a, a, b] with current a, the
                // second a is fetched.
                if (val.equals(currentProgram.getContentId())
                        && (iterator.hasNext())) {
                    String nextContentId = iterator.next();
                    ContentItem contentItem = getContentItem(nextContentId);
                    // The fetched item inherits the current item's highest season number and
                    // ad-free flag, and receives the full id list so the next call can continue
                    // along it.
                    contentItem.setHighestSeasonNumber(currentProgram.getHighestSeasonNumber());
                    contentItem.setIsPlayList(true, playlistContentIds);
                    contentItem.setAdFreePage(currentProgram.isAdFreePage());
                    return contentItem;
                }
            }
        }

        // Also null when the list is null, the current item is null, or it has no content id.
        return null;
    }

    /**
     * Next item for binge watching, with false passed as the endpoint's second argument. Not
     * cached; the returned data may be null.
     */
    @Override
    public ContentItem getBingeWatchingNextContentItem(String id) throws IOException {
        Log.d(TAG, "getBingeWatchingNextContentItem() id = " + id);

        Response<ResponseModel<ContentItemImpl>> response = service.getBingeWatchingNextContent(id, false).execute();
        if (!response.isSuccessful() || (response.body() == null)) {
            throw new BackendException(response.code(), response.message());
        }
        return response.body().getData();
    }

    /**
     * Short items from the data source in Temporary, which must be non-null. Not cached.
     */
    @Override
    public List<ContentItem> getShorts() throws IOException {
        ModuleDataSource dataSource = Temporary.INSTANCE.getShortsDataSource();
        AssetStoreBody assetStoreBody = getAssetStoreBody(dataSource, null, dataSource.getParams());
        // The size is set after building, replacing min(0, MAX_WINDOW_SIZE) from the null range
        // with a fixed 10.
        assetStoreBody.setSize(10);

        Response<ResponseModel<ItemsResponse<ContentItemImpl>>> response = service.getShorts(assetStoreBody).execute();
        if (!response.isSuccessful() || (response.body() == null)) {
            throw new BackendException(response.code(), response.message());
        }

        return (List) response.body().getData().getItems();
    }

    /**
     * Groups a series' flat episode list into its seasons by season id. It needs both lists
     * non-empty, and every season must be a SeasonItemImpl, or the cast fails.
     */
    private void mapSeasons(SeriesItem program) {
        if ((program.getSeasons() != null) && (program.getSeasons().size() != 0)
                && (program.getEpisodes() != null) && !program.getEpisodes().isEmpty()) {
            // Seasons keyed by id; with duplicate ids the later season replaces the earlier one,
            // so only that one receives episodes.
            Map<String, SeasonItemImpl> seasonItemMap = new HashMap<>();
            Map<String, List<EpisodeItem>> episodeItemsMap = new HashMap<>();
            for (SeasonItem seasonItem : program.getSeasons()) {
                SeasonItemImpl seasonItemImpl = (SeasonItemImpl) seasonItem;
                seasonItemMap.put(seasonItemImpl.getId(), seasonItemImpl);
            }
            for (EpisodeItem episodeItem : program.getEpisodes()) {
                SeasonItemImpl correspondingSeasonItem = seasonItemMap.get(episodeItem.getSeasonId());
                // Episodes whose season id matches no season are skipped here; those with an empty
                // id are gathered later by mapEmptyEpisodes.
                if (correspondingSeasonItem == null) continue;
                if (!episodeItemsMap.containsKey(episodeItem.getSeasonId())) {
                    episodeItemsMap.put(episodeItem.getSeasonId(), new ArrayList<>());
                }
                episodeItemsMap.get(episodeItem.getSeasonId()).add(episodeItem);
                // When a season has no season value, an episode's season number is copied onto it.
                if (TextUtils.isEmpty(correspondingSeasonItem.getSeason()) &&
                        !TextUtils.isEmpty(episodeItem.getSeasonNumber())) {
                    correspondingSeasonItem.setSeasonNumber(episodeItem.getSeasonNumber());
                }
            }
            for (String seasonId : seasonItemMap.keySet()) {
                // Seasons without matched episodes keep their existing episodes.
                if (!episodeItemsMap.containsKey(seasonId)) continue;
                List<EpisodeItem> episodeItems = episodeItemsMap.get(seasonId);
                // Creating an EpisodeItemImpl array throws ArrayStoreException if any grouped
                // episode is another EpisodeItem type.
                EpisodeItemImpl[] episodeItemsArray = episodeItems.toArray(new EpisodeItemImpl[episodeItems.size()]);
                seasonItemMap.get(seasonId).setEpisodes(episodeItemsArray);
            }
        }
    }

    /**
     * Gathers episodes with a null or empty season id into a new season with no id and appends it
     * after the existing seasons. It returns early when there are no episodes; otherwise the
     * season is added even when no episode qualifies, holding an empty array.
     */
    private void mapEmptyEpisodes(SeriesItem program) {
        if (program.getEpisodes() == null || program.getEpisodes().isEmpty()) {
            return;
        }
        List<EpisodeItemImpl> emptySeasonIdEpisodes = new ArrayList<>();
        for (EpisodeItem episodeItem : program.getEpisodes()) {
            if (TextUtils.isEmpty(episodeItem.getSeasonId())) {
                emptySeasonIdEpisodes.add((EpisodeItemImpl) episodeItem);
            }
        }
        SeasonItemImpl emptySeason = new SeasonItemImpl();
        emptySeason.setEpisodes(emptySeasonIdEpisodes.toArray(new EpisodeItemImpl[emptySeasonIdEpisodes.size()]));
        if ((program.getSeasons() == null) || (program.getSeasons().size() == 0)) {
            // With no seasons, the new season becomes the only entry.
            program.setSeasons(Arrays.asList(emptySeason));
        } else {
            // Example: seasons [S1, S2] give a three-slot array of S1, S2 and the new season.
            // toArray allocates a full-size array when the one passed in is too small, so the copy
            // receives every season.
            SeasonItemImpl[] seasonItems = new SeasonItemImpl[program.getSeasons().size() + 1];
            System.arraycopy(program.getSeasons().toArray(new SeasonItemImpl[emptySeasonIdEpisodes.size()]), 0, seasonItems, 0, program.getSeasons().size());
            seasonItems[program.getSeasons().size()] = emptySeason;
            program.setSeasons(Arrays.asList(seasonItems));
        }
    }

    /**
     * A null range starts at 0; otherwise the lower bound is unboxed as is.
     */
    private static int getStartOfRange(Range<Integer> requestedRange) {
        return requestedRange == null ? 0 : requestedRange.getLower();
    }

    /**
     * Upper minus lower, so [5, 25] gives 20 and a null range gives 0; an Android Range rejects
     * lower above upper, so the result is never negative.
     */
    private static int getCountFromRange(Range<Integer> requestedRange) {
        int start = requestedRange == null ? 0 : requestedRange.getLower();
        int end = requestedRange == null ? 0 : requestedRange.getUpper();
        return end - start;
    }

    /**
     * Collects the string filters nested one level under the params' top-level and-filter. Any
     * exception is logged and the strings gathered so far are returned, so callers get a list that
     * may be empty but is never null.
     */
    private List<String> extractFilters(ModuleDataSource dataSource) {
        List<String> filters = new ArrayList<>();
        try {
            if ((dataSource != null) && (dataSource.getParams() != null) && (dataSource.getParams().getFilters() != null)) {
                List<ModuleFilterBodyNested> moduleFilterList = dataSource.getParams().getFilters().getAndBody();
                if (moduleFilterList != null) {
                    extractFiltersFromModuleFilterList(moduleFilterList, filters);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "extractFilters: ", e);
        }
        return filters;
    }

    /**
     * Appends each non-null and-filter string that does not contain the age-group key. Example:
     * ["x", "target_age_group=3", null] adds only "x". An exception stops the loop but keeps what
     * was already added.
     */
    private void extractFiltersFromModuleFilterList(List<ModuleFilterBodyNested> moduleFilterList, List<String> filters) {
        try {
            for (ModuleFilterBodyNested filterObject : moduleFilterList) {
                List<String> andBody = filterObject.getAndBody();
                if (andBody != null) {
                    for (String val : andBody) {
                        if ((val != null) && !val.contains(FILTER_TARGET_AGE_GROUP_KEY)) {
                            filters.add(val);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "extractFiltersFromModuleFilterList: ", e);
        }
    }

    /**
     * Null when the data source or its params are null; that null reaches
     * getRelatedSeriesContent's key and request unchanged.
     */
    private String getAvailableAs(ModuleDataSource dataSource) {
        return (dataSource != null) && (dataSource.getParams() != null) ? dataSource.getParams().getAvailableAs() : null;
    }
}

/*
 * Helpers that turn configured data-source parameters into request pieces. Bracket notation such
 * as "title[asc]" is split into a key and its values. Filter JSON is converted into a FilterBody,
 * order and filter strings pass through FilterReplacements and FilterParameterCalculator before
 * use, and sort entries become single-entry maps. setFilterForVerticalDetailPages writes an id
 * into the shared FilterValuesPull component, builds the request body through ContentProxyImpl and
 * then clears the id, so those three steps must stay in that order. Every method is static and the
 * class holds only constants.
 */
package de.brilero.de.data3ready.generic.helpers;

import android.text.TextUtils;
import android.util.Range;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.brilero.de.data3ready.generic.model.FilterBody;
import de.brilero.de.data3ready.room.BrileroProfileManager;
import de.brilero.de.data3ready.vod.model.AssetStoreBody;
import de.brilero.de.data3ready.vod.proxy.ContentProxyImpl;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.page.ModuleDataSourceParams;
import de.brilero.vod.api.config.model.page.ModuleFilterBody;
import de.brilero.vod.api.config.model.page.ModuleFilterBodyDeserializer;
import de.brilero.vod.api.generic.model.ProgramType;
import de.brilero.vod.api.helpers.FilterParameterCalculator;
import de.brilero.vod.api.helpers.FilterReplacements;
import de.brilero.vod.api.helpers.FilterValuesPull;
import de.brilero.vod.api.modular.model.ModuleDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class RequestUtils {

    public static final int MAX_WINDOW_SIZE = 10000;
    public static final String URL_PARAM_GREATER_THAN = "gt|";
    public static final String URL_PARAM_GREATER_THAN_OR_EQUAL = "gte|";
    public static final String URL_PARAM_LESS_THAN = "lt|";
    public static final String URL_PARAM_LESS_THAN_OR_EQUAL = "lte|";

    public static final String OPEN_SQUARE_BRACKET = "[";
    public static final String CLOSE_SQUARE_BRACKET = "]";

    public static final String GREATER_THAN = "gt";
    public static final String LESS_THAN = "lt";
    public static final String GREATER_THAN_OR_EQUAL_KEY = "gte";
    public static final String LESS_THAN_OR_EQUAL_KEY = "lte";
    public static final String NO_IDS = "noIds";
    public static final String INCLUDE_PEOPLE = "people";

    public static final String SORT_KEY_HIGHEST_SEASON_NUMBER = "highestSeasonNumber";
    public static final String SORT_ASC = "asc";

    public static final String ROOT_PARENT_TYPE_BRAND = "brand";
    public static final String ROOT_PARENT_TYPE_CHARACTER = "character";
    public static final String ROOT_PARENT_TYPE_AUDIOWORLD = "audioworld";
    public static final String ROOT_PARENT_TYPE_MARKETING = "marketing";

    /**
     * Field names and content-type values that the FilterBody builders below put into and-filters.
     */
    private static final String FILTER_ID = "id";
    private static final String FILTER_TYPE = "type";
    private static final String FILTER_VALUE_SERIES = "series";
    private static final String FILTER_VALUE_GAME_COLLECTION = "gameCollection";
    private static final String FILTER_VALUE_MOVIE = "movie";
    private static final String FILTER_VALUE_AUDIO_SERIES = "audio_series";
    private static final String FILTER_VALUE_AUDIO_BOOK = "audiobook";
    private static final String TARGET_AGE_GROUP = "target_age_group";

    /**
     * Returns the trimmed text before the first '[', e.g. "title [asc]" gives "title". The cut
     * happens only when both '[' and ']' occur; otherwise the input comes back unchanged. keyValue
     * must not be null, since contains is called on it directly.
     */
    public static String createKey(String keyValue) {
        if (keyValue.contains(OPEN_SQUARE_BRACKET) && keyValue.contains(CLOSE_SQUARE_BRACKET)) {
            int indexOfSquareBracket = keyValue.indexOf(OPEN_SQUARE_BRACKET);
            return keyValue.substring(0, indexOfSquareBracket).trim();
        } else {
            return keyValue;
        }
    }

    /**
     * Splits the text between the first '[' and the first ']' on commas and drops spaces around
     * each comma: "order[a, b ,c]" gives [a, b, c], while "x[]" gives a list holding one empty
     * string. The result comes from Arrays.asList, so it is fixed-size. Input without both
     * brackets yields an immutable empty list. The first ']' is expected to follow the first '['.
     */
    public static List<String> createListOfValues(String keyValue) {
        if (keyValue.contains(OPEN_SQUARE_BRACKET) && keyValue.contains(CLOSE_SQUARE_BRACKET)) {
            int startPositionOfContent = keyValue.indexOf(OPEN_SQUARE_BRACKET);
            int endPositionOfContent = keyValue.indexOf(CLOSE_SQUARE_BRACKET);
            String values = keyValue.substring(startPositionOfContent + 1, endPositionOfContent);
            return Arrays.asList(values.split("\\s*,\\s*"));
        } else {

            return Collections.emptyList();
        }
    }

    /**
     * Same bracket extraction as createListOfValues, but without splitting and tolerant of null:
     * "title[desc]" gives "desc", while "title" or null gives null. buildSort uses the result as
     * the map value for each key.
     */
    public static String createSortValue(String keyValue) {
        if (keyValue != null && keyValue.contains(OPEN_SQUARE_BRACKET) && keyValue.contains(CLOSE_SQUARE_BRACKET)) {
            int startPositionOfContent = keyValue.indexOf(OPEN_SQUARE_BRACKET);
            int endPositionOfContent = keyValue.indexOf(CLOSE_SQUARE_BRACKET);
            return keyValue.substring(startPositionOfContent + 1, endPositionOfContent);
        } else {
            return null;
        }
    }

    /**
     * Matches the given character id and restricts type to series or audio_series, passed as one
     * array in a single and-filter entry.
     */
    public static FilterBody getFilterBodySeriesIdByCharacter(String id) {
        String[] arrayOfStrings = {FILTER_VALUE_SERIES, FILTER_VALUE_AUDIO_SERIES};

        FilterBody filterBody = new FilterBody();
        filterBody.setCharacters(id);
        filterBody.putAndFilter(FILTER_TYPE, arrayOfStrings);
        return filterBody;
    }

    public static FilterBody getFilterBodyByCharacterId(String id) {
        FilterBody filterBody = new FilterBody();
        filterBody.putAndFilter(FILTER_ID, id);
        return filterBody;
    }

    /**
     * Adds two and-filter entries: brands.id equal to brandId, and type movie.
     */
    public static FilterBody getFilterForMoviesByBrandWorld(String brandId){
        FilterBody filterBody=new FilterBody();
        filterBody.putAndFilter("brands.id",brandId);
        filterBody.putAndFilter(FILTER_TYPE,FILTER_VALUE_MOVIE);
        return filterBody;
    }

    /**
     * Adds three and-filter entries: the five content types in one array, the character id, and
     * target_age_group matched against combinedIds.
     */
    public static FilterBody getFilterBodyByAllContentByCharacterId(String value, List<String> combinedIds) {
        FilterBody filterBody = new FilterBody();
        filterBody.putAndFilter(FILTER_TYPE, new String[]{FILTER_VALUE_SERIES, FILTER_VALUE_GAME_COLLECTION, FILTER_VALUE_MOVIE, FILTER_VALUE_AUDIO_SERIES, FILTER_VALUE_AUDIO_BOOK});
        filterBody.putAndFilter("characters.id", value);
        filterBody.putAndFilter(TARGET_AGE_GROUP, combinedIds);

        return filterBody;
    }

    /**
     * Converts the configured filters into a FilterBody by serialising them to JSON and reading
     * that JSON back through FilterTypeAdapter, so the adapter decides how fields land in
     * FilterBody. A new Gson is built on every call, and pretty printing only affects the
     * intermediate text. Returns null when params is null, has no filters, or hasValidFilters() is
     * false.
     */
    public static FilterBody buildFilter(final ModuleDataSourceParams params) {
        FilterBody filters;

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(FilterBody.class, new FilterTypeAdapter());
        gsonBuilder.registerTypeAdapter(ModuleFilterBody.class, new ModuleFilterBodyDeserializer());
        gsonBuilder.setPrettyPrinting();
        Gson gson = gsonBuilder.create();

        if (params != null && params.getFilters() != null && params.hasValidFilters()) {
            filters = gson.fromJson(gson.toJson(params.getFilters()), FilterBody.class);
        } else {
            filters = null;
        }

        return filters;
    }

    /**
     * Returns null when there is no data source, no params, or an empty order array. Otherwise it
     * returns the processed first order entry.
     */
    public static String[] resolveReplaceableOrder(final ModuleDataSource dataSource) {
        String[] orderReplacement;

        if (dataSource != null && dataSource.getParams() != null && dataSource.getParams().getOrder() != null &&
                dataSource.getParams().getOrder().length != 0) {

            orderReplacement = buildReplaceableOrder(dataSource);
        } else {
            orderReplacement = null;
        }

        return orderReplacement;
    }

    /**
     * Only order[0] is used and later entries are ignored. When parseFilters returns a result,
     * calculate runs on its replacements before apply() builds the string. That string is then
     * split like a plain entry, so "x[a, b]" yields {"a", "b"}. An entry without both brackets
     * yields an empty array, not null.
     */
    private static String[] buildReplaceableOrder(final ModuleDataSource dataSource) {
        String[] order = dataSource.getParams().getOrder();
        if (order != null && order.length > 0) {
            String orderFromConfig = order[0];
            FilterReplacements replacedFilters = FilterReplacements.Companion.parseFilters(orderFromConfig);
            if (replacedFilters != null) {
                FilterParameterCalculator.INSTANCE.calculate(replacedFilters.getReplacements());
                return createListOfValues(replacedFilters.apply()).toArray(new String[0]);
            }
            return createListOfValues(orderFromConfig).toArray(new String[0]);
        }
        return null;
    }

    /**
     * Produces a list of the same size and order as filterList. Items that parseFilters accepts
     * are replaced by apply() after calculate has run on their replacements; other items are
     * copied unchanged. add(i, ...) always inserts at the current end here, so it acts as an
     * append. filterList must not be null.
     */
    public static List<String> resolveReplaceableFilterList(final List<String> filterList) {
        List<String> replacedFilterList = new ArrayList<>();
        for (int i = 0; i < filterList.size(); i++) {
            String item = filterList.get(i);
            FilterReplacements filter = FilterReplacements.Companion.parseFilters(item);
            if (filter != null) {
                FilterParameterCalculator.INSTANCE.calculate(filter.getReplacements());
                String excludeList = filter.apply();
                replacedFilterList.add(i,excludeList);
            } else {
                replacedFilterList.add(i,item);
            }
        }

        return replacedFilterList;
    }

    /**
     * Builds the asset-store body for a detail page by putting the item id into FilterValuesPull
     * (plus the season number for SERIES), calling getAssetStoreBody, and clearing the same values
     * afterwards so they are not left set in the shared component. AUDIO_SERIES reuses the
     * series-id slot, and any other program type returns null. cachedDataSource must not be null.
     * Throws IOException when no FilterValuesPull is registered.
     */
    public static AssetStoreBody setFilterForVerticalDetailPages(final ModuleDataSource cachedDataSource,
                                                                 final Range<Integer> range,
                                                                 final ProgramType programType,
                                                                 String value, String seasonNo) throws IOException {
        AssetStoreBody assetStoreBody = null;

        FilterValuesPull filterValuesPull = Components.get(FilterValuesPull.class);
        if (filterValuesPull != null) {
            if (programType == ProgramType.SERIES) {
                filterValuesPull.updateSeriesId(value);
                filterValuesPull.updateSeasonNo(seasonNo);
                assetStoreBody = ContentProxyImpl.getAssetStoreBody(cachedDataSource, range, cachedDataSource.getParams());
                filterValuesPull.clearSeriesId();
                filterValuesPull.clearSeasonNo();
            } else if (programType == ProgramType.MOVIE) {
                filterValuesPull.updateMovieId(value);
                assetStoreBody = ContentProxyImpl.getAssetStoreBody(cachedDataSource, range,cachedDataSource.getParams());
                filterValuesPull.clearMovieId();
            } else if (programType == ProgramType.AUDIOBOOK) {
                filterValuesPull.updateAudiobookId(value);
                assetStoreBody = ContentProxyImpl.getAssetStoreBody(cachedDataSource, range, cachedDataSource.getParams());
                filterValuesPull.clearAudiobookId();
            } else if (programType == ProgramType.AUDIO_SERIES) {
                filterValuesPull.updateSeriesId(value);
                assetStoreBody = ContentProxyImpl.getAssetStoreBody(cachedDataSource, range, cachedDataSource.getParams());
                filterValuesPull.clearSeriesId();
            }
        } else {
            throw new IOException("FilterValuesPull component is null");
        }

        return assetStoreBody;
    }

    /**
     * Turns each sort string into a one-entry map from key to bracket value, in configuration
     * order. "title[asc]" gives {title=asc}, "title" gives {title=null}, and a null or empty entry
     * gives {null=null}, which LinkedHashMap accepts. Returns null rather than an empty list when
     * no sort is configured.
     */
    public static List<LinkedHashMap<String, Object>> buildSort(final ModuleDataSource dataSource) {
        List<LinkedHashMap<String, Object>> list;

        if (dataSource != null && dataSource.getParams() != null && dataSource.getParams().getSort() != null &&
                dataSource.getParams().getSort().length != 0) {
            list = new ArrayList<>();

            for (String sort : dataSource.getParams().getSort()) {
                String key = sort != null && !TextUtils.isEmpty(sort) ? createKey(sort) : null;
                String sortValue = sort != null && !TextUtils.isEmpty(sort) ? createSortValue(sort) : null;

                LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
                hashMap.put(key, sortValue);
                list.add(hashMap);
            }
        } else {
            list = null;
        }

        return list;
    }

    /**
     * Returns the raw sort strings without parsing. The Arrays.asList view is backed by the params
     * array, so it is fixed-size and set() writes into that array. Returns null when there are no
     * entries.
     */
    public static List<String> buildSortSimple(final ModuleDataSource dataSource) {
        List<String> list;

        if (dataSource != null && dataSource.getParams() != null && dataSource.getParams().getSort() != null &&
                dataSource.getParams().getSort().length != 0) {
            list = Arrays.asList(dataSource.getParams().getSort());
        } else {
            list = null;
        }

        return list;
    }

    /**
     * Returns a fixed sort of one map, {highestSeasonNumber=asc}, built fresh on each call so
     * callers may modify it.
     */
    public static List<LinkedHashMap<String, Object>> seriesByCharacterSort() {
        List<LinkedHashMap<String, Object>> list = new ArrayList<>();
        LinkedHashMap<String, Object> sortHashMap = new LinkedHashMap<>();
        sortHashMap.put(SORT_KEY_HIGHEST_SEASON_NUMBER, SORT_ASC);
        list.add(sortHashMap);

        return list;
    }

    /**
     * Expects BrileroProfileManager to be registered in Components, because the result is used
     * without a null check.
     */
    public static List<String> getReversedFavoriteIds() {
        BrileroProfileManager brileroProfileManager = Components.get(BrileroProfileManager.class);
        return brileroProfileManager.getReversedFavoriteIds();
    }

}

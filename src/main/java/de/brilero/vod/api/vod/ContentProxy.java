/*
 * Declares synchronous counterparts to the content lookups. Each returns its result directly and
 * reports failure by throwing IOException, not through a reactive type. Paged calls take a data
 * source or config plus an inclusive android.util.Range. Detail calls take an id and, for several,
 * a tapResolverUrl. Two overloads have defaults that forward null for that URL.
 */
package de.brilero.vod.api.vod;

import android.util.Range;

import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.generic.model.AudioWorldItem;
import de.brilero.vod.api.generic.model.BrandItem;
import de.brilero.vod.api.generic.model.CharacterItem;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.GameItem;
import de.brilero.vod.api.generic.model.MarketingItem;
import de.brilero.vod.api.generic.model.SeriesItem;
import de.brilero.vod.api.modular.model.ModuleDataSource;
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse;

import java.io.IOException;
import java.util.List;

public interface ContentProxy {
	/**
	 * getMixedContent and getContent return ModuleDataSourceResponse without a type argument, so
	 * callers get no element-type checking.
	 */
	ModuleDataSourceResponse getMixedContent(ModuleDataSource contentModuleDataSource, Range<Integer> positionRange) throws IOException;

	ModuleDataSourceResponse getContent(ModuleDataSource contentModuleDataSource, Range<Integer> positionRange) throws IOException;

	ModuleDataSourceResponse<BrandItem> getBrandWorldContent(ModuleDataSource contentModuleDataSource, Range<Integer> rangePosition) throws IOException;

	ModuleDataSourceResponse<CharacterItem> getCharacterContent(ModuleConfig moduleConfig, ModuleDataSource contentModuleDataSource, Range<Integer> rangePosition) throws IOException;

	ModuleDataSourceResponse<MarketingItem> getMarketingWorldContent(ModuleDataSource contentModuleDataSource, Range<Integer> rangePosition) throws IOException;

	/**
	 * Forwards a null tapResolverUrl to the three-argument overload, which must therefore accept
	 * null.
	 */
	default ModuleDataSourceResponse<GameItem> getGameContent(ModuleConfig moduleConfig, Range<Integer> rangePosition) throws IOException {
		return getGameContent(moduleConfig, rangePosition, null);
	}

	/**
	 * Unlike the other paged calls, game content is selected by a ModuleConfig, not a
	 * ModuleDataSource.
	 */
	ModuleDataSourceResponse<GameItem> getGameContent(ModuleConfig modeuleConfig, Range<Integer> rangePosition, String tapResolverUrl) throws IOException;

	List<ContentItem> getPlayerRecommendationsContent(String contentId) throws IOException;

	ModuleDataSourceResponse<SeriesItem> getRelatedSeriesContent(ModuleDataSource contentModuleDataSource, Range<Integer> rangePosition, String contentId) throws IOException;

	ModuleDataSourceResponse<ContentItem> getRelatedSeriesContentVerticalPage(String seriesId, Range<Integer> rangePosition, ModuleDataSource contentModuleDataSource) throws IOException;

	ContentItem getBingeWatchingNextContentItem(String contentId) throws IOException;

	List<AudioWorldItem> getAudioWorldIndex() throws IOException;

	/**
	 * getCharacterContent is overloaded three ways: a paged module form, an id-only form, and an
	 * id with tapResolverUrl; both id forms return a single CharacterItem.
	 */
	CharacterItem getCharacterContent(String characterId) throws IOException;

	ModuleDataSourceResponse<ContentItem> getAllContentByCharacterId(String characterId, List<String> seriesIds) throws IOException;

	ModuleDataSourceResponse<SeriesItem> getSeriesByCharacter(String characterId) throws IOException;

	GameItem getContentGameCollection(String collectionId) throws IOException;

	List<ContentItem> getShorts() throws IOException;

	/**
	 * Same null forwarding, for single content items.
	 */
	default ContentItem getContentItem(String id) throws IOException {
		return getContentItem(id, null);
	}

	ContentItem getContentItem(String id, String tapResolverUrl) throws IOException;

	ContentItem getContentVerticalPage(String url) throws IOException;

	MarketingItem getMarketingDetails(String id, String taResolverUrl) throws IOException;

	CharacterItem getCharacterById(String id) throws IOException;

	/**
	 * Shares the getGameContent name with the paged overloads but returns one GameItem for an id.
	 */
	GameItem getGameContent(String id, String tapResolverUrl) throws IOException;

	BrandItem getBrandWorldDetails(String id) throws IOException;

	AudioWorldItem getAudioWorldDetails(String id, String tapResolverUrl) throws IOException;

	GameItem getGameCollectionContent(String collectionId) throws IOException;

	CharacterItem getCharacterContent(String id, String tapResolverUrl) throws IOException;

    /**
     * Takes the current item itself, not its id, along with a list of key ids.
     */
    ContentItem getNextContentFromPlaylist(ContentItem contentItem, List<String> keyIds) throws IOException;

	List<ContentItem> getContentItemListByTrackingUid(String trackingUid) throws IOException;
}

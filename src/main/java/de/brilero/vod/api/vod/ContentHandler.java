/*
 * Declares the reactive content component: paged module lists, detail lookups by id, and list
 * queries such as recommendations, shorts and tracking-uid lookups. Module list calls return
 * Observable streams of ModuleDataSourceResponse, so an implementation may emit several responses.
 * Detail lookups return Single, which delivers exactly one value or an error. Several lookups have
 * a one-argument default that forwards a null tapResolverUrl.
 */
package de.brilero.vod.api.vod;

import android.util.Range;

import de.brilero.vod.api.component.Component;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.config.model.page.ModuleItem;
import de.brilero.vod.api.generic.model.AudioWorldItem;
import de.brilero.vod.api.generic.model.BrandItem;
import de.brilero.vod.api.generic.model.CharacterItem;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.GameItem;
import de.brilero.vod.api.generic.model.MarketingItem;
import de.brilero.vod.api.generic.model.SeriesItem;
import de.brilero.vod.api.modular.model.ModuleDataSource;
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface ContentHandler extends Component {
	/**
	 * Typed by ModuleItem, the same element type as its input list.
	 */
	Observable<ModuleDataSourceResponse<ModuleItem>> fetchEditorialItemsWithContentItem(List<ModuleItem> moduleItems);

	/**
	 * positionRange is an android.util.Range, whose lower and upper bounds are both inclusive; the
	 * same type bounds every paged call below.
	 */
	Observable<ModuleDataSourceResponse<ContentItem>> getContent(ModuleConfig moduleConfig, Range<Integer> positionRange);

	Observable<ModuleDataSourceResponse<ContentItem>> getMixedContent(ModuleConfig moduleConfig, Range<Integer> positionRange);

	Observable<ModuleDataSourceResponse<BrandItem>> getBrandWorldContent(ModuleConfig moduleConfig, Range<Integer> positionRange);

	/**
	 * Unlike the sibling module calls, this one also takes an explicit ModuleDataSource next to
	 * the config.
	 */
	Observable<ModuleDataSourceResponse<CharacterItem>> getCharacterContent(ModuleConfig moduleConfig, ModuleDataSource moduleDataSource, Range<Integer> positionRange);

	Observable<ModuleDataSourceResponse<MarketingItem>> getMarketingWorldContent(ModuleConfig moduleConfig, Range<Integer> positionRange);

	Observable<ModuleDataSourceResponse<GameItem>> getGameContent(ModuleConfig moduleConfig, Range<Integer> positionRange);

	Single<List<ContentItem>> getPlayerRecommendations(String id);

	Observable<ModuleDataSourceResponse<SeriesItem>> getRelatedSeriesContent(ModuleConfig moduleConfig, Range<Integer> positionRange, String characterId);

	Single<List<AudioWorldItem>> getAudioWorldIndex();

	Observable<ContentItem> getNextContent(ContentItem contentItem);

	/**
	 * Keyed by seriesId instead of a ModuleConfig, with the data source passed last.
	 */
	Observable<ModuleDataSourceResponse<ContentItem>> getRelatedSeriesContentVerticalPage(String seriesId, Range<Integer> positionRange, ModuleDataSource moduleDataSource);

	Single<ModuleDataSourceResponse<ContentItem>> getAllContentByCharacterId(String characterId, List<String> seriesIds);

	Single<ModuleDataSourceResponse<SeriesItem>> getSeriesByCharacter(String characterId);

	Observable<GameItem> getContentGameCollection(String collectionId);

	Single<List<ContentItem>> getShorts();

	/**
	 * Forwards a null tapResolverUrl, so every implementation of the two-argument overload must
	 * accept null there.
	 */
	default Single<ContentItem> getContentItemById(String contentItemId) {
		return getContentItemById(contentItemId, null);
	}

	Single<ContentItem> getContentItemById(String contentItemId, String tapResolverUrl);

	Single<ContentItem> getContentVerticalPage(String url);

	/**
	 * Both getCharacterItemById overloads are abstract; unlike the other id lookups, the
	 * one-argument form has no default that forwards null.
	 */
	Single<CharacterItem> getCharacterItemById(String characterItemId, String tapResolverUrl);

	Single<CharacterItem> getCharacterItemById(String characterItemId);

	Single<CharacterItem> getCharacterById(String characterItemId);

	/**
	 * Like getContentItemById, this default and the marketing and audio-world defaults below
	 * forward null as tapResolverUrl.
	 */
	default Single<GameItem> getGameItemById(String gameItemId) {
		return getGameItemById(gameItemId, null);
	}

	Single<GameItem> getGameItemById(String gameItemId, String tapResolverUrl);

	default Single<MarketingItem> getMarketingItemDetails(String marketingItemId) {
		return getMarketingItemDetails(marketingItemId, null);
	}

	Single<MarketingItem> getMarketingItemDetails(String marketingItemId, String tapResolverUrl);

	default Single<AudioWorldItem> getAudioWorldItemById(String audioWorldItemId) {
		return getAudioWorldItemById(audioWorldItemId, null);
	}

	Single<AudioWorldItem> getAudioWorldItemById(String audioWorldItemId, String tapResolverUrl);

	Single<BrandItem> getBrandItemDetails(String brandItemId);

	Single<GameItem> getGameCollectionContent(String gameCollectionId);

	Single<List<ContentItem>> getContentItemListByTrackingUid(String trackingUid);
}

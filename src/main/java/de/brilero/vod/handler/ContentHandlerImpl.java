/*
 * Adapts the blocking ContentProxy calls into RxJava Single and Observable streams. Each public
 * method wraps one proxy call in a create lambda, so nothing is fetched until the stream is
 * subscribed, and caught exceptions are passed on as onError. Three detail lookups (content,
 * marketing and game) make a second proxy call with the paid-user package string, to tell a
 * missing item from one restricted to paid packages. getNextContent chooses between the playlist
 * and binge-watching sources. The editorial fetch runs one private lookup per module item and
 * gathers the results into a single response.
 */
package de.brilero.vod.handler;

import android.text.TextUtils;
import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import de.brilero.vod.api.account.model.Session;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.config.model.page.ModuleItem;
import de.brilero.vod.api.config.model.page.ModuleItemNewAction;
import de.brilero.vod.api.config.model.page.NewActionType;
import de.brilero.vod.api.generic.exception.OnlyForPaidUserException;
import de.brilero.vod.api.generic.model.AudioWorldItem;
import de.brilero.vod.api.generic.model.BrandItem;
import de.brilero.vod.api.generic.model.CharacterItem;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.EpisodeItem;
import de.brilero.vod.api.generic.model.GameItem;
import de.brilero.vod.api.generic.model.MarketingItem;
import de.brilero.vod.api.generic.model.SeriesItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.modular.model.ModuleDataSource;
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse;
import de.brilero.vod.api.vod.ContentHandler;
import de.brilero.vod.api.vod.ContentProxy;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.List;

public class ContentHandlerImpl implements ContentHandler {

    private static final String TAG = ContentHandlerImpl.class.getName();

    /**
     * Accepted as nullable. It is dereferenced only inside the create lambdas, that is, when a
     * returned stream is subscribed, not when a method here is called.
     */
    private final ContentProxy contentProxy;

    public ContentHandlerImpl(@Nullable ContentProxy contentProxy) {
        this.contentProxy = contentProxy;
    }

    @Override
    public @NonNull
    Single<ContentItem> getContentItemById(@NonNull final String contentId, final String packagesStringForProcessingRequest) {
        return Single.create(emitter -> {
            try {
                // A null item does not raise an exception here: in RxJava 2 the emitter turns
                // onSuccess(null) into a NullPointerException error. The paid-user fallback below
                // is therefore reached only when the proxy throws.
                emitter.onSuccess(contentProxy.getContentItem(contentId, packagesStringForProcessingRequest));
            } catch (Exception exception) {
                // The retry runs only for a non-empty package string that lacks the substring
                // "svod". For example, "free" retries, while null, "" or "svod,free" go straight
                // to the original error.
                if (!TextUtils.isEmpty(packagesStringForProcessingRequest)
                        && !packagesStringForProcessingRequest.contains("svod")) {
                    try {
                        // Asks for the same id with the paid-user package string from Session. If
                        // this returns an item, the item exists and was hidden only by the
                        // caller's packages.
                        ContentItem onlyPaidUserContent = contentProxy.getContentItem(contentId, Session.Companion.getPaidUserPackagesString());

                        if (onlyPaidUserContent != null) {
                            // Reports the restriction in place of the original failure, carrying
                            // the content id and the item's target age group.
                            emitter.onError(new OnlyForPaidUserException("ContentItem only for paid users! id: " + contentId, onlyPaidUserContent.getTargetAgeGroup()));
                            // Returning here keeps the lambda from falling through to the original
                            // error below.
                            return;
                        }
                    } catch (Exception ignored) {
                        // fall back to the original error
                    }
                }
                // Reached when no retry applies, when the retry throws, or when it returns null.
                emitter.onError(exception);
            }
        });

    }

    /**
     * Only IOException is caught. An unchecked exception thrown by the proxy leaves the lambda,
     * and Single.create delivers it as onError itself.
     */
    @Override
    public @NonNull
    Single<ContentItem> getContentVerticalPage(@NonNull final String contentId) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(contentProxy.getContentVerticalPage(contentId));
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    @Override
    public @NonNull
    Single<List<ContentItem>> getContentItemListByTrackingUid(@NonNull final String trackingUid) {
        return Single.create(emitter -> {
            try {
                List<ContentItem> contentItemList = contentProxy.getContentItemListByTrackingUid(trackingUid);
                emitter.onSuccess(contentItemList);
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Emits at most one item and then completes, or fails when no next item exists. Playlist
     * assets first ask the proxy for the next playlist entry. Non-playlist assets use the
     * binge-watching source unless they are brand movies or brand audio.
     */
    @Override
    public @NonNull
    Observable<ContentItem> getNextContent(@NonNull final ContentItem contentItem) {
        return Observable.create(emitter -> {
            try {

                ContentItem nexContent = null;

                if (contentItem.isPlayList()) {
                    nexContent = contentProxy.getNextContentFromPlaylist(contentItem, contentItem.getPlayListIds());

                    // The binge-watching fallback applies only when the playlist lookup found
                    // nothing and the item has playlist ids. A playlist item with a null or empty
                    // id list ends with no next content.
                    if (nexContent == null && (contentItem.getPlayListIds() != null && !contentItem.getPlayListIds().isEmpty())) {
                        final boolean brandWorldAsset = contentItem.isBrandMovie() || contentItem.isBrandAudio();
                        final String lastPlaylistId = getLastPlaylistId(contentItem);
                        // Example: with ids [a, b, c], current id c and a brand movie, the
                        // playlist is finished, so no fallback is requested. With current id b, or
                        // with c when the item is not a brand asset, the binge-watching item is
                        // fetched.
                        if (isLastPlaylistItemAndBrandWorldAsset(contentItem, lastPlaylistId, brandWorldAsset)) {
                            Log.v(TAG, "lastPlaylistItemAndBrandWorldAsset nextContentItem will be null");
                        } else {
                            nexContent = this.contentProxy.getBingeWatchingNextContentItem(contentItem.getContentId());
                        }
                        // Items found through this fallback are marked related. A regular playlist
                        // successor keeps whatever flag the proxy set.
                        if (nexContent != null) {
                            nexContent.setRelated(true);
                        }
                    }
                } else {
                    // Brand movies and brand audio outside a playlist never get a next item.
                    if (!contentItem.isBrandMovie() && !contentItem.isBrandAudio()) {
                        nexContent = this.contentProxy.getBingeWatchingNextContentItem(contentItem.getContentId());

                        //Check if this episode is different from serie that we are currently playing:
                        if (contentItem instanceof EpisodeItem && nexContent instanceof EpisodeItem) {
                            final EpisodeItem currentEpisodeItem = (EpisodeItem) contentItem;
                            final EpisodeItem nextEpisodeItem = (EpisodeItem) nexContent;
                            // An episode from a different series program is marked related. A
                            // successor in the same series, or one that is not an episode, keeps
                            // the flag the proxy set.
                            if (!currentEpisodeItem.getSeriesProgramId().equals(nextEpisodeItem.getSeriesProgramId()))
                                nexContent.setRelated(true);
                        }
                    } else {
                        Log.i(TAG, "Not playlist asset had brands property, nextContentItem will be null");
                    }
                }

                // The ad-free flag is copied before onNext, so subscribers see the inherited
                // status on the emitted item.
                if (nexContent != null) {
                    //Pass adFree status to the next item
                    nexContent.setAdFreePage(contentItem.isAdFreePage());
                    emitter.onNext(nexContent);
                    Log.v(TAG, "Next content item = " + nexContent.getContentId());
                } else {
                    Log.i(TAG, "Next content is not available...");
                    // Absence is signalled as a plain Throwable with no message, not as an empty
                    // stream.
                    emitter.onError(new Throwable());
                }
                // On the success path this ends the stream after the single item. After onError it
                // has no effect, since the emitter has already terminated.
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * A null response gives an empty stream that just completes, not an error.
     */
    @Override
    public @NonNull
    Observable<ModuleDataSourceResponse<ContentItem>> getContent(@NonNull final ModuleConfig config, @NonNull final Range<Integer> limits) {
        return Observable.create(emitter -> {
            try {
                ModuleDataSourceResponse<ContentItem> response = contentProxy.getContent(config.getDataSourceConfig(), limits);
                if (response != null) {
                    emitter.onNext(response);
                } else {
                    Log.d(TAG, "No content items to emit. Variable is null.");
                }
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Catches every Exception, not just IOException, so any proxy failure passes through this
     * catch.
     */
    @Override
    public @NonNull
    Single<CharacterItem> getCharacterById(@NonNull final String id) {
        return Single.create(emitter -> {
            try {
                CharacterItem characterItem = contentProxy.getCharacterById(id);
                emitter.onSuccess(characterItem);
            } catch (Exception exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Passes the character id and the content id list to the proxy in one call, and emits its
     * response unchanged.
     */
    @Override
    public @NonNull
    Single<ModuleDataSourceResponse<ContentItem>> getAllContentByCharacterId(@NonNull final String id, @NonNull final List<String> contentIdList) {
        return Single.create(emitter -> {
            try {
                ModuleDataSourceResponse<ContentItem> response = contentProxy.getAllContentByCharacterId(id, contentIdList);
                emitter.onSuccess(response);
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * There is no null check here. A null response passed to onNext is turned by the RxJava 2
     * emitter into a NullPointerException error, whereas getContent completes empty.
     */
    @Override
    public @NonNull
    Observable<ModuleDataSourceResponse<SeriesItem>> getRelatedSeriesContent(@NonNull final ModuleConfig config, @NonNull final Range<Integer> limits, @NonNull final String seriesId) {
        return Observable.create(emitter -> {
            try {
                ModuleDataSourceResponse<SeriesItem> response = contentProxy.getRelatedSeriesContent(config.getDataSourceConfig(), limits, seriesId);
                emitter.onNext(response);
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Takes a data-store id and a ModuleDataSource rather than a ModuleConfig, and forwards them
     * unchanged to the proxy.
     */
    @Override
    public @NonNull
    Observable<ModuleDataSourceResponse<ContentItem>> getRelatedSeriesContentVerticalPage(@NonNull final String dataStoreId, @NonNull final Range<Integer> limits, @NonNull final ModuleDataSource config) {
        return Observable.create(emitter -> {
            try {
                ModuleDataSourceResponse<ContentItem> response = contentProxy.getRelatedSeriesContentVerticalPage(dataStoreId, limits, config);
                emitter.onNext(response);
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Forwards both the full module config and the separate data-source config to the proxy.
     */
    @NotNull
    @Override
    public Observable<ModuleDataSourceResponse<CharacterItem>> getCharacterContent(@NotNull ModuleConfig moduleConfig, @NotNull ModuleDataSource moduleDataSourceConfig, @NotNull final Range<Integer> limits) {
        return Observable.create(emitter -> {
            try {
                ModuleDataSourceResponse<CharacterItem> response = contentProxy.getCharacterContent(moduleConfig, moduleDataSourceConfig, limits);
                emitter.onNext(response);
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    @Override
    public @NonNull
    Single<ModuleDataSourceResponse<SeriesItem>> getSeriesByCharacter(@NonNull final String id) {
        return Single.create(emitter -> {
            try {
                ModuleDataSourceResponse<SeriesItem> seriesItems = contentProxy.getSeriesByCharacter(id);
                emitter.onSuccess(seriesItems);
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });

    }

    /**
     * Emits the proxy response once and completes. Only the data-source part of the config is
     * forwarded.
     */
    @Override
    public @NonNull
    Observable<ModuleDataSourceResponse<BrandItem>> getBrandWorldContent(@NonNull final ModuleConfig config, @NonNull final Range<Integer> limits) {
        return Observable.create(emitter -> {
            try {
                ModuleDataSourceResponse<BrandItem> brandItemList = contentProxy.getBrandWorldContent(config.getDataSourceConfig(), limits);
                emitter.onNext(brandItemList);
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Same shape as getBrandWorldContent, using the marketing-world lookup.
     */
    @Override
    public @NonNull
    Observable<ModuleDataSourceResponse<MarketingItem>> getMarketingWorldContent(@NonNull final ModuleConfig config, @NonNull final Range<Integer> limits) {
        return Observable.create(emitter -> {
            try {
                ModuleDataSourceResponse<MarketingItem> marketingItemList = contentProxy.getMarketingWorldContent(config.getDataSourceConfig(), limits);
                emitter.onNext(marketingItemList);
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Calls the proxy's brand-world details lookup; no package string is involved.
     */
    @Override
    public @NonNull
    Single<BrandItem> getBrandItemDetails(@NonNull final String contentId) {
        return Single.create(emitter -> {
            try {
                BrandItem brandItem = contentProxy.getBrandWorldDetails(contentId);
                emitter.onSuccess(brandItem);
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Same paid-user fallback as getContentItemById, applied to marketing details.
     */
    @Override
    public @NonNull
    Single<MarketingItem> getMarketingItemDetails(@NonNull String contentId, final String packagesStringForProcessingRequest) {
        return Single.create(emitter -> {
            try {
                MarketingItem marketingItem = contentProxy.getMarketingDetails(contentId, packagesStringForProcessingRequest);
                emitter.onSuccess(marketingItem);
            } catch (Exception exception) {
                if (!TextUtils.isEmpty(packagesStringForProcessingRequest)
                        && !packagesStringForProcessingRequest.contains("svod")) {
                    try {
                        MarketingItem onlyPaidUserContent = contentProxy.getMarketingDetails(contentId, Session.Companion.getPaidUserPackagesString());
                        if (onlyPaidUserContent != null) {
                            emitter.onError(new OnlyForPaidUserException("MarketingItem only for paid users! id: " + contentId, onlyPaidUserContent.getTargetAgeGroup()));
                            return;
                        }
                    } catch (Exception ignored) {
                        // fall back to the original error
                    }
                }
                emitter.onError(exception);
            }
        });
    }

    /**
     * Forwards the package string but has no paid-user retry, so an IOException is reported as it
     * is.
     */
    @Override
    public @NonNull
    Single<AudioWorldItem> getAudioWorldItemById(@NonNull String contentId, final String packagesStringForProcessingRequest) {
        return Single.create(emitter -> {
            try {
                AudioWorldItem audioWorldItem = contentProxy.getAudioWorldDetails(contentId, packagesStringForProcessingRequest);
                emitter.onSuccess(audioWorldItem);
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    @Override
    public @NonNull
    Observable<GameItem> getContentGameCollection(@NonNull final String contentId) {
        return Observable.create(emitter -> {
            try {
                GameItem gameItem = contentProxy.getContentGameCollection(contentId);
                emitter.onNext(gameItem);
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Unlike the other list fetches, this forwards the whole ModuleConfig, not just its
     * data-source config.
     */
    @Override
    public @NonNull
    Observable<ModuleDataSourceResponse<GameItem>> getGameContent(@NonNull final ModuleConfig config, @NonNull final Range<Integer> limits) {
        return Observable.create(emitter -> {
            try {
                ModuleDataSourceResponse<GameItem> response = contentProxy.getGameContent(config, limits);
                emitter.onNext(response);
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Handles null the same way as getContent: a null response completes the stream with no items.
     */
    @Override
    public @NonNull
    Observable<ModuleDataSourceResponse<ContentItem>> getMixedContent(@NonNull final ModuleConfig config, @NonNull final Range<Integer> limits) {
        return Observable.create(emitter -> {
            try {
                ModuleDataSourceResponse<ContentItem> response = contentProxy.getMixedContent(config.getDataSourceConfig(), limits);
                if (response != null) {
                    emitter.onNext(response);
                } else {
                    Log.d(TAG, "No mixed content items to emit. Variable is null.");
                }
                emitter.onComplete();
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    @Override
    public @NonNull
    Single<List<ContentItem>> getPlayerRecommendations(@NonNull final String dataSource) {
        return Single.create(emitter -> {
            try {
                List<ContentItem> contentItemListResponse = contentProxy.getPlayerRecommendationsContent(dataSource);
                emitter.onSuccess(contentItemListResponse);
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Same paid-user fallback as getContentItemById, using the proxy's game lookup by id.
     */
    @Override
    public @NonNull
    Single<GameItem> getGameItemById(@NonNull final String contentId, final String packagesStringForProcessingRequest) {
        return Single.create(emitter -> {
            try {
                GameItem gameItem = contentProxy.getGameContent(contentId, packagesStringForProcessingRequest);
                emitter.onSuccess(gameItem);
            } catch (Exception exception) {
                if (!TextUtils.isEmpty(packagesStringForProcessingRequest)
                        && !packagesStringForProcessingRequest.contains("svod")) {
                    try {
                        GameItem onlyPaidUserContent = contentProxy.getGameContent(contentId, Session.Companion.getPaidUserPackagesString());
                        if (onlyPaidUserContent != null) {
                            emitter.onError(new OnlyForPaidUserException("GameItem only for paid users! id: " + contentId, onlyPaidUserContent.getTargetAgeGroup()));
                            return;
                        }
                    } catch (Exception ignored) {
                        // fall back to the original error
                    }
                }
                emitter.onError(exception);
            }
        });
    }

    @Override
    public @NonNull
    Single<GameItem> getGameCollectionContent(@NonNull final String id) {
        return Single.create(emitter -> {
            try {
                GameItem gameItem = contentProxy.getGameCollectionContent(id);
                emitter.onSuccess(gameItem);
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }


    /**
     * Overload without a package string; it uses the proxy's one-argument getCharacterContent.
     */
    @Override
    public @NonNull
    Single<CharacterItem> getCharacterItemById(@NonNull final String id) {
        return Single.create(emitter -> {
            try {
                CharacterItem characterItem = contentProxy.getCharacterContent(id);
                emitter.onSuccess(characterItem);
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Package-aware overload; no paid-user retry applies here.
     */
    @Override
    public @NonNull
    Single<CharacterItem> getCharacterItemById(@NonNull String id, final String packagesStringForProcessingRequest) {
        return Single.create(emitter -> {
            try {
                CharacterItem characterItem = contentProxy.getCharacterContent(id, packagesStringForProcessingRequest);
                emitter.onSuccess(characterItem);
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    @Override
    public @NonNull
    Single<List<AudioWorldItem>> getAudioWorldIndex() {
        return Single.create(emitter -> {
            try {
                List<AudioWorldItem> audioWorldItemList = contentProxy.getAudioWorldIndex();
                emitter.onSuccess(audioWorldItemList);
            } catch (IOException e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Each module item gets its own lookup. A successful lookup attaches the content item to that
     * same ModuleItem instance, and a failed one yields the item unchanged, so no single failure
     * fails the whole fetch. The response's count equals the list size. For example, three
     * artworks where one lookup fails still give three items, two of them with content. An empty
     * list gives an empty response with count 0.
     */
    @Override
    public @NonNull
    Observable<ModuleDataSourceResponse<ModuleItem>> fetchEditorialItemsWithContentItem(@NonNull final List<ModuleItem> artworks) {
        return Observable.fromIterable(artworks)
                .flatMap(moduleItem -> this.getApiCallForEditorialItem(moduleItem)
                        .map(contentItem -> {
                                    //Some editorial items don't have a ContentItem in the ModuleItem, so it is attached here
                                    moduleItem.setContentItem(contentItem);
                                    return moduleItem;
                                }
                        ).onErrorReturnItem(moduleItem)) //If API call failed, we add the ModuleItem without a ContentItem
                .toList() //Merge all the responses into a single item.
                .map(moduleItems -> new ModuleDataSourceResponse<>(moduleItems, null, moduleItems.size())) //Transform the list into Response
                .toObservable();
    }

    @Override
    public @NonNull
    Single<List<ContentItem>> getShorts() {
        return Single.create(emitter -> {
            try {
                List<ContentItem> shortsList = contentProxy.getShorts();
                emitter.onSuccess(shortsList);
            } catch (IOException e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Fetches content only when the action type contains one of the three open-asset or
     * open-vertical-page type strings and uName is non-empty. Every other case, including a null
     * action, ends in an error rather than an empty stream. fetchEditorialItemsWithContentItem
     * relies on that error to keep the item without content.
     */
    private Observable<ContentItem> getApiCallForEditorialItem(ModuleItem moduleItem) {
        return Observable.create(emitter -> {
            try {
                ContentItem contentItem = null;
                ModuleItemNewAction moduleNewAction = moduleItem.getModuleNewAction();
                if (moduleNewAction != null) {
                    final String actionType = moduleNewAction.getActionType();
                    final String uName = moduleNewAction.getuName();
                    // contains is a substring test, so an action type that merely includes one of
                    // these type strings also matches. A null action type throws here, and the
                    // exception reaches subscribers as an error through Observable.create.
                    if ((actionType.contains(NewActionType.OPEN_ASSET.getType())
                            || actionType.contains(NewActionType.OPEN_VERTICAL_PAGE.getType())
                            || actionType.contains(NewActionType.OPEN_ASSET_AND_VERTICAL_PAGE.getType())) && !TextUtils.isEmpty(uName))
                        contentItem = contentProxy.getContentItem(uName);
                }

                if (contentItem != null) {
                    emitter.onNext(contentItem);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException("There no content item for ModuleItem[" + moduleItem.getId() + "]"));
                }
            } catch (IOException exception) {
                emitter.onError(exception);
            }
        });
    }

    /**
     * Returns the final playlist id; for example, [a, b, c] gives c. A null or empty list gives
     * null.
     */
    private String getLastPlaylistId(ContentItem contentItem) {
        final List<String> playListIds = contentItem.getPlayListIds();

        if (playListIds != null && !playListIds.isEmpty()) {
            return playListIds.get(playListIds.size() - 1);
        }
        return null;
    }

    /**
     * True only when the current item is the last playlist entry and is a brand movie or brand
     * audio. A null last id or a null content id gives false.
     */
    private boolean isLastPlaylistItemAndBrandWorldAsset(ContentItem contentItem, String lastPlaylistId, boolean brandWorldAsset) {
        return lastPlaylistId != null
                && contentItem.getContentId() != null
                && contentItem.getContentId().equals(lastPlaylistId)
                && brandWorldAsset;
    }
}

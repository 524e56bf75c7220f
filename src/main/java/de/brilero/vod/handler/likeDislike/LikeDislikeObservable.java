/*
 * Exposes the like/dislike status of one item as an observable source: the base class is
 * registered on the change URI for that id, and getData reads the current status from the id-keyed
 * proxy.
 */
package de.brilero.vod.handler.likeDislike;

import de.brilero.vod.api.notification.ChangeNotifier;
import de.brilero.vod.api.source.HandlerSource;
import de.brilero.vod.api.vod.LikeDislikeByIdProxy;
import de.brilero.vod.api.vod.LikeDislikeStatus;

/**
 * Provides class to observe like/dislike status updates.
 */
public class LikeDislikeObservable extends HandlerSource<LikeDislikeStatus> {
    protected LikeDislikeByIdProxy cache;
    private final String id;

    public LikeDislikeObservable(LikeDislikeByIdProxy cache, String id) {
        super(ChangeNotifier.likeDislikeUri(id));
        this.cache = cache;
        this.id = id;
    }

    @Override
    protected LikeDislikeStatus getData() {
        return cache.getLikeDislikeStatus(id);
    }
}

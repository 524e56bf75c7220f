/*
 * Exposes one bookmark as an observable source: the base class is given the change URI built from
 * the bookmark id, and getData reads the current item from the id-keyed proxy.
 */
package de.brilero.vod.handler.bookmark;

import de.brilero.vod.api.notification.ChangeNotifier;
import de.brilero.vod.api.source.HandlerSource;
import de.brilero.vod.api.vod.BookmarkByIdProxy;
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem;

/**
 * Provides class to observe bookmark updates.
 */
public class BookmarkObservable extends HandlerSource<BaseBookmarkItem> {
    protected BookmarkByIdProxy cache;
    private final String id;

    public BookmarkObservable(BookmarkByIdProxy cache, String id) {
        super(ChangeNotifier.bookmarkUri(id));
        this.cache = cache;
        this.id = id;
    }

    @Override
    protected BaseBookmarkItem getData() {
        return cache.getBookmark(id);
    }
}

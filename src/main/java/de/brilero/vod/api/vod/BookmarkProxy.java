/*
 * Extends bookmark lookup by id with storing, removing, listing and clearing whole BookmarkItem
 * records.
 */
package de.brilero.vod.api.vod;

import de.brilero.vod.api.vod.room.model.BookmarkItem;
import java.util.List;

public interface BookmarkProxy extends BookmarkByIdProxy {
    void insert(BookmarkItem bookmarkItem);
    void delete(BookmarkItem bookmarkItem);
    List<BookmarkItem> getAllData();
    void deleteAll();
}

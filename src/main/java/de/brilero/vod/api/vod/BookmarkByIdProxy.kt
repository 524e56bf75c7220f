/*
 * Single-method lookup from an id to a bookmark item, which may be null, so it can be written as a
 * lambda.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.vod.room.model.BaseBookmarkItem

fun interface BookmarkByIdProxy {
    fun getBookmark(id: String): BaseBookmarkItem?
}

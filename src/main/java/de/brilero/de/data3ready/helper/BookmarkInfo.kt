/*
 * Pairs an asset id with an optional progress value that may be null.
 */
package de.brilero.de.data3ready.helper

data class BookmarkInfo(
        val assetId: String,
        val progress: Double?,
)

/*
 * Abstract base declaring only abstract id, uName and title; ContentItem.brandsProperty is typed
 * with it.
 */
package de.brilero.vod.api.generic.model

abstract class BrandProperty {
    abstract val id: String?
    abstract val uName: String?
    abstract val title: String?
}

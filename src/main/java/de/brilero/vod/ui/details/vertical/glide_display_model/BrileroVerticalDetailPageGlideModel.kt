/*
 * Adapts a ContentItem to the image-model interface on the data side. It exposes desktop and
 * mobile detail-page image strings for audiobooks, audiobook series, game collections, movies and
 * series. Each getter reads the item's images on every access instead of storing a copy.
 */
package de.brilero.vod.ui.details.vertical.glide_display_model

import de.brilero.de.data3ready.image.VerticalDetailPageGlideModel
import de.brilero.vod.api.generic.model.ContentItem

/**
 * Being a data class, equality and hashCode depend only on contentItem, so two models for equal
 * items compare equal.
 */
data class BrileroVerticalDetailPageGlideModel(
    override val contentItem: ContentItem,
) : VerticalDetailPageGlideModel {
    /**
     * An item without images, or without the image in question, gives "" (no image), since the
     * data-side interface declares these non-null.
     */
    override val audiobookDetailPageDesktop: String get() = contentItem.images?.audiobookDetailPageDesktop.orEmpty()
    override val audiobookDetailPageMobile: String get() = contentItem.images?.audiobookDetailPageMobile.orEmpty()
    override val audiobookSeriesDetailPageDesktop: String get() = contentItem.images?.audiobookSeriesDetailPageDesktop.orEmpty()
    override val audiobookSeriesDetailPageMobile: String get() = contentItem.images?.audiobookSeriesDetailPageMobile.orEmpty()
    override val gameCollectionDetailPageDesktop: String get() = contentItem.images?.gameCollectionDetailPageDesktop.orEmpty()
    override val gameCollectionDetailPageMobile: String get() = contentItem.images?.gameCollectionDetailPageMobile.orEmpty()
    override val movieDetailPageDesktop: String get() = contentItem.images?.movieDetailPageDesktop.orEmpty()
    override val movieDetailPageMobile: String get() = contentItem.images?.movieDetailPageMobile.orEmpty()
    override val seriesDetailPageDesktop: String get() = contentItem.images?.seriesDetailPageDesktop.orEmpty()
    override val seriesDetailPageMobile: String get() = contentItem.images?.seriesDetailPageMobile.orEmpty()
}

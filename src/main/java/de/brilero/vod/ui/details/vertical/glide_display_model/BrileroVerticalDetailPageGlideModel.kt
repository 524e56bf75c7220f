package de.brilero.vod.ui.details.vertical.glide_display_model

import de.brilero.de.data3ready.image.VerticalDetailPageGlideModel
import de.brilero.vod.api.generic.model.ContentItem

/**
 * Equality and hash depend only on contentItem; the image getters have no backing fields and read
 * through to it on each access.
 */
data class BrileroVerticalDetailPageGlideModel(
    override val contentItem: ContentItem?,
) : VerticalDetailPageGlideModel {
    /**
     * A null contentItem, or one without images, makes every image here null.
     */
    override val audiobookDetailPageDesktop get() = contentItem?.images?.audiobookDetailPageDesktop
    override val audiobookDetailPageMobile get() = contentItem?.images?.audiobookDetailPageMobile
    override val audiobookSeriesDetailPageDesktop get() = contentItem?.images?.audiobookSeriesDetailPageDesktop
    override val audiobookSeriesDetailPageMobile get() = contentItem?.images?.audiobookSeriesDetailPageMobile
    override val gameCollectionDetailPageDesktop get() = contentItem?.images?.gameCollectionDetailPageDesktop
    override val gameCollectionDetailPageMobile get() = contentItem?.images?.gameCollectionDetailPageMobile
    override val movieDetailPageDesktop get() = contentItem?.images?.movieDetailPageDesktop
    override val movieDetailPageMobile get() = contentItem?.images?.movieDetailPageMobile
    override val seriesDetailPageDesktop get() = contentItem?.images?.seriesDetailPageDesktop
    override val seriesDetailPageMobile get() = contentItem?.images?.seriesDetailPageMobile
}

/*
 * Interface that pairs a content item with ten string values, one mobile and one desktop variant
 * for each detail-page kind: movie, audiobook, series, audiobook series and game collection.
 */
package de.brilero.de.data3ready.image

import de.brilero.vod.api.generic.model.ContentItem

interface VerticalDetailPageGlideModel {

    val contentItem: ContentItem
    val movieDetailPageMobile: String
    val movieDetailPageDesktop: String
    val audiobookDetailPageMobile: String
    val audiobookDetailPageDesktop: String
    val seriesDetailPageMobile: String
    val seriesDetailPageDesktop: String
    val audiobookSeriesDetailPageMobile: String
    val audiobookSeriesDetailPageDesktop: String
    val gameCollectionDetailPageMobile: String
    val gameCollectionDetailPageDesktop: String
}

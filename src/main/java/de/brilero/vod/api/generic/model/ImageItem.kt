/*
 * Parcelable catalogue of image URLs for a content item: landscape and portrait images with sizes,
 * covers per content kind, property and character artwork, detail-page images in desktop and
 * mobile pairs, and slider lists for tablet and mobile. Every member is nullable, so callers must
 * handle any image being absent.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

import de.brilero.vod.api.brandworld.model.ImageWithSizes

interface ImageItem : Parcelable {
    /**
     * Only these two use ImageWithSizes; every other member is a plain URL string or a list of
     * strings.
     */
    val landscapeImage: ImageWithSizes?
    val portraitImage: ImageWithSizes?
    val thumbnail: String?
    val poster: String?
    val backgroundImage: String?
    val logo: String?
    val movieCover: String?
    val seriesCover: String?
    val audioBookCover: String?
    val audioBookSeriesCover: String?
    val audioBookSeriesCoverWide: String?
    val gameCover: String?
    val propertyHeader: String?
    val propertyHero: String?
    val propertyLogo: String?
    val characterCutOutRight: String?
    val characterCutOutLeft: String?
    val brandWorldCover: String?
    val marketingWorldCover: String?
    val brandWorldSliderTablet: List<String>?
    val brandWorldSliderMobile: List<String>?
    val brandWorldCoverWeb: String?
    val repeatingBackgroundLottery: String?
    val repeatingBackground: String?
    val posterLandscape: String?
    val fullScreenBackgroundLottery: String?
    val characterCutOutRightLottery: String?
    val characterCutOutLeftLottery: String?
    val gameCollectionCover: String?
    val gameCollectionDetailPageDesktop: String?
    val gameCollectionDetailPageMobile: String?
    val fullscreenBackground: String?
    val audiobookSeriesDetailPageDesktop: String?
    val audiobookSeriesDetailPageMobile: String?
    val audiobookDetailPageDesktop: String?
    val audiobookDetailPageMobile: String?
    val seriesDetailPageDesktop: String?
    val seriesDetailPageMobile: String?
    val movieDetailPageDesktop: String?
    val movieDetailPageMobile: String?
    val posterFourByThree: String?
    val lotteryThumbnail: String?
    val sliderItemTablet: List<String>?
    val sliderItemMobile: List<String>?
    val teaser: List<String>?
}

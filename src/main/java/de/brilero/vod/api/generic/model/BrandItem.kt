/*
 * Parcelable contract describing a brand world: identity and description, character cut-outs in
 * plain and lottery variants, covers, backgrounds and slider image lists for mobile and tablet.
 * brandId, brandDescription, title and brandWorldMappingId are var, so they can be reassigned
 * after creation, while every other member is read-only through this interface.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface BrandItem : Parcelable {
    var brandId: String?
    var brandDescription: String?
    val characterCutOutLeft: String?
    val characterCutOutRight: String?
    var title: String?
    val firstLotteryId: String?
    val propertyLogo: String?
    val legalLine: String?
    val brandName: String?
    val propertyHeader: String?
    val propertyHero: String?
    val brandWorldCover: String?
    val brandWorldSliderMobile: List<String>?
    var brandWorldMappingId: String?
    val repeatingBackgroundLottery: String?
    val repeatingBackground: String?
    val characterCutOutRightLottery: String?
    val characterCutOutLeftLottery: String?
    val brandWorldCoverWebExtended: BrandWorldCoverWeb?
    val fullScreenBackground: String?
    val fullScreenBackgroundLottery: String?
    val sliderItemTablet: List<String>?
    val sliderItemMobile: List<String>?
    val targetAgeGroup: List<String>?
    val brandWorldCoverWeb: String?
    val brandWorldSliderTablet: List<String>?
}

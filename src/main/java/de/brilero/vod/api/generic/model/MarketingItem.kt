/*
 * Parcelable marketing world contract that also carries ParentModuleInformation: identity and
 * description, cover and mapping id, legal line, lottery id, character cut-outs in plain and
 * lottery variants, backgrounds and slider lists for mobile and tablet. Every member is read-only
 * and nullable.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface MarketingItem : Parcelable, ParentModuleInformation {
    val marketingTitle: String?
    val marketingName: String?
    val marketingId: String?
    val characterCutOutLeft: String?
    val characterCutOutRight: String?
    val marketingDescription: String?
    val marketingWorldCover: String?
    val marketingWorldMappingId: String?
    val getLegalLine: String?
    val propertyLogo: String?
    val firstLotteryId: String?
    val sliderItemMobile: List<String>?
    val characterCutOutLeftLottery: String?
    val characterCutOutRightLottery: String?
    val fullScreenBackground: String?
    val fullScreenBackgroundLottery: String?
    val targetAgeGroup: List<String>?
    val repeatingBackground: String?
    val repeatingBackgroundLottery: String?
    val sliderItemTablet: List<String>?
}

/*
 * Parcelable contract for a character: identity, descriptive text, age targeting and many image
 * URLs, several in plain and lottery variants. Most members are nullable strings, but
 * ageRangeStart, ageRangeEnd, hasFullscreenBackgroundMobile and isBrandWorld are non-null, so
 * implementations must always supply a value for them.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface CharacterItem : Parcelable {
    val id: String?
    val uname: String?
    val legalLine: String?
    val name: String?
    val firstLotteryId: String?
    val description: String?
    val titleShort: String?
    val characterCutOutLeft: String?
    val characterCutOutRight: String?
    val targetAgeGroup: List<String>?
    val gender: String?
    val ageRangeStart: Int
    val ageRangeEnd: Int
    val propertyHero: String?
    val characterCoin: String?
    val propertyBackground: String?
    val propertyHeader: String?
    val propertyLogo: String?
    val propertyCutOut: String?
    val propertyCardBackground: String?
    val importedAt: String?
    val characterCutOut: String?
    val title: String?
    val characterCutOutRightLottery: String?
    val characterCutOutLeftLottery: String?
    val ageRatings: List<Int?>?
    val repeatingBackground: String?
    val repeatingBackgroundLottery: String?
    val sliderItemMobile: List<String>?
    val sliderItemTablet: List<String>?
    val hasFullscreenBackgroundMobile: Boolean
    val fullscreenBackgroundMobile: String?
    val fullScreenBackground: String?
    val fullScreenBackgroundLottery: String?
    val isBrandWorld: Boolean
    val programType: ProgramType?
}

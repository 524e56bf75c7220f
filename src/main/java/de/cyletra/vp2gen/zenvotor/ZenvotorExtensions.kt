/*
 * Converts an advertising slot and its bumpers into the ad SDK's AdBreak model. toAdBreak picks
 * one bumper at random from each of the opener, closer and separation lists, fills the
 * placeholders in the ad call, and sets the break to linear or non-linear from the flag.
 */
package de.cyletra.vp2gen.zenvotor

import de.cyletra.vp2gen.model.advertising.AdvertisingSlot
import de.cyletra.vp2gen.model.advertising.Bumper
import kotlin.collections.randomOrNull
import tv.zenvotor.smartclientcore.AdLinearityType
import tv.zenvotor.smartclientcore.interfaces.AdBreak
import tv.zenvotor.smartclientcore.interfaces.SeparationClip

/**
 * A null forcePlay is treated as false.
 */
fun Bumper.toSeparationClip(): SeparationClip =
    SeparationClip(url, forcePlay ?: false)

fun AdvertisingSlot.toAdBreak(
    adServer: String,
    playerWidth: Int,
    playerHeight: Int,
    isNonLinear: Boolean
): AdBreak<String> {
    // randomOrNull gives null for an empty list, so that clip is left out of the break; separate
    // calls may pick different bumpers.
    val openingBumper = openers.randomOrNull()
    val closingBumper = closers.randomOrNull()
    val separationBumper = bumpers.randomOrNull()
    // Without an adCall the break gets a null tag URL.
    val adTagUrl = adCall?.let {
        replaceAdCallPlaceholders(
            adCall = it,
            adServer = adServer,
            playerWidth = playerWidth,
            playerHeight = playerHeight
        )
    }
    val adLinearityType = if (isNonLinear) {
        AdLinearityType.NON_LINEAR
    } else {
        AdLinearityType.LINEAR
    }
    val openingSeparationClip = openingBumper?.toSeparationClip()
    val closingSeparationClip = closingBumper?.toSeparationClip()
    val separationClip = separationBumper?.toSeparationClip()

    return AdBreak(
        adTagUrl = adTagUrl,
        type = adLinearityType,
        openingClip = openingSeparationClip,
        closingClip = closingSeparationClip,
        separationClip = separationClip
    )
}

/**
 * Each placeholder is replaced at every occurrence, e.g. "{PLAYER_WIDTH}x{PLAYER_HEIGHT}" with 640
 * and 360 gives "640x360"; absent placeholders leave the string as it is.
 */
private fun replaceAdCallPlaceholders(
    adCall: String,
    adServer: String,
    playerWidth: Int,
    playerHeight: Int
): String = adCall
    .replace("{AD_SERVER}", adServer)
    .replace("{PLAYER_WIDTH}", playerWidth.toString())
    .replace("{PLAYER_HEIGHT}", playerHeight.toString())

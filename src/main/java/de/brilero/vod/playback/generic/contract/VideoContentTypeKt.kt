/*
 * Adds checks on a nullable content type. A null receiver matches none of the positive checks.
 */
@file:JvmName("VideoContentTypeKt")

package de.brilero.vod.playback.generic.contract

fun VideoContentType?.isBumper() =
    (VideoContentType.OPENER_BUMPER == this || VideoContentType.CLOSER_BUMPER == this)

fun VideoContentType?.isOpenerBumper() =
    VideoContentType.OPENER_BUMPER == this

fun VideoContentType?.isCloserBumper() =
    VideoContentType.CLOSER_BUMPER == this

/**
 * For null this yields true, the inverse of isBumper.
 */
fun VideoContentType?.isNotBumper() =
    (VideoContentType.OPENER_BUMPER != this && VideoContentType.CLOSER_BUMPER != this)

fun VideoContentType?.isAd() = VideoContentType.AD == this

/**
 * Null and every constant except AD yield true.
 */
fun VideoContentType?.isNotAd() = VideoContentType.AD != this

fun VideoContentType?.isContent() = VideoContentType.CONTENT == this

fun VideoContentType?.isRadio() = VideoContentType.RADIO == this

fun VideoContentType?.isGame() = VideoContentType.GAME == this

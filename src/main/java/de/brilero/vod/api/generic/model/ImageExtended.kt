/*
 * Parcelable group of structured images: fullscreen backgrounds, lottery thumbnails and the web
 * brand cover, each an object with a url and type flags rather than a bare string.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface ImageExtended : Parcelable {
    val fullscreenBackground: FullscreenBackground?
    val fullscreenBackgroundMobile: FullscreenBackground?
    val fullscreenBackgroundLottery: FullscreenBackground?
    val lotteryThumbnail: LotteryThumbnail?
    val lotteryThumbnailVideo: LotteryThumbnail?
    val brandWorldCoverWeb: BrandWorldCoverWeb?
}

/*
 * Holds six nullable image descriptors, which Gson fills from the capitalised JSON keys named in
 * each @SerializedName; a key missing from the JSON leaves its property null. The two lottery
 * thumbnails share LotteryThumbnailImpl, and the three fullscreen backgrounds share
 * FullscreenBackgroundImpl.
 */
package de.brilero.de.data3ready.generic.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.ImageExtended

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property to the parcel, so each nested Impl type has to be
 * Parcelable too.
 */
@Parcelize
data class ImageExtendedImpl(
    @SerializedName("LotteryThumbnail")
    override val lotteryThumbnail: LotteryThumbnailImpl?,

    @SerializedName("LotteryThumbnailVideo")
    override val lotteryThumbnailVideo: LotteryThumbnailImpl?,

    @SerializedName("BrandWorldCoverWeb")
    override val brandWorldCoverWeb: BrandWorldCoverWebImpl?,

    @SerializedName("FullscreenBackground")
    override val fullscreenBackground: FullscreenBackgroundImpl?,

    @SerializedName("FullscreenBackgroundMobile")
    override val fullscreenBackgroundMobile: FullscreenBackgroundImpl?,

    @SerializedName("FullscreenBackgroundLottery")
    override val fullscreenBackgroundLottery: FullscreenBackgroundImpl?,

    ) : ImageExtended, Parcelable

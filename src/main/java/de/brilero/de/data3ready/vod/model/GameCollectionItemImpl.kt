/*
 * Models a game collection: Gson fills the game URL, sizes, game list and identifiers, and the
 * content base class supplies images and property type. It exposes the cover from the base images
 * and tells whether the collection is a brand game in an ad-containing module. Each nullable
 * object is written behind an int presence flag, the game list with its count, then the strings
 * and skip flag, and CREATOR must read in exactly that order.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.PropertyItemType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.model.GameItem

class GameCollectionItemImpl(
    @SerializedName("ad_blocking")
    override val adBlocking: Boolean?,
    @SerializedName("game_url")
    override val gamesUrl: GameUrlImpl?,
    @SerializedName("game_sizes")
    override val gameSizes: GameSizesImpl?,
    @SerializedName("games")
    override val games: List<GameItemImpl>?,
    @SerializedName("tracking_uid")
    private val trackingUid: String?,
    @SerializedName("game_collection_uname")
    override val gameCollectionUName: String?,
    @SerializedName("collection_id")
    override val collectionId: String?,
    override var shouldSkipOpeningVDP: Boolean = false,
) : ContentItemImpl(), GameItem,
    Parcelable {

    /**
     * This field is outside the constructor and the parcel, so it is null after createFromParcel
     * until it is set again.
     */
    override var moduleConfig: ModuleConfig? = null

    override val gameCover: String?
        get() = images?.gameCollectionCover

    /**
     * The result is true only when the base property type is BRAND and the module variant is one
     * of the two WERBUNG_CONTAINING variants. Any other type or variant gives false.
     */
    override fun isWerbungBrandGame(module: ModuleConfig): Boolean =
        this.propertyItemType == PropertyItemType.BRAND &&
            (
                ModuleVariant.WERBUNG_CONTAINING_WITH_METADATA == module?.getVariant() ||
                    ModuleVariant.WERBUNG_CONTAINING_WITHOUT_METADATA == module?.getVariant()
                )

    override val trackingUId: String?
        get() = trackingUid

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A nullable Boolean takes one or two ints. Null is written as 0, true as 1, 1, and false
        // as 1, 0.
        if (adBlocking == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (adBlocking) 1 else 0)
        }
        if (gamesUrl == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            gamesUrl.writeToParcel(dest, flags)
        }
        if (gameSizes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            gameSizes.writeToParcel(dest, flags)
        }
        // Games are written as flag 1, then the count, then each item in list order. An empty list
        // writes 1, 0 and reads back as an empty list rather than null.
        if (games == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(games.size)
            games.forEach { gameItem ->
                gameItem.writeToParcel(dest, flags)
            }
        }
        dest.writeString(trackingUid)
        dest.writeString(gameCollectionUName)
        dest.writeString(collectionId)
        dest.writeInt(if (shouldSkipOpeningVDP) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GameCollectionItemImpl> {
        override fun createFromParcel(parcel: Parcel): GameCollectionItemImpl {
            val adBlocking = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val gamesUrl = if (parcel.readInt() != 0) GameUrlImpl.createFromParcel(parcel) else null
            val gameSize = if (parcel.readInt() != 0) GameSizesImpl.createFromParcel(parcel) else null
            val games =
                if (parcel.readInt() != 0) {
                    val gameCount = parcel.readInt()
                    List(gameCount) {
                        GameItemImpl.createFromParcel(parcel)
                    }
                } else {
                    null
                }
            // Named arguments are evaluated in the order written, so these four reads follow the
            // order used in writeToParcel.
            return GameCollectionItemImpl(
                adBlocking = adBlocking,
                gamesUrl = gamesUrl,
                gameSizes = gameSize,
                games = games,
                trackingUid = parcel.readString(),
                gameCollectionUName = parcel.readString(),
                collectionId = parcel.readString(),
                shouldSkipOpeningVDP = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<GameCollectionItemImpl?> = arrayOfNulls(size)
    }
}

/*
 * Models a game entry that Gson builds from JSON, with keys mapped by the @SerializedName
 * annotations, and passes it between Android components as a Parcelable. writeToParcel writes
 * adBlocking, the game URL, the sizes and the nested game list, each behind a presence flag, then
 * the three strings and the skip flag. CREATOR.createFromParcel reads them back in exactly that
 * order, so the two methods must be changed together. Nested games reuse the same pair
 * recursively, and the URL and sizes delegate to their own classes' parcel code.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.PropertyItemType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.model.GameItem

data class GameItemImpl(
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
) : ContentItemImpl(), GameItem, Parcelable {

    /**
     * Set after construction rather than from JSON, so it starts null.
     */
    override var moduleConfig: ModuleConfig? = null

    override val gameCover: String?
        get() = images?.gameCover

    override val trackingUId: String?
        get() = trackingUid

    /**
     * True only for items whose propertyItemType is BRAND and whose module variant is one of the
     * two WERBUNG_CONTAINING variants, with or without metadata.
     */
    override fun isWerbungBrandGame(module: ModuleConfig): Boolean {
        return propertyItemType == PropertyItemType.BRAND &&
                (module?.variant == ModuleVariant.WERBUNG_CONTAINING_WITH_METADATA || module?.variant == ModuleVariant.WERBUNG_CONTAINING_WITHOUT_METADATA)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        if (adBlocking == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is stored as an int, 1 for true; it is read back as true for any
            // non-zero value.
            dest.writeInt(if (adBlocking!!) 1 else 0)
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

        if (games == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count comes before the elements so the reader knows how many nested items to
            // read, and the elements carry no flags of their own. For example, two games give flag
            // 1, count 2, then each item's fields.
            dest.writeInt(games!!.size)

            for (game in games) {
                game.writeToParcel(dest, flags)
            }
        }

        // The strings have no presence flags because Parcel.writeString records null itself and
        // readString returns null for it.
        dest.writeString(trackingUid)
        dest.writeString(gameCollectionUName)
        dest.writeString(collectionId)
        dest.writeInt(if (shouldSkipOpeningVDP) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GameItemImpl> {
        override fun createFromParcel(parcel: Parcel): GameItemImpl {
            // A flag of 0 yields null without reading further, and otherwise the value follows the
            // flag, mirroring writeToParcel.
            val adBlocking = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            val gamesUrl = if (parcel.readInt() == 0) {
                null
            } else {
                GameUrlImpl.createFromParcel(parcel)
            }

            val gameSizes = if (parcel.readInt() == 0) {
                null
            } else {
                GameSizesImpl.createFromParcel(parcel)
            }

            val games = if (parcel.readInt() == 0) {
                null
            } else {
                val arrayListSize = parcel.readInt()
                val array = mutableListOf<GameItemImpl>()
                for (i in 0 until arrayListSize) {
                    // This call is recursive. An empty list comes back empty rather than null,
                    // because its flag was 1 and its count 0.
                    val game = GameItemImpl.createFromParcel(parcel)
                    array.add(game)
                }
                array
            }

            val trackingUid = parcel.readString()
            val gameCollectionUName = parcel.readString()
            val collectionId = parcel.readString()
            val shouldSkipOpeningVDP = parcel.readInt() != 0

            return GameItemImpl(
                adBlocking,
                gamesUrl,
                gameSizes,
                games,
                trackingUid,
                gameCollectionUName,
                collectionId,
                shouldSkipOpeningVDP
            )
        }

        override fun newArray(size: Int): Array<GameItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}

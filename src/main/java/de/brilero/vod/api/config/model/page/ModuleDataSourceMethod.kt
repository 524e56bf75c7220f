/*
 * Enum of data source method names that Gson reads from JSON strings identical to the constant
 * names, parceled by name like ContentType.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class ModuleDataSourceMethod : Parcelable {
    @SerializedName("ContentItem")
    ContentItem,
    @SerializedName("BrandWorldContent")
    BrandWorldContent,
    @SerializedName("RelatedContent")
    RelatedContent,
    @SerializedName("RadioContent")
    RadioContent,
    @SerializedName("CharacterContent")
    CharacterContent,
    @SerializedName("GameContent")
    GameContent,
    @SerializedName("MarketingWorldContent")
    MarketingWorldContent,
    @SerializedName("MixedContent")
    MixedContent,
    @SerializedName("LotteryById")
    LotteryById,
    @SerializedName("LotteryByIdFilterNotBrand")
    LotteryByIdFilterNotBrand,
    @SerializedName("LotteryIndex")
    LotteryIndex,
    @SerializedName("LotteryIndexNotBrand")
    LotteryIndexNotBrand,
    Undefined;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ModuleDataSourceMethod> = object : Parcelable.Creator<ModuleDataSourceMethod> {
            // The cast throws on a null string in the parcel, and valueOf throws for an unknown
            // name.
            override fun createFromParcel(source: Parcel) = valueOf(source.readString() as String)
            override fun newArray(size: Int): Array<out ModuleDataSourceMethod?> = arrayOfNulls(size)
        }
    }
}

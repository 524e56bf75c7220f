/*
 * Holds the bottom menu config that Gson reads, with its publishing rules read by
 * PublishTypeAdapter and its page size by IntegerAdapter, and carries it across a Parcel.
 * writeToParcel writes the publish rule, then the item list, then the page size. CREATOR reads
 * them back in that same order, so the two must always change together. Items are written inline
 * through BottomMenuItemImp.writeToParcel rather than as Parcelables, so they can only be read
 * back with BottomMenuItemImp.CREATOR.
 */
package de.brilero.de.data3ready.config.model.bottom_menu

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.adapter.IntegerAdapter
import de.brilero.vod.api.config.model.bottom_menu.BottomMenu
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.config.typeadapter.PublishTypeAdapter

data class BottomMenuImp(
    @SerializedName("publishing_rules")
    @JsonAdapter(PublishTypeAdapter::class)
    override val publishRule: PublishDetail,

    @SerializedName("items")
    override val itemList: List<BottomMenuItemImp>,

    @SerializedName("page_size")
    @JsonAdapter(IntegerAdapter::class)
    override val pageSize: Int?
) : BottomMenu, Parcelable {

    override fun describeContents() = 0

    /**
     * Layout is rule, flag 1, count, items, then a flag and the page size; for example, two items
     * and page size 20 give rule, 1, 2, item, item, 1, 20.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(publishRule, flags)
        if (itemList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(itemList.size)
            for (item in itemList) {
                item.writeToParcel(out, flags)
            }
        }
        if (pageSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pageSize)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomMenuImp> = object : Parcelable.Creator<BottomMenuImp> {
            override fun createFromParcel(input: Parcel): BottomMenuImp {
                // The !! at construction throws if the parcel held a null rule.
                val publishRule = input.readParcelable<PublishDetail>(BottomMenuImp::class.java.classLoader)

                // A flag of 0 means no list; otherwise the count comes first, then each item in
                // the order writeToParcel wrote it.
                val itemList: ArrayList<BottomMenuItemImp>? = if (input.readInt() == 0) {
                    null
                } else {
                    val size = input.readInt()
                    ArrayList<BottomMenuItemImp>(size).apply {
                        for (i in 0 until size) {
                            add(BottomMenuItemImp.CREATOR.createFromParcel(input))
                        }
                    }
                }

                // The flag is read first; when it is 0, nothing more is read and the page size is
                // null.
                val pageSize: Int? = if (input.readInt() == 0) null else input.readInt()

                // orEmpty turns an absent list into an empty one.
                return BottomMenuImp(publishRule!!, itemList.orEmpty(), pageSize)
            }

            override fun newArray(size: Int): Array<BottomMenuImp?> {
                return arrayOfNulls(size)
            }
        }
    }
}

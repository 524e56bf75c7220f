/*
 * Wraps a content item and playback flags for the player and makes the wrapper Parcelable. Only
 * item is written to and read from a Parcel, so an instance rebuilt from a Parcel keeps the
 * initial values of the other fields: isSVODUser false, bookmarkStartPosition 0 and
 * availablePackages null. The three program constructors differ only in which optional value they
 * set.
 */
package de.brilero.vod.api.playback.player

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import de.brilero.vod.api.generic.model.ContentItem

class PlayerData : Parcelable {
    var item: ContentItem? = null
        private set
    /**
     * Run length of the item, or 0 when there is no item.
     */
    val programDuration: Long
        get() {
            item?.let {
                return it.runLength
            }
            return 0L
        }

    /**
     * Uses title when it is non-empty, otherwise titleShort; with no item both reads are null, so
     * the result is null.
     */
    val programTitle: String?
        get() {
            if (!item?.title.isNullOrEmpty()) {
                return item?.title
            }
            return item?.titleShort
        }

    var isSVODUser: Boolean = false
        private set
    var bookmarkStartPosition = 0
    var availablePackages: List<String>? = null
        private set

    constructor(program: ContentItem?, isSVODUser: Boolean) {
        this.item = program
        this.isSVODUser = isSVODUser
    }

    constructor(program: ContentItem?, isSVODUser: Boolean, bookmarkStartPosition: Int) {
        this.item = program
        this.isSVODUser = isSVODUser
        this.bookmarkStartPosition = bookmarkStartPosition
    }

    constructor(program: ContentItem?, isSVODUser: Boolean, availablePackages: List<String>?) {
        this.item = program
        this.isSVODUser = isSVODUser
        this.availablePackages = availablePackages
    }

    /**
     * On API 33 and above it uses the class-typed readParcelable, and below that the deprecated
     * overload; both pass ContentItem's class loader.
     */
    constructor(parcel: Parcel){
        @Suppress("DEPRECATION")
        this.item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(ContentItem::class.java.classLoader, ContentItem::class.java)
            } else {
                parcel.readParcelable(ContentItem::class.java.classLoader)
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(item,flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerData> = object: Parcelable.Creator<PlayerData> {
            override fun createFromParcel(parcel: Parcel): PlayerData {
                return PlayerData(parcel)
            }

            override fun newArray(size: Int): Array<PlayerData?> {
                return arrayOfNulls(size)
            }
        }
    }
}

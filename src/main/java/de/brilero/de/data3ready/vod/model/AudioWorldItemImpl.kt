/*
 * Models an audio world item whose constructor properties Gson fills from JSON, with a few getters
 * derived from the children map and the inherited images. A hand-written parcel format lets the
 * item travel between Android components. writeToParcel emits this class's fields first and the
 * base content fields last. createFromParcel reads them back in the same order: it builds the
 * object from the leading fields, then lets readFromParcel consume the rest. Nullable lists, maps
 * and longs are prefixed with a 0 or 1 presence int, so the reader knows whether a payload
 * follows.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.AudioWorldItem

class AudioWorldItemImpl(@SerializedName("episode_no") override val episodeNo: String?,
                         @SerializedName("season_no") override val seasonNo: String?,
                         @SerializedName("age_range_start") override val ageRangeStart: Long?,
                         @SerializedName("age_range_end") override val ageRangeEnd: Long?,
                         @SerializedName("children") val children: HashMap<String, ArrayList<ContentItemImpl>>?,
                         @SerializedName("genres") override val genres: List<String>?,
                         @SerializedName("watch_count") override val watchCount: Any?,
                         @SerializedName("seo") override val seo: Any?,
                         @SerializedName("editorial_rating") override val editorialRating: List<Any>?,
                         @SerializedName("audio_world") override val audioWorld: String?,
                         @SerializedName("rootParentTypes") override val rootParentTypes: List<String>?,
                         @SerializedName("dtr_rule") override val dtrRule: Any?,
                         @SerializedName("legal_line") override val legalLine: String?) : ContentItemImpl(), AudioWorldItem {

    /**
     * Returns the content id of the first item listed under the lotteries key. It returns null
     * when the map is null or empty, lacks the key, or holds an empty list there; for example,
     * {"Lotteries": [a, b]} yields a.contentId.
     */
    override val firstLotteryId: String?
        get() {
            // find first lottery id
            if (!children.isNullOrEmpty() && children.containsKey(BrandItemImpl.CHILDREN_LOTTERIES)) {
                val firstLotteryList = children[BrandItemImpl.CHILDREN_LOTTERIES]
                if (!firstLotteryList.isNullOrEmpty()) {
                    return firstLotteryList[0].contentId
                }
            }
            return null
        }

    override val sliderItemTablet: List<String>?
        get() = super.images?.sliderItemTablet

    override val sliderItemMobile: List<String>?
        get() = super.images?.sliderItemMobile

    override fun describeContents() = 0

    /**
     * The field order and encoding here must match createFromParcel exactly, because the parcel
     * has no field names. The base content fields follow the fields of this class.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.episodeNo)
        dest.writeString(this.seasonNo)
        // A Long cannot be written as null directly, so a flag precedes it: 6 becomes 1 then 6L,
        // while null becomes a lone 0.
        if (ageRangeStart == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.ageRangeStart)
        }
        if (ageRangeEnd == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.ageRangeEnd)
        }
        if (children == null) {
            dest.writeInt(0)
        } else {
            // The layout is flag, entry count, then for each key its string, its list size and
            // each item; {"Lotteries": [a, b]} writes 1, 1, "Lotteries", 2, a, b.
            dest.writeInt(1)
            dest.writeInt(children.size)
            for ((key, value) in children) {
                dest.writeString(key)
                dest.writeInt(value.size)
                for (contentItemImpl in value) {
                    dest.writeParcelable(contentItemImpl, flags)
                }
            }
        }
        dest.writeStringList(this.genres)
        dest.writeValue(this.watchCount)
        dest.writeValue(this.seo)
        // Each entry goes through writeValue, so the list may only hold types that Parcel can tag
        // and write.
        if (editorialRating == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(editorialRating.size)
            for (editorialRatingEntry in editorialRating) {
                dest.writeValue(editorialRatingEntry)
            }
        }
        dest.writeString(this.audioWorld)
        dest.writeStringList(this.rootParentTypes)
        dest.writeValue(this.dtrRule)
        dest.writeString(this.legalLine)
        super.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<AudioWorldItemImpl> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): AudioWorldItemImpl {
            val episodeNo = parcel.readString()
            val seasonNo = parcel.readString()
            var ageRangeStart: Long? = null
            if (parcel.readInt() != 0) {
                ageRangeStart = parcel.readLong()
            }
            var ageRangeEnd: Long? = null
            if (parcel.readInt() != 0) {
                ageRangeEnd = parcel.readLong()
            }
            var children: HashMap<String, ArrayList<ContentItemImpl>>? = null
            if (parcel.readInt() != 0) { // read children
                val size = parcel.readInt()
                children = HashMap(size)
                for (i in 0 until size) {
                    val key = parcel.readString()
                    val valueSize = parcel.readInt()
                    val valueList = ArrayList<ContentItemImpl?>(valueSize)
                    for (index in 0 until valueSize) {
                        // Items are read with this class's class loader, which must be able to
                        // load whichever ContentItemImpl subclasses were written.
                        valueList.add(parcel.readParcelable(AudioWorldItemImpl::class.java.classLoader))
                    }
                    // Keys are written from non-null map keys, so the assertion holds for parcels
                    // produced by writeToParcel; the cast only changes the static element type.
                    children[key!!] = valueList as ArrayList<ContentItemImpl>
                }
            }
            // createStringArrayList pairs with writeStringList and restores null when null was
            // written.
            val genres = parcel.createStringArrayList()
            val watchCount = parcel.readValue(AudioWorldItemImpl::class.java.classLoader)
            val seo = parcel.readValue(AudioWorldItemImpl::class.java.classLoader)
            var editorialRating: ArrayList<Any?>? = null
            if (parcel.readInt() != 0) {
                // read editorial rating
                val editorialRatingSize = parcel.readInt()
                // Entries are read using the same count prefix that writeToParcel writes. The
                // unchecked cast at construction treats the possibly null readValue results as
                // non-null Any.
                editorialRating = arrayListOf()
                for (i in 0 until editorialRatingSize) {
                    editorialRating.add(parcel.readValue(AudioWorldItemImpl::class.java.classLoader))
                }
            }
            val audioWorld = parcel.readString()
            val rootParentTypes = parcel.createStringArrayList()
            val dtrRule = parcel.readValue(AudioWorldItemImpl::class.java.classLoader)
            val legalLine = parcel.readString()
            // The base fields come last in the parcel, so readFromParcel must run on the new
            // instance only after every field above has been read.
            return AudioWorldItemImpl(episodeNo, seasonNo, ageRangeStart, ageRangeEnd, children, genres, watchCount, seo, editorialRating as List<Any>?, audioWorld, rootParentTypes, dtrRule, legalLine)
                .apply { readFromParcel(parcel) }
        }

        override fun newArray(size: Int): Array<AudioWorldItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}

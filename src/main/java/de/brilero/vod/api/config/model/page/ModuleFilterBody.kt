/*
 * Models a content filter as two optional lists, "and" and "or", of nested string groups. JSON is
 * read through ModuleFilterBodyDeserializer, and the object is passed between Android components
 * as a Parcelable. createCopy rebuilds new lists at every level, so only the String elements are
 * shared with the original. The parcel form writes the and-list and then the or-list, each as a
 * presence flag, a size and the nested entries. CREATOR must read those fields back in exactly
 * that order.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Reading this type from JSON goes through the custom deserializer, which accepts either flat
 * string arrays or arrays of nested groups.
 */
@JsonAdapter(ModuleFilterBodyDeserializer::class)
data class ModuleFilterBody(@SerializedName(AND) private val mAndBody: List<ModuleFilterBodyNested>? = null, @SerializedName(OR) private val mOrBody: List<ModuleFilterBodyNested>? = null) : Parcelable {
    val andBody: List<ModuleFilterBodyNested>?
        get() = mAndBody

    val orBody: List<ModuleFilterBodyNested>?
        get() = mOrBody

    fun createCopy(): ModuleFilterBody {
        return ModuleFilterBody(copyModuleFilterBodyNestedList(andBody), copyModuleFilterBodyNestedList(orBody))
    }

    private fun copyModuleFilterBodyNestedList(mBody: List<ModuleFilterBodyNested>?): List<ModuleFilterBodyNested>? {
        // The copy is null only when the source is null, so null and empty stay distinct: null
        // stays null, while an empty list becomes a new empty list.
        val copyList: MutableList<ModuleFilterBodyNested>? = if (mBody != null) ArrayList() else null
        mBody?.forEach { nested ->
            val nestedAndCopy: MutableList<String>? = if (nested.andBody != null) ArrayList() else null
            val nestedOrCopy: MutableList<String>? = if (nested.orBody != null) ArrayList() else null
            nested.andBody?.forEach { nestedAndCopy?.add(it) }
            nested.orBody?.forEach { nestedOrCopy?.add(it) }
            copyList?.add(ModuleFilterBodyNested(nestedAndCopy, nestedOrCopy))
        }
        return copyList
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 0 stands for null, so an empty list (flag 1, size 0) survives the round trip
        // as empty rather than turning into null.
        if (mAndBody == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mAndBody.size)
            mAndBody.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (mOrBody == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mOrBody.size)
            mOrBody.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        private const val AND = "and"
        private const val OR = "or"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ModuleFilterBody> {
            override fun createFromParcel(parcel: Parcel): ModuleFilterBody {

                // The reads mirror writeToParcel step for step: flag, then size, then entries. Any
                // change to one side must be made to the other.
                val andBody = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<ModuleFilterBodyNested>(size)
                    repeat(size) {
                        // Each nested entry reads its own two string lists from the parcel, in the
                        // order that its writeToParcel wrote them.
                        list.add(ModuleFilterBodyNested.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val orBody = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<ModuleFilterBodyNested>(size)
                    repeat(size) {
                        list.add(ModuleFilterBodyNested.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                return ModuleFilterBody(andBody, orBody)
            }

            override fun newArray(size: Int) = arrayOfNulls<ModuleFilterBody>(size)
        }
    }
}

/*
 * Builds the JSON post body of a filtered request, which Gson writes under the keys "and", "or"
 * and "characters.id". Callers either add single-key condition maps with putAndFilter and
 * putOrFilter, where list values for a repeated key can be merged, or replace a whole branch with
 * nested FilterBody objects through setFilter. toString flattens both branches for display, and
 * parcelling carries only a marker int.
 */
package de.brilero.de.data3ready.generic.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.LinkedList

/**
 * Helper class used to build the post data of filtered requests from nested "and" / "or" conditions.
 */
class FilterBody : Parcelable {

    /**
     * Entries are either single-key LinkedHashMaps from the put methods or FilterBody objects from
     * setFilter; null keeps the branch out of Gson's output.
     */
    @SerializedName(AND) var mAndBody: MutableList<Any>? = null
    @SerializedName(OR) var mOrBody: MutableList<Any>? = null
    @SerializedName(CHARACTERS_ID) var characters: List<String>? = null

    /**
     * A null value leaves any earlier characters untouched; otherwise the list becomes that single
     * value.
     */
    fun setCharacters(value: String?) {
        if (value != null) {
            characters = listOf(value)
        }
    }

    /**
     * Ignores characters, and an allocated but empty list counts as content: putAndFilter with
     * null values already makes this false.
     */
    fun isEmpty(): Boolean {
        return mAndBody == null && mOrBody == null
    }

    /**
     * Unknown keys do nothing; a known key replaces that branch with a copy of the list, dropping
     * any entries added earlier.
     */
    fun setFilter(filterKey: String, filterBody: List<FilterBody>) {
        when (filterKey) {
            AND -> setAndFilter(filterBody)
            OR -> setOrFilter(filterBody)
        }
    }

    private fun setOrFilter(filterBody: List<FilterBody>) {
        this.mOrBody = filterBody.toMutableList()
    }

    private fun setAndFilter(filterBody: List<FilterBody>) {
        this.mAndBody = filterBody.toMutableList()
    }

    /**
     * The list is created even when values is null. Two calls with key genre and LinkedLists [a]
     * then [b] leave one map {genre=[a, b]}; if either value is not a LinkedList, the second call
     * adds a separate map.
     */
    fun putAndFilter(filterKey: String, values: Any?) {
        if (this.mAndBody == null) {
            this.mAndBody = mutableListOf()
        }

        if (values != null) {
            if (!checkAndConcatFilterValuesForSameKey(filterKey, values, this.mAndBody)) {
                val body = LinkedHashMap<String, Any?>()
                body[filterKey] = values
                this.mAndBody?.add(body)
            }
        }
    }

    /**
     * Same rules as putAndFilter, applied to the or branch.
     */
    fun putOrFilter(filterKey: String, values: Any?) {
        if (this.mOrBody == null) {
            this.mOrBody = mutableListOf()
        }

        if (values != null) {
            if (!checkAndConcatFilterValuesForSameKey(filterKey, values, this.mOrBody)) {
                val body = LinkedHashMap<String, Any?>()
                body[filterKey] = values
                this.mOrBody?.add(body)
            }
        }
    }

    // Merges list values into an existing entry with the same key; returns true if merged
    private fun checkAndConcatFilterValuesForSameKey(filterKey: String, values: Any, body: MutableList<Any>?): Boolean {
        // Scans the maps in order and stops at the first merge; a matching key whose values are
        // not both LinkedLists is passed over, and false tells the caller to append a new map.
        if (!body.isNullOrEmpty()) {
            for (filterBody in body) {
                if (filterBody is LinkedHashMap<*, *>) {
                    val bodyMap = filterBody as LinkedHashMap<String, Any>
                    if (bodyMap.keys.contains(filterKey)) {
                        val prevValue = bodyMap[filterKey]

                        if (prevValue is LinkedList<*> && values is LinkedList<*>) {
                            val settings = mutableListOf<Any>()
                            settings.addAll(prevValue)
                            settings.addAll(values)

                            // The merged value is a new list with the earlier items first, then
                            // the new ones.
                            bodyMap[filterKey] = settings

                            return true
                        }
                    }
                }
            }
        }

        return false
    }

    /**
     * Appends the and entries then the or entries with no separators or key names, and leaves
     * characters out; a map prints as {genre=[a, b]}.
     */
    override fun toString(): String {
        val builder = StringBuilder("")

        this.mAndBody?.let {
            for (subBody in it) {
                if (subBody is FilterBody) {
                    builder.append(subBody.toString())
                } else {
                    builder.append(subBody)
                }
            }
        }

        this.mOrBody?.let {
            for (subBody in it) {
                if (subBody is FilterBody) {
                    builder.append(subBody.toString())
                } else {
                    builder.append(subBody)
                }
            }
        }

        return builder.toString()
    }

    // Parcelable -----------------------------------------------------------------------------------

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a single marker int only; createFromParcel reads that same int and returns an empty
     * FilterBody.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        /**
         * These strings serve both as JSON names and as the keys setFilter matches.
         */
        private const val CHARACTERS_ID = "characters.id"
        private const val AND = "and"
        private const val OR = "or"

        @JvmField
        val CREATOR: Parcelable.Creator<FilterBody> = object : Parcelable.Creator<FilterBody> {
            override fun createFromParcel(parcel: Parcel): FilterBody {
                parcel.readInt()
                return FilterBody()
            }

            override fun newArray(i: Int): Array<FilterBody?> {
                return arrayOfNulls(i)
            }
        }
    }
}

/*
 * Holds a page module's data-source parameters as Gson reads them from config, and exposes them
 * through getters that turn null or empty arrays into null and mostly return only the first
 * element. setFilterId rewrites the filter strings inside the nested and/or bodies of filterBody
 * in place and records each rewritten string in placeholderValueMap, so resetFilterId can put the
 * stored filter back. addAvailableAs registers availableAs in the same map for getAvailableAs. A
 * second setFilterId works on the already rewritten strings unless resetFilterId runs first.
 * Parceling carries only the plain arrays, availableAs and searchTerm.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.helpers.FilterParameterCalculator
import de.brilero.vod.api.helpers.FilterReplacements
import de.brilero.vod.api.helpers.FilterValuesPull

const val KEY_BRAND_ID_PLACEHOLDER = "brands.id"

const val KEY_CHARACTER_ID_PLACEHOLDER = "characters.id"

class ModuleDataSourceParams() : Parcelable {

    @SerializedName("formatter")
    @Expose
    private var formatter: Array<String>? = null

    @SerializedName("formatter_episode")
    @Expose
    private var formatterEpisode: Array<String>? = null

    @SerializedName("formatter_season")
    @Expose
    private var formatterSeason: Array<String>? = null

    @SerializedName("availableAs")
    @Expose
    private var availableAs: String? = null

    @SerializedName("sort")
    @Expose
    private var sort: Array<String>? = null

    @SerializedName("expand")
    @Expose
    private var expand: Array<String>? = null

    @SerializedName("size")
    @Expose
    private var size: IntArray? = null

    @SerializedName("filters")
    @Expose
    private var filterBody: ModuleFilterBody? = null

    @SerializedName("alg")
    @Expose
    private var alg: String? = null

    /**
     * Maps each rewritten filter string, and the raw availableAs text, to the FilterReplacements
     * parsed from it. It is created lazily by setFilterId or addAvailableAs, is neither parceled
     * nor copied, and is read by resetFilterIdLogic and getAvailableAs.
     */
    private var placeholderValueMap: MutableMap<String, FilterReplacements>? = null

    @SerializedName("order")
    @Expose
    private var order: Array<String>? = null

    private var searchTerm: String? = null

    /**
     * Copies every field except alg and placeholderValueMap. The arrays are shared by reference,
     * while filterBody is replaced by createCopy(), or by an empty ModuleFilterBody when the
     * source has none.
     */
    constructor(orig: ModuleDataSourceParams) : this() {
        filterBody =
            orig.filterBody?.createCopy() ?: ModuleFilterBody()
        formatter = orig.formatter
        formatterEpisode = orig.formatterEpisode
        formatterSeason = orig.formatterSeason
        sort = orig.sort
        availableAs = orig.availableAs
        expand = orig.expand
        order = orig.order
        searchTerm = orig.searchTerm
        size = orig.size
    }

    fun getAlg(): String? = alg

    fun setAlg(alg: String?) {
        this.alg = alg
    }

    fun getOrder(): Array<String>? = order

    private fun getAndFilter(): List<ModuleFilterBodyNested>? {
        return filterBody?.andBody
    }

    private fun getOrFilter(): List<ModuleFilterBodyNested>? = filterBody?.orBody

    /**
     * The elvis chain returns false only when both andBody and orBody are null, so a present but
     * empty list still counts as valid.
     */
    fun hasValidFilters(): Boolean {
        filterBody?.let {
            it.andBody ?: it.orBody ?: return false
            return true
        }

        return false
    }

    /**
     * An empty expand array is reported as null, the same as a missing one.
     */
    fun getExpand(): Array<String>? {
        expand?.let {
            if (it.isEmpty()) return null
            return it
        }

        return null
    }

    /**
     * Returns null unless availableAs is non-empty and placeholderValueMap already exists, which
     * happens after addAvailableAs or setFilterId. It then returns the applied expression
     * registered under availableAs when that result is non-empty, and otherwise availableAs
     * itself.
     */
    fun getAvailableAs(): String? {
        if (!TextUtils.isEmpty(availableAs) && placeholderValueMap != null) {
            val key = availableAs
            val value = placeholderValueMap!![key]
            if (value != null) {
                val newFilter = value.apply()
                if (!TextUtils.isEmpty(newFilter)) return newFilter
            }
            return key
        }

        return null
    }

    /** The property form of [getTargetAgeGroup]. */
    val targetAgeGroup: Set<String>?
        @JvmName("targetAgeGroupValue") get() = getTargetAgeGroup()

    /**
     * Scans every string of every nested filter, top-level and-list first, and adds "school" or
     * "preschool" when the string holds the matching target_age_group key. School is tested first,
     * so a string naming both adds only school. Example: nested strings "a
     * target_age_group[preschool]" and then "b target_age_group[school]" give the ordered set
     * {preschool, school}. Returns null when the filters are invalid or nothing matches.
     */
    fun getTargetAgeGroup(): Set<String>? {
        if (!hasValidFilters()) return null

        val targetAgeGroupSet: MutableSet<String> = LinkedHashSet()
        val filters: MutableList<ModuleFilterBodyNested> =
            ArrayList()

        getAndFilter()?.let {
            filters.addAll(it)
        }

        getOrFilter()?.let {
            filters.addAll(it)
        }

        outer@ for (filter in filters) {
            // Both groups are found. The check runs only at the start of each nested filter, so
            // the current one is always scanned to its end.
            if (targetAgeGroupSet.size >= 2) break@outer

            filter.andBody?.let { andList ->
                for (andFilter in andList) {
                    if (andFilter.contains("target_age_group[school]")) {
                        targetAgeGroupSet.add("school")
                    } else if (andFilter.contains("target_age_group[preschool]")) {
                        targetAgeGroupSet.add("preschool")
                    }
                }
            }

            filter.orBody?.let { orList ->
                for (orFilter in orList) {
                    if (orFilter.contains("target_age_group[school]")) {
                        targetAgeGroupSet.add("school")
                    } else if (orFilter.contains("target_age_group[preschool]")) {
                        targetAgeGroupSet.add("preschool")
                    }
                }
            }
        }

        if (targetAgeGroupSet.isEmpty()) return null
        return targetAgeGroupSet
    }

    fun getFormatterEpisode(): String? {
        if (formatterEpisode.isNullOrEmpty()) return null
        return formatterEpisode?.firstOrNull()
    }

    /**
     * Needs formatter to be non-empty as well; with only formatterSeason set, this returns null.
     */
    fun getFormatterSeason(): String? {
        if (formatterSeason.isNullOrEmpty() || formatter.isNullOrEmpty()) return null
        return formatterSeason?.firstOrNull()
    }

    fun getFormatter(): String? {
        if (formatter.isNullOrEmpty()) return null
        return formatter?.firstOrNull()
    }

    /**
     * Replaces entries of the nested string lists in place, so the lists reachable through
     * getFilters show the rewritten strings.
     */
    fun setFilterId(id: String) {
        setFilterIdLogic(getAndFilter(), id)
        setFilterIdLogic(getOrFilter(), id)
    }

    fun resetFilterId() {
        resetNestedFilterIdLogic(getAndFilter())
        resetNestedFilterIdLogic(getOrFilter())
    }

    private fun setFilterIdLogic(list: List<ModuleFilterBodyNested>?, id: String) {
        list?.let {
            for (nestedFilter in list) {
                setFilterIdLogic(id, nestedFilter.andBody as MutableList<String>?)
                setFilterIdLogic(id, nestedFilter.orBody as MutableList<String>?)
            }
        }
    }

    /**
     * For each string, the id is pushed into the shared FilterValuesPull component before parsing
     * and calculating, and cleared afterwards, so it is set only while that one string is handled.
     * Only strings that parse and are replaceable for character_id, id or brand_id are rewritten;
     * the others stay as they are.
     */
    private fun setFilterIdLogic(id: String, filters : MutableList<String>?) {
        filters?.let { filters ->
            if (placeholderValueMap == null) placeholderValueMap = HashMap()
            val size = filters.size

            for (pos in 0 until size) {
                val filter = filters[pos]
                val filterValuesPull = Components.get(
                    FilterValuesPull::class.java
                )
                filterValuesPull.updateID(id)
                val filterCorrectId = FilterReplacements.parseFilters(filter)

                if (filterCorrectId != null && filterCorrectId.isReplaceableIdFilter("character_id", "id", "brand_id")) {
                    FilterParameterCalculator.calculate(filterCorrectId.replacements)

                    val filterHasCorrectId = filterCorrectId.apply()
                    // Keyed by the rewritten text so resetFilterIdLogic can find it; two filters
                    // that rewrite to the same text share one entry, and the later one wins.
                    placeholderValueMap?.put(filterHasCorrectId, filterCorrectId)
                    filters[pos] = filterHasCorrectId
                }

                filterValuesPull.clearID()
            }
        }
    }

    private fun resetNestedFilterIdLogic(list: List<ModuleFilterBodyNested>?) {
        list?.let {
            for (nestedFilter in it) {
                resetFilterIdLogic(nestedFilter.andBody as MutableList<String>?)
                resetFilterIdLogic(nestedFilter.orBody as MutableList<String>?)
            }
        }
    }

    /**
     * Each string found as a key is replaced by its entry's filter value. Other strings, and every
     * string when the map is null, are left alone. Entries stay in the map after restoring.
     */
    private fun resetFilterIdLogic(filters : MutableList<String>?) {
        filters?.let { filters ->
            val size = filters.size

            for (pos in 0 until size) {
                val filterSearch = filters[pos]
                placeholderValueMap?.let {
                    if (it.containsKey(filterSearch)) {
                        it[filterSearch]?.let {
                            filters[pos] = it.filter
                        }
                    }
                }
            }
        }
    }

    /**
     * Read-only check that is true when any nested and- or or-string in either top-level list
     * parses and is a replaceable id filter for one of the given names. The and-list is tried
     * first.
     */
    fun isReplaceableFilter(vararg placeholderValueOnWhiteList: String): Boolean {
        if (isReplaceableFilter(getAndFilter(), placeholderValueOnWhiteList)) return true
        return isReplaceableFilter(getOrFilter(), placeholderValueOnWhiteList)
    }

    /**
     * takeIf keeps the list only when some nested filter matches, so isNullOrEmpty().not() is true
     * exactly when a match exists. The first part checks andBody strings and the second part
     * checks orBody strings.
     */
    private fun isReplaceableFilter(list: List<ModuleFilterBodyNested>?, placeholderValueOnWhiteList: Array<out String>): Boolean {
        return list?.takeIf {
            it.any { nestedFilter ->
                nestedFilter.andBody?.any { filter ->
                    FilterReplacements.parseFilters(filter)
                        ?.isReplaceableIdFilter(*placeholderValueOnWhiteList) ?: false
                } ?: false
            }
        }.isNullOrEmpty().not() || list?.takeIf {
            it.any { nestedFilter ->
                nestedFilter.orBody?.any { filter ->
                    FilterReplacements.parseFilters(filter)
                        ?.isReplaceableIdFilter(*placeholderValueOnWhiteList) ?: false
                } ?: false
            }
        }.isNullOrEmpty().not()
    }

    /**
     * Returns the first element only; a missing or empty array gives null.
     */
    fun getSize(): Int? {
        if (size?.isEmpty() ?: true) return null
        return size?.firstOrNull()
    }

    /**
     * When the first entry holds commas, it is split and its parts are returned instead of the
     * whole array, with trailing empty parts dropped: ["title,-date,", "x"] gives ["title",
     * "-date"]. An empty array is returned as is, not as null.
     */
    fun getSort(): Array<String>? {
        sort?.let {
            val sortString = it.firstOrNull() ?: return it

            if (sortString.contains(",")) {
                return sortString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }

            return it
        }

        return null
    }

    fun setSort(sort: Array<String>?) {
        this.sort = sort
    }

    fun getFilters(): ModuleFilterBody? = filterBody

    /**
     * Does nothing when availableAs is empty. Otherwise it passes the subscription ids to
     * FilterValuesPull before calculating, then stores the parsed expression under the raw
     * availableAs text, which is the key getAvailableAs looks up. If availableAs cannot be parsed,
     * no entry is added.
     */
    fun addAvailableAs(subsIds: List<String>) {
        if (!TextUtils.isEmpty(availableAs)) {
            if (placeholderValueMap == null) placeholderValueMap = HashMap()

            Components.get(FilterValuesPull::class.java)
                .updateSubscriptions(subsIds)

            availableAs?.let { availableAs ->
                val filterCorrectId: FilterReplacements? =
                    FilterReplacements.parseFilters(availableAs)

                if (filterCorrectId != null) {
                    FilterParameterCalculator.calculate(filterCorrectId.replacements)

                    placeholderValueMap?.put(availableAs, filterCorrectId)
                }
            }
        }
    }

    /**
     * Leaves out alg and searchTerm.
     */
    override fun toString(): String {
        return "ModuleDataSourceParams{" +
            ", filterBody=" + filterBody +
            ", mOrder=" + order.contentToString() +
            ", mFormatter=" + formatter.contentToString() +
            ", mFormatterEpisode=" + formatterEpisode.contentToString() +
            ", mFormatterSeason=" + formatterSeason.contentToString() +
            ", mAvailableAs=" + availableAs +
            ", mSort=" + sort.contentToString() +
            ", mSize=" + size.contentToString() +
            ", mExpand=" + expand.contentToString() +
            '}'.toString()
    }

    /**
     * Must read in exactly the order writeToParcel writes. filterBody, alg, order and
     * placeholderValueMap stay null after unparceling.
     */
    constructor(parcel: Parcel) : this() {
        formatter = parcel.createStringArray()
        formatterEpisode = parcel.createStringArray()
        formatterSeason = parcel.createStringArray()
        sort = parcel.createStringArray()
        availableAs = parcel.readString()
        expand = parcel.createStringArray()
        searchTerm = parcel.readString()
        size = parcel.createIntArray()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringArray(formatter)
        parcel.writeStringArray(formatterEpisode)
        parcel.writeStringArray(formatterSeason)
        parcel.writeStringArray(sort)
        parcel.writeString(availableAs)
        parcel.writeStringArray(expand)
        parcel.writeString(searchTerm)
        parcel.writeIntArray(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<ModuleDataSourceParams> {
        override fun createFromParcel(parcel: Parcel): ModuleDataSourceParams {
            return ModuleDataSourceParams(parcel)
        }

        override fun newArray(size: Int): Array<ModuleDataSourceParams?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Turns form-definition JSON into the domain models the form screens consume: LayoutProperties for
 * each block type, form details and texts, the language list, block rules and pages of layouts.
 * Most block builders take a block's default JSON plus, optionally, the same block taken from a
 * language entry by getTranslatedBlock; with no translated block they read only the default
 * properties. Flags such as required, hide_on_init and randomize come from the default side, while
 * visible text is taken from the translated side with the default entry as fallback. Option lists
 * follow the default object's keys, and shared helpers such as getLegendObject and
 * providePlaceholder hold the common merge steps.
 */
package com.oblanor.data.repo

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblanor.domain.extensions.getBooleanSafe
import com.oblanor.domain.extensions.getIntegerSafe
import com.oblanor.domain.extensions.getJsonObjectSafe
import com.oblanor.domain.extensions.getStringSafeOrEmpty
import com.oblanor.domain.extensions.getStringSafeOrNull
import com.oblanor.domain.extensions.toGson
import com.oblanor.domain.extensions.toJson
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.form.submodels.BlockRules
import com.oblanor.domain.models.form.submodels.FirstName
import com.oblanor.domain.models.form.submodels.Language
import com.oblanor.domain.models.form.submodels.LastName
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.form.submodels.NameSubElements
import com.oblanor.domain.models.form.submodels.Rule
import com.oblanor.domain.models.form.submodels.StreamProperties
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.FormDetails
import com.oblanor.domain.models.submodels.Text
import com.oblanor.domain.repos.components.ComponentBuilder
import org.json.JSONObject

/**
 * Has no fields or constructor parameters, so each method works only from its arguments and
 * returns newly built lists and models. Calls affect one another only through values a caller
 * passes along, such as a block returned by getTranslatedBlock and then handed to one of the
 * provide…Properties methods.
 */
class ComponentBuilderImpl(): ComponentBuilder {
    override fun getTranslatedBlock(
        mappedLayoutID: String,
        languageVariable: String,
        translation: JsonObject?,
    ): JSONObject? {
        // A null translation means the form has no translations at all, so there is no translated
        // block to return and callers keep the default block.
        val properties =translation ?: return null
        // Gson's JsonObject is written out as text and parsed again as an org.json JSONObject,
        // because every lookup in this class uses org.json and the getJsonObjectSafe helper.
        val translatedJSONObject = JSONObject(Gson().toJson(properties))
        // Picks the entry for the requested language. Example: with translation {"fr": {"blocks":
        // {"b7": {...}}}}, languageVariable "fr" and mappedLayoutID "b7" yield the b7 object,
        // while "de" yields null from here.
        val translatedJSONElement =
            getJsonObjectSafe(translatedJSONObject, languageVariable) ?: return null
        // Unlike the lookups around it this read is not wrapped, so a language entry without a
        // "blocks" object makes getJSONObject throw JSONException out of the method instead of
        // returning null.
        val translatedBlock = translatedJSONElement.getJSONObject("blocks")
        // A block id that is absent from the translated blocks, or maps to a non-object value,
        // becomes null, so the caller builds the block from its default JSON only.
        return try {
            translatedBlock.getJSONObject(mappedLayoutID)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds a category picker. The translated branch fills two lists from the same keys:
     * elements, pairing each key with its translated label and the default icon, and values,
     * pairing the key with both the default and the translated label so a choice can be related
     * back to its untranslated text. The default-only branch fills elements alone and leaves
     * values unset.
     */
    override fun provideCategoriesLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        // Both branches iterate the keys of this default elements object, so a category that
        // exists only in the translation never appears, and a missing elements object gives empty
        // lists.
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        val defaultCategories = getJsonObjectSafe(defaultProperties, "elements")

        return if (translatedBlock != null) {
            val translatedProperties = getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            val translatedCategories = translatedProperties?.let { getJsonObjectSafe(it, "elements", defaultCategories) }
            // values and elements are built in the same loop but ordered separately below, so
            // their positions do not line up and only the key links an element to its value.
            val categorySelect = arrayListOf<Values>()
            val elements = arrayListOf<Element>()
            defaultCategories?.let { it.keys()?.let { it.forEach { key ->
                val defaultCategoryElementProperty = getJsonObjectSafe(defaultCategories, key)
                // A category missing from an existing translated elements object makes
                // getJSONObject throw, and the catch substitutes the default entry, so that
                // category keeps its untranslated label. When translatedCategories itself is null
                // no fallback happens and the translated property is null.
                val translatedCategoryElementProperty =
                    if (translatedCategories != null) try {
                        translatedCategories.getJSONObject(key)
                    } catch (e: Exception) {
                        getJsonObjectSafe(defaultCategories, key)
                    } else null

                // Only label comes from the translated entry; icon is read from the default entry
                // in both branches.
                elements.add(
                    Element(
                        index = key,
                        label = getStringSafeOrEmpty(translatedCategoryElementProperty, "label"),
                        icon = getStringSafeOrEmpty(defaultCategoryElementProperty, "icon")
                    )
                )
                // defaultValue keeps the untranslated label and viewerValue the translated one,
                // both under the same key used as the element index.
                categorySelect.add(
                    Values(
                        id = key.toString(),
                        defaultValue = getStringSafeOrEmpty(defaultCategoryElementProperty, "label"),
                        viewerValue = getStringSafeOrEmpty(translatedCategoryElementProperty, "label")
                    )
                )
            } } }

            // values are ordered by the translated label read as a whole number, even when
            // randomize is set. compareBy puts null keys first and the sort is stable, so
            // non-numeric labels keep their order ahead of numeric ones, and an empty label counts
            // as 0. Example: labels "10", "Yes", "2", "" sort to "Yes", "", "2", "10".
            if (categorySelect.size > 1) {
                categorySelect.sortWith(compareBy {
                    it.viewerValue?.ifEmpty { "0" }?.toLongOrNull()
                })
            }

            // With randomize true the elements are shuffled into a new random order on every call
            // and the numeric sort is skipped; values are still sorted, so the two lists can
            // differ in order.
            val randomize = getBooleanSafe(defaultProperties, "randomize")

            if (randomize) {
                elements.shuffle()
            } else if (elements.size > 1) {
                // Same ordering rule as for values, keyed on the element label: "3", "1", "Other"
                // become "Other", "1", "3". Lists of zero or one item are left as they are.
                elements.sortWith(
                    compareBy {
                        it.label?.ifEmpty { "0" }?.toLongOrNull()
                    }
                )
            }
            val required = getBooleanSafe(defaultProperties, "required")
            val hideSelectedCheck = getBooleanSafe(defaultProperties, "hideSelectedCheck")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")
            // The hide_on_init flag is held in a variable named selectBasedOn and passed as
            // hideOnInit; the same naming recurs in most builders below.
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")
            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                hideSelectedCheck = hideSelectedCheck,
                showAsButton = showAsButtons,
                elements = elements,
                values = categorySelect
            )
        } else {
            // Without a translation only the display list is built, from default labels and icons,
            // and LayoutProperties is created without values.
            val elements = arrayListOf<Element>()
            defaultCategories?.let { it.keys()?.let { it.forEach { key ->
                val defaultCategoryElementProperty = getJsonObjectSafe(defaultCategories, key)
                elements.add(
                    Element(
                        index = key,
                        label = getStringSafeOrEmpty(defaultCategoryElementProperty, "label"),
                        icon = getStringSafeOrEmpty(defaultCategoryElementProperty, "icon")
                    )
                )
            } } }

            // Shuffling and numeric ordering follow the same rules as in the translated branch, so
            // a block sorts alike with or without a translation unless randomize is set.
            val randomize = getBooleanSafe(defaultProperties, "randomize")

            if (randomize) {
                elements.shuffle()
            } else if (elements.size > 1) {
                elements.sortWith(
                    compareBy {
                        it.label?.ifEmpty { "0" }?.toLongOrNull()
                    }
                )
            }
            val required = getBooleanSafe(defaultProperties, "required")
            val hideSelectedCheck = getBooleanSafe(defaultProperties, "hideSelectedCheck")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")
            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                hideSelectedCheck = hideSelectedCheck,
                showAsButton = showAsButtons,
                elements = elements
            )
        }
    }

    /**
     * Returns the text for a page break's next button. With a translated block the three-argument
     * getStringSafeOrEmpty receives both properties objects; a non-null result is returned at
     * once, and only a null one drops to the default-only lookup, which is the whole path when no
     * translated block is given.
     */
    override fun provideNextLabelOnPageBreaker(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): String? {
        // The block's properties object is looked up once and reused by both the translated and
        // the default lookup.
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)

            val nextLabelTranslated = getStringSafeOrEmpty("nextLabel", defaultProperties, translatedProperties)

            if (nextLabelTranslated != null) return nextLabelTranslated
        }

        // Reached without a translated block, or when the translated lookup returned null.
        return getStringSafeOrEmpty(defaultProperties, "nextLabel")
    }

    /**
     * Same flow as provideNextLabelOnPageBreaker for the prevLabel key: translated lookup first
     * when a translated block exists, default-only lookup otherwise.
     */
    override fun providePreviousLabelOnPageBreaker(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): String? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)

            val prevLabelTranslated = getStringSafeOrEmpty("prevLabel", defaultProperties, translatedProperties)

            if (prevLabelTranslated != null) return prevLabelTranslated
        }

        return getStringSafeOrEmpty(defaultProperties, "prevLabel")
    }

    /**
     * Numeric rating: scale, type, includeZero and the flags come from the default properties in
     * both branches, so the legend is the only translated part.
     */
    override fun provideNumericRatingProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        return if (translatedBlock != null) {
            // Looked up without a default fallback argument; if this is null, getLegendObject goes
            // straight to its default-legend path.
            val translatedProperties = getJsonObjectSafe(translatedBlock, "properties")

            // scale is read as an integer from the defaults, so a translation cannot change the
            // size of the scale.
            val scale = getIntegerSafe(defaultProperties, "scale")
            val ratingType = getStringSafeOrEmpty(defaultProperties, "type")
            val legend = getLegendObject(defaultProperties, translatedProperties)
            val includeZero = getBooleanSafe(defaultProperties, "includeZero")
            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                scale = scale,
                type = ratingType,
                legend = legend,
                required = required,
                hideOnInit = selectBasedOn,
                includeZero = includeZero
            )
        } else {
            val scale = getIntegerSafe(defaultProperties, "scale")
            val ratingType = getStringSafeOrEmpty(defaultProperties, "type")
            val legend = getLegendObject(defaultProperties)
            val includeZero = getBooleanSafe(defaultProperties, "includeZero")
            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                scale = scale,
                type = ratingType,
                legend = legend,
                required = required,
                hideOnInit = selectBasedOn,
                includeZero = includeZero
            )
        }
    }

    /**
     * Star rating. One element per key of the default elements object; in the translated branch
     * its label is the string form of the chosen entry's raw label value, so a numeric label 5
     * becomes "5", while the default branch reads it with getStringSafeOrEmpty. Star elements are
     * neither sorted nor shuffled and keep keys() order.
     */
    override fun provideStarRatingLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        // defaultProperties may be null, in which case the elements lookup is skipped and no star
        // elements are built.
        val defaultStarElements = if (defaultProperties != null) {
            getJsonObjectSafe(defaultProperties, "elements") } else { null }
        return if (translatedBlock != null) {
            val translatedProperties = getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            val translatedStarElements = translatedProperties?.let { getJsonObjectSafe(it, "elements", defaultStarElements) }
            val elements = arrayListOf<Element>()
            defaultStarElements?.let { it.keys()?.let { it.forEach { key ->
                val translatedStarElementProperty =
                    if (translatedStarElements != null) try {
                        translatedStarElements.getJSONObject(key)
                    } catch (e: Exception) {
                        defaultStarElements.getJSONObject(key)
                    } else null

                elements.add(
                    Element(
                        index = key,
                        label = translatedStarElementProperty?.get("label").toString()
                    )
                )
            } } }

            // scale and type are only read when defaultProperties exists and are null otherwise.
            val scale = defaultProperties?.let { getIntegerSafe(it, "scale") }
            val ratingType = defaultProperties?.let { getStringSafeOrEmpty(it, "type") }
            val legend = getLegendObject(defaultProperties, translatedProperties)
            val showCaption = getBooleanSafe(defaultProperties, "showCaptions")
            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                scale = scale,
                type = ratingType,
                legend = legend,
                showCaptions = showCaption,
                elements = elements,
                required = required,
                hideOnInit = selectBasedOn
            )
        } else {
            // The default branch reads each star entry with getJsonObjectSafe instead of
            // getJSONObject, so a key whose value is not an object does not stop the loop at the
            // entry lookup.
            val elements = arrayListOf<Element>()
            defaultStarElements?.let { it.keys()?.let { it.forEach { key ->
                val defaultStarElementProperty = defaultStarElements?.let { getJsonObjectSafe(it, key) }
                elements.add(
                    Element(
                        index = key,
                        label = defaultStarElementProperty?.let { getStringSafeOrEmpty(it, "label") }
                    )
                )
            } } }

            val scale = getIntegerSafe(defaultProperties, "scale")
            val ratingType = getStringSafeOrEmpty(defaultProperties, "type")
            val legend = getLegendObject(defaultProperties)
            val showCaption = getBooleanSafe(defaultProperties, "showCaptions")
            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                scale = scale,
                type = ratingType,
                legend = legend,
                showCaptions = showCaption,
                elements = elements,
                required = required,
                hideOnInit = selectBasedOn
            )
        }
    }

    /**
     * Smiley rating, keyed by the default "emoji" object. Elements carry only the translated
     * label; values pair each key with default and translated labels and are sorted numerically by
     * the translated label, while elements keep keys() order. The default-only branch builds
     * elements without values.
     */
    override fun provideSmileyRatingLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        // getJsonObjectSafe accepts the nullable defaultProperties directly, so a block with no
        // properties object gives no emoji keys and empty lists.
        val defaultSmileyElements = getJsonObjectSafe(defaultProperties, "emoji")
        return if (translatedBlock != null) {
            val translatedProperties = getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            val translatedSmileyElements = translatedProperties?.let { getJsonObjectSafe(it, "emoji", defaultSmileyElements) }
            val elements = arrayListOf<Element>()
            val smileyElements = arrayListOf<Values>()
            defaultSmileyElements?.let { it.keys()?.let { it.forEach { key ->
                val defaultSmileyElementProperty = defaultSmileyElements?.let { getJsonObjectSafe(it, key) }
                val translatedSmileyElementProperty =
                    if (translatedSmileyElements != null) try {
                        // A key missing from an existing translated emoji object throws here and
                        // the catch substitutes the default entry.
                        translatedSmileyElements.getJSONObject(key)
                    } catch (e: Exception) {
                        defaultSmileyElements.getJSONObject(key)
                    } else null

                // Any exception from getString is swallowed, so an entry without a readable label
                // produces an element with a null label instead of failing the whole block.
                var value: String? = null
                try {
                    value =  translatedSmileyElementProperty?.getString("label")
                } catch (e: Exception) { }

                elements.add(
                    Element(
                        index = key,
                        label = value
                    )
                )

                smileyElements.add(
                    Values(
                        id = key.toString(),
                        defaultValue = getStringSafeOrEmpty(defaultSmileyElementProperty, "label"),
                        viewerValue = getStringSafeOrEmpty(translatedSmileyElementProperty, "label")
                    )
                )
            } } }

            // Example: translated labels "5", "1", "3" give values in the order "1", "3", "5"; the
            // elements list is not re-sorted to match.
            if (smileyElements.size > 1) {
                smileyElements.sortWith(compareBy {
                    it.viewerValue?.ifEmpty { "0" }?.toLongOrNull()
                })
            }

            // type, showCaptions, required and hide_on_init all come from the default properties;
            // only the legend uses the translation.
            val ratingType = getStringSafeOrEmpty(defaultProperties, "type")
            val legend = getLegendObject(defaultProperties, translatedProperties)
            val showCaption = getBooleanSafe(defaultProperties, "showCaptions")
            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            // The smiley elements go into the tenth constructor slot
            LayoutProperties(
                null, null, null, null, ratingType, legend, showCaption, null, null, elements, null,
                required, selectBasedOn,
                values = smileyElements
            )
        } else {
            // The default branch reads labels through getStringSafeOrEmpty and passes no values
            // list to LayoutProperties.
            val elements = arrayListOf<Element>()
            defaultSmileyElements?.let { it.keys()?.let { it.forEach { key ->
                val defaultSmileyElementProperty = defaultSmileyElements?.let { getJsonObjectSafe(it, key) }
                elements.add(
                    Element(
                        index = key,
                        label = getStringSafeOrEmpty(defaultSmileyElementProperty, "label")
                    )
                )
            } } }

            val ratingType = getStringSafeOrEmpty(defaultProperties, "type")
            val legend = getLegendObject(defaultProperties)
            val showCaption = getBooleanSafe(defaultProperties, "showCaptions")
            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                null, null, null, null, ratingType, legend, showCaption, null, null, elements, null,
                required, selectBasedOn
            )
        }
    }

    /**
     * Bar rating has no options: type and flags are read from defaults and only the legend uses
     * the translation, through getLegendObject.
     */
    override fun provideBarRatingLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        return if (translatedBlock != null) {
            val translatedProperties = getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            val ratingType = getStringSafeOrEmpty(defaultProperties, "type")
            val legend = getLegendObject(defaultProperties, translatedProperties)
            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                type = ratingType,
                legend = legend,
                required = required,
                hideOnInit = selectBasedOn
            )
        } else {
            val ratingType = getStringSafeOrEmpty(defaultProperties, "type")
            val legend = getLegendObject(defaultProperties)
            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                type = ratingType,
                legend = legend,
                required = required,
                hideOnInit = selectBasedOn
            )
        }
    }

    /**
     * autopost has no text to translate, so the method takes only the default block.
     */
    override fun providePageBreakerAutoPost(defaultBlock: JSONObject): Boolean {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        return getBooleanSafe(defaultProperties, "autopost")
    }

    /**
     * Page starter: only description is translated; hide_on_init always comes from the default
     * properties.
     */
    override fun providePageStarterDescription(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        return if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)

            // Both properties objects go to the three-argument lookup, which picks the description
            // text between them.
            val description = getStringSafeOrEmpty("description", defaultProperties, translatedProperties)

            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")
            LayoutProperties(
                description = description,
                hideOnInit = selectBasedOn
            )
        } else {
            val description = getStringSafeOrEmpty(defaultProperties, "description")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                description = description,
                hideOnInit = selectBasedOn
            )
        }
    }

    /**
     * Text area: required and hide_on_init come from defaults, the placeholder goes through
     * providePlaceholder so a boolean placeholder setting is handled, and value is read with both
     * properties objects in the translated branch and from defaults otherwise.
     */
    override fun provideTextAreaProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        return if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)

            val required = getBooleanSafe(defaultProperties, "required")
            // providePlaceholder returns null when the default properties are null or hold a
            // boolean placeholder, so placeholder can be null here.
            val placeHolder = providePlaceholder(defaultProperties, translatedProperties)
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")
            val value = getStringSafeOrEmpty("value", defaultProperties, translatedProperties)

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                placeholder = placeHolder,
                value = value
            )
        } else {
            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")
            val placeHolder = providePlaceholder(defaultProperties)
            val value = getStringSafeOrEmpty(defaultProperties, "value")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                placeholder = placeHolder,
                value = value
            )
        }
    }

    /**
     * Contact block. Each key of the default elements object is mapped through ContactElements.map
     * to a contact field type, and the matching branch builds that field with flags from the
     * default entry and placeholder text involving the translation. Keys that map to nothing, or
     * to a type with no branch, reach else and are dropped. The output list follows keys() order.
     */
    override fun provideContactProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        // Without a properties object there are no contact keys, and the block yields an empty
        // contactElements list.
        val defaultContactElements = if(defaultProperties != null) getJsonObjectSafe(defaultProperties, "elements") else null
        return if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            // Used only as the source for per-field translated entries; when it is null every
            // translated entry below is null too.
            val translatedContactElements = translatedProperties?.let { getJsonObjectSafe(it, "elements", defaultContactElements) }
            val elements = arrayListOf<FormNomenclatureStandardization.ContactElements>()
            defaultContactElements?.let { it.keys()?.let { it.forEach { key ->
                val element = FormNomenclatureStandardization.ContactElements.map[key]
                when (element) {
                    is FormNomenclatureStandardization.ContactElements.Title -> {
                        // The title branch reads the fixed "title" entry rather than the current
                        // key. getJSONObject throws if that entry is not an object, and nothing in
                        // this method catches it.
                        val defaultTitleElementProperty = defaultContactElements.getJSONObject("title")
                        val translatedTitleElementProperty = translatedContactElements?.let { try {
                            it.getJSONObject("title")
                        } catch (e: Exception) { defaultContactElements.getJSONObject("title") } }
                        val required = getBooleanSafe(defaultTitleElementProperty, "required")
                        // Title placeholder text is picked from the default and translated title
                        // entries by the three-argument lookup.
                        val placeholder = getStringSafeOrEmpty("placeholder", defaultTitleElementProperty, translatedTitleElementProperty)
                        val visibility = getBooleanSafe(defaultTitleElementProperty, "show")

                        // Option texts are merged one by one by provideTitleOptionsList, where the
                        // default options decide which options exist.
                        elements.add(FormNomenclatureStandardization.ContactElements.Title(
                            required = required,
                            placeholder = placeholder,
                            options = provideTitleOptionsList(defaultTitleElementProperty, translatedTitleElementProperty),
                            show = visibility
                        ))
                    }
                    is FormNomenclatureStandardization.ContactElements.Name -> {
                        // Name, email and phone branches all read the entry under the current key;
                        // an entry that is not an object throws out of the method.
                        val defaultNameElementProperty = defaultContactElements.getJSONObject(key)
                        val translatedNameElementProperty = translatedContactElements?.let { try {
                            it.getJSONObject(key)
                        } catch (e: Exception) { defaultContactElements.getJSONObject(key) } }
                        val required = getBooleanSafe(defaultNameElementProperty, "required")
                        // combine is passed through as read from the default entry; the first and
                        // last name placeholders come from provideContactSubElementsObject,
                        // separately from the field's own placeholder.
                        val combine = getBooleanSafe(defaultNameElementProperty, "combine")
                        val visibility = getBooleanSafe(defaultNameElementProperty, "show")
                        val placeholder = getStringSafeOrEmpty("placeholder", defaultNameElementProperty, translatedNameElementProperty)

                        elements.add(FormNomenclatureStandardization.ContactElements.Name(
                            subElements = provideContactSubElementsObject(defaultNameElementProperty, translatedNameElementProperty),
                            required = required,
                            combine = combine,
                            show = visibility,
                            placeholder = placeholder
                        ))
                    }
                    is FormNomenclatureStandardization.ContactElements.Email -> {
                        val defaultEmailElementProperty = defaultContactElements.getJSONObject(key)
                        val translatedEmailElementProperty = translatedContactElements?.let { try {
                            it.getJSONObject(key)
                        } catch (e: Exception) { defaultContactElements.getJSONObject(key) } }
                        // format is read with getStringSafeOrNull here but with
                        // getStringSafeOrEmpty in the default branch.
                        val format = getStringSafeOrNull(defaultEmailElementProperty, "format")
                        val required = getBooleanSafe(defaultEmailElementProperty, "required")
                        // For email, the placeholder is read from the translated entry, which
                        // itself falls back to the default entry when the key is missing.
                        val placeholder =  getStringSafeOrNull(translatedEmailElementProperty, "placeholder")
                        val visibility =  getBooleanSafe(defaultEmailElementProperty, "show")

                        elements.add(FormNomenclatureStandardization.ContactElements.Email(
                            format = format,
                            required = required,
                            placeholder = placeholder,
                            show = visibility
                        ))
                    }
                    is FormNomenclatureStandardization.ContactElements.Phone -> {
                        val defaultPhoneElementProperty = defaultContactElements.getJSONObject(key)
                        val translatedPhoneElementProperty = translatedContactElements?.let { try {
                            it.getJSONObject(key)
                        } catch (e: Exception) { defaultContactElements.getJSONObject(key) } }
                        val format = getStringSafeOrNull(defaultPhoneElementProperty, "format")
                        val required = getBooleanSafe(defaultPhoneElementProperty, "required")
                        // Unlike email and alternate phone, the phone placeholder goes through the
                        // three-argument lookup with both the default and translated entries.
                        val placeholder =  getStringSafeOrEmpty("placeholder", defaultPhoneElementProperty, translatedPhoneElementProperty)
                        val visibility =  getBooleanSafe(defaultPhoneElementProperty, "show")

                        elements.add(FormNomenclatureStandardization.ContactElements.Phone(
                            format = format,
                            required = required,
                            placeholder = placeholder,
                            show = visibility
                        ))
                    }
                    is FormNomenclatureStandardization.ContactElements.AlternatePhone -> {
                        val defaultAltPhoneElementProperty = defaultContactElements.getJSONObject(key)
                        val translatedAltPhoneElementProperty = translatedContactElements?.let { try {
                            it.getJSONObject(key)
                        } catch (e: Exception) { defaultContactElements.getJSONObject(key) } }
                        val format = getStringSafeOrNull(defaultAltPhoneElementProperty, "format")
                        val required = getBooleanSafe(defaultAltPhoneElementProperty, "required")
                        // As for email, the alternate phone placeholder is read only from the
                        // translated entry, which is the default entry when the translated
                        // elements lack this key, and null when there are no translated elements
                        // at all.
                        val placeholder =  getStringSafeOrNull(translatedAltPhoneElementProperty, "placeholder")
                        val visibility =  getBooleanSafe(defaultAltPhoneElementProperty, "show")

                        elements.add(FormNomenclatureStandardization.ContactElements.AlternatePhone(
                            format = format,
                            required = required,
                            placeholder = placeholder,
                            show = visibility
                        ))
                    }
                    else -> {}
                }
            } } }

            // business_only is a block-level flag read from the default properties in both
            // branches.
            val businessOnly = getBooleanSafe(defaultProperties, "business_only")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                contactElements = elements,
                businessOnly = businessOnly,
                hideOnInit = selectBasedOn
            )
        } else {
            // Default-only version of the loop above: same key mapping and dropped unknown keys,
            // but each entry is fetched with getJsonObjectSafe instead of getJSONObject.
            val elements = arrayListOf<FormNomenclatureStandardization.ContactElements>()
            defaultContactElements?.let { it.keys()?.let { it.forEach { key ->
                val element = FormNomenclatureStandardization.ContactElements.map[key]
                when (element) {
                    is FormNomenclatureStandardization.ContactElements.Title -> {
                        // The title branch again reads the fixed "title" key regardless of the
                        // current key.
                        val defaultTitleElementProperty = getJsonObjectSafe(defaultContactElements, "title")
                        val required = getBooleanSafe(defaultTitleElementProperty, "required")
                        val placeholder = getStringSafeOrEmpty(defaultTitleElementProperty, "placeholder")
                        val visibility = getBooleanSafe(defaultTitleElementProperty, "show")

                        elements.add(FormNomenclatureStandardization.ContactElements.Title(
                            required = required,
                            placeholder = placeholder,
                            options = provideTitleOptionsList(defaultTitleElementProperty),
                            show = visibility
                        ))
                    }
                    is FormNomenclatureStandardization.ContactElements.Name -> {
                        val defaultNameElementProperty = getJsonObjectSafe(defaultContactElements, key)
                        val required = getBooleanSafe(defaultNameElementProperty, "required")
                        val combine = getBooleanSafe(defaultNameElementProperty, "combine")
                        val visibility = getBooleanSafe(defaultNameElementProperty, "show")
                        val placeholder = getStringSafeOrEmpty(defaultNameElementProperty, "placeholder")

                        elements.add(FormNomenclatureStandardization.ContactElements.Name(
                            subElements = provideContactSubElementsObject(defaultNameElementProperty),
                            required = required,
                            combine = combine,
                            show = visibility,
                            placeholder = placeholder
                        ))
                    }
                    is FormNomenclatureStandardization.ContactElements.Email -> {
                        val defaultEmailElementProperty = getJsonObjectSafe(defaultContactElements, key)
                        val format = getStringSafeOrEmpty(defaultEmailElementProperty, "format")
                        val required = getBooleanSafe(defaultEmailElementProperty, "required")
                        val placeholder =  getStringSafeOrEmpty(defaultEmailElementProperty, "placeholder")
                        val visibility =  getBooleanSafe(defaultEmailElementProperty, "show")

                        elements.add(FormNomenclatureStandardization.ContactElements.Email(
                            format = format,
                            required = required,
                            placeholder = placeholder,
                            show = visibility
                        ))
                    }
                    is FormNomenclatureStandardization.ContactElements.Phone -> {
                        val defaultPhoneElementProperty = getJsonObjectSafe(defaultContactElements, key)
                        val format = getStringSafeOrEmpty(defaultPhoneElementProperty, "format")
                        val required = getBooleanSafe(defaultPhoneElementProperty, "required")
                        val placeholder =  getStringSafeOrEmpty(defaultPhoneElementProperty, "placeholder")
                        val visibility =  getBooleanSafe(defaultPhoneElementProperty, "show")

                        elements.add(FormNomenclatureStandardization.ContactElements.Phone(
                            format = format,
                            required = required,
                            placeholder = placeholder,
                            show = visibility
                        ))
                    }
                    is FormNomenclatureStandardization.ContactElements.AlternatePhone -> {
                        val defaultAltPhoneElementProperty = getJsonObjectSafe(defaultContactElements, key)
                        val format = getStringSafeOrEmpty(defaultAltPhoneElementProperty, "format")
                        val required = getBooleanSafe(defaultAltPhoneElementProperty, "required")
                        val placeholder =  getStringSafeOrEmpty(defaultAltPhoneElementProperty, "placeholder")
                        val visibility =  getBooleanSafe(defaultAltPhoneElementProperty, "show")

                        elements.add(FormNomenclatureStandardization.ContactElements.AlternatePhone(
                            format = format,
                            required = required,
                            placeholder = placeholder,
                            show = visibility
                        ))
                    }
                    else -> {}
                }
            } } }

            val businessOnly = getBooleanSafe(defaultProperties, "business_only")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                contactElements = elements,
                businessOnly = businessOnly,
                hideOnInit = selectBasedOn
            )
        }
    }

    /**
     * Checkbox block with optional extra options. Regular options come from "elements" and extras
     * from "elements_extra"; for each default key the translated entry is used when present, else
     * the default entry, and all fields are read from that chosen entry. randomize shuffles both
     * lists independently; otherwise each is sorted numerically by label.
     */
    override fun provideCheckBoxLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        val defaultElementObject = getJsonObjectSafe(defaultProperties, "elements")
        // Any exception while reading elements_extra leaves this null, so the block is then built
        // with no extra options.
        val defaultExtraElementObject: JSONObject? = try {
            getJsonObjectSafe(defaultProperties, "elements_extra")
        } catch (_:Exception) { null }

        return if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            // Both translated lookups depend on translatedProperties; when it is null every
            // translated option entry is null.
            val translatedElementObject = translatedProperties?.let { getJsonObjectSafe(it, "elements", defaultElementObject) }
            // Translated extra options are read from the translated "properties" object
            val translatedExtraElementObject = translatedProperties?.let { try { it.getJSONObject("elements_extra") } catch (e: Exception) { defaultExtraElementObject } }

            val elements = arrayListOf<Element>()
            val extraElements = arrayListOf<Element>()
            defaultElementObject?.let { it.keys()?.let { it.forEach { key ->
                val elementObject = translatedElementObject?.let { try { it.getJSONObject(key) } catch (e: Exception) { defaultElementObject.getJSONObject(key) } }
                elements.add(
                    Element(
                        index = key,
                        label = getStringSafeOrEmpty(elementObject, "label"),
                        icon = getStringSafeOrNull(elementObject, "icon")
                    )
                )
            } } }

            // Extras follow the default elements_extra keys, so a translation cannot add extra
            // options.
            defaultExtraElementObject?.let { it.keys()?.let { it.forEach { key ->
                val elementObject = translatedExtraElementObject?.let { try { it.getJSONObject(key) } catch (e: Exception) { defaultExtraElementObject.getJSONObject(key) } }
                // Extra options are built positionally: key, label and placeholder go into the
                // first, second and fifth slots, and the two slots between stay null.
                extraElements.add(
                    Element(
                        key,
                        elementObject?.let { getStringSafeOrNull(it, "label") },
                        null,
                        null,
                        elementObject?.let { getStringSafeOrNull(it, "placeholder") }
                    )
                )
            } } }

            val randomize = getBooleanSafe(defaultProperties, "randomize")

            // The two lists are shuffled separately, so regular and extra options never mix;
            // without randomize each list gets the numeric label sort, e.g. "2", "", "1" becomes
            // "", "1", "2".
            if (randomize) {
                elements.shuffle()
                extraElements.shuffle()
            } else {
                if (elements.size > 1) {
                    elements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }

                if (extraElements.size > 1) {
                    extraElements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")
            val hideSelectedCheck = getBooleanSafe(defaultProperties, "hideSelectedCheck")
            val optionExtra = getBooleanSafe(defaultProperties, "option_extra")

            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            // ifEmpty turns an empty extras list into null, so callers get null rather than an
            // empty list when the block has no extra options.
            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                hideSelectedCheck = hideSelectedCheck,
                showAsButton = showAsButtons,
                optionExtra = optionExtra,
                elements = elements,
                extraElements = extraElements.ifEmpty { null }
            )
        } else {
            // Default-only branch: labels, icons and placeholders come from the default entries,
            // with the same ordering rules as above.
            val elements = arrayListOf<Element>()
            val extraElements = arrayListOf<Element>()
            defaultElementObject?.let { it.keys()?.let { it.forEach { key ->
                val elementObject = defaultElementObject?.let { getJsonObjectSafe(it, key) }
                elements.add(
                    Element(
                        index = key,
                        label = getStringSafeOrEmpty(elementObject, "label"),
                        icon = getStringSafeOrEmpty(elementObject, "icon")
                    )
                )
            } } }

            defaultExtraElementObject?.let { it.keys()?.let { it.forEach { key ->
                val elementObject = defaultExtraElementObject?.let { getJsonObjectSafe(it, key.toString()) }
                extraElements.add(
                    Element(
                        key,
                        getStringSafeOrEmpty(elementObject, "label"),
                        null,
                        null,
                        getStringSafeOrEmpty(elementObject, "placeholder")
                    )
                )
            } } }

            val randomize = getBooleanSafe(defaultProperties, "randomize")

            if (randomize) {
                elements.shuffle()
                extraElements.shuffle()
            } else {
                if (elements.size > 1) {
                    elements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }

                if (extraElements.size > 1) {
                    extraElements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")
            val hideSelectedCheck = getBooleanSafe(defaultProperties, "hideSelectedCheck")
            val optionExtra = getBooleanSafe(defaultProperties, "option_extra")

            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                hideSelectedCheck = hideSelectedCheck,
                showAsButton = showAsButtons,
                optionExtra = optionExtra,
                elements = elements,
                extraElements = extraElements.ifEmpty { null }
            )
        }
    }

    /**
     * Dropdown block. Besides elements and extraElements it returns values, one list holding
     * regular and extra options with default and translated labels, sorted numerically by
     * translated label. Regular options get their key as id and extras their integer key plus one.
     * The default-only branch builds elements and extras but no values.
     */
    override fun provideDropdownProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        val defaultElementObject = getJsonObjectSafe(defaultProperties, "elements")

        return if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            val translatedElementObject = translatedProperties?.let { getJsonObjectSafe(it, "elements", defaultElementObject) }

            // Shared by both loops below: regular options are added first, extras after, before
            // the single sort.
            val categorySelect = arrayListOf<Values>()
            val elements = arrayListOf<Element>()
            defaultElementObject?.let { it.keys()?.let { it.forEach { key ->
                val defaultOptionProperty = defaultElementObject?.let { getJsonObjectSafe(it, key) }
                // A key absent from an existing translated elements object falls back to the
                // default entry read with getJsonObjectSafe.
                val translatedOptionProperty = translatedElementObject?.let { try { it.getJSONObject(key) } catch (e: Exception) { getJsonObjectSafe(defaultElementObject, key) } }
                // getString throws JSONException when the chosen entry has no label; orEmpty only
                // covers a null property, which happens when there is no translated elements
                // object.
                elements.add(
                    Element(
                        index = key,
                        label = translatedOptionProperty?.getString("label").orEmpty(),
                    )
                )
                categorySelect.add(
                    Values(
                        id = key.toString(),
                        defaultValue = getStringSafeOrEmpty(defaultOptionProperty, "label"),
                        viewerValue = getStringSafeOrEmpty(translatedOptionProperty, "label")
                    )
                )
            } } }

            val optionExtraElements = arrayListOf<Element>()
            // Null when defaultProperties is null or has no object under elements_extra, which
            // leaves the extras loop with nothing to iterate.
            val defaultExtraElementObject = defaultProperties?.let { try { it.getJSONObject("elements_extra") } catch (e: Exception) { null } }
            // Translated extra options are read from the translated "properties" object
            val translatedExtraElementObject = translatedProperties?.let { try { it.getJSONObject("elements_extra") } catch (e: Exception) { defaultExtraElementObject } }
            defaultExtraElementObject?.let { it.keys()?.let { it.forEach { key ->
                val defaultOptionExtraProperty = defaultExtraElementObject?.let { getJsonObjectSafe(it, key) }
                // A key missing from the translated extras falls back to the already fetched
                // default extra entry.
                val translatedOptionExtraProperty = translatedExtraElementObject?.let { try {
                    it.getJSONObject(key.toString())
                } catch (e: Exception) {
                    defaultOptionExtraProperty
                } }
                optionExtraElements.add(
                    Element(
                        key.toString(),
                        translatedOptionExtraProperty?.let { getStringSafeOrNull(it, "label") },
                        null,
                        null,
                        translatedOptionExtraProperty?.let { getStringSafeOrNull(it, "placeholder") }
                    )
                )
                // Extra option ids are shifted by one: key "0" becomes id "1" and key "2" becomes
                // "3". key.toInt throws NumberFormatException for a non-integer key, ending the
                // call.
                categorySelect.add(
                    Values(
                        id = (key.toInt() + 1).toString(),
                        defaultValue = getStringSafeOrEmpty(defaultOptionExtraProperty, "label"),
                        viewerValue = getStringSafeOrEmpty(translatedOptionExtraProperty, "label")
                    )
                )
            } } }

            // values are sorted even when randomize is set. Example: translated labels "2",
            // "Other", "1" order as "Other", "1", "2".
            if (categorySelect.size > 1) {
                categorySelect.sortWith(compareBy {
                    it.viewerValue?.ifEmpty { "0" }?.toLongOrNull()
                })
            }

            val randomize = getBooleanSafe(defaultProperties, "randomize")

            if (randomize) {
                elements.shuffle()
                optionExtraElements.shuffle()
            } else {
                if (elements.size > 1) {
                    elements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }

                if (optionExtraElements.size > 1) {
                    optionExtraElements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            // The dropdown's own placeholder is read as a string with both properties objects; it
            // does not go through providePlaceholder, so a boolean value there is not treated
            // specially.
            val placeholder = getStringSafeOrEmpty("placeholder", defaultProperties, translatedProperties)

            val optionExtra = getBooleanSafe(defaultProperties, "option_extra")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                placeholder = placeholder,
                optionExtra = optionExtra,
                elements = elements,
                extraElements = optionExtraElements.ifEmpty { null },
                values = categorySelect
            )
        } else {
            val elements = arrayListOf<Element>()
            defaultElementObject?.let { it.keys()?.let { it.forEach { key ->
                val defaultOptionProperty = defaultElementObject?.let { getJsonObjectSafe(it, key) }

                elements.add(
                    Element(
                        index = key,
                        label = getStringSafeOrEmpty(defaultOptionProperty, "label"),
                    )
                )
            } } }

            val optionExtraElements = arrayListOf<Element>()
            // A failure reading elements_extra leaves this null and no extras are built, matching
            // the translated branch.
            var defaultExtraElementObject: JSONObject? = null
            try {
                defaultExtraElementObject = getJsonObjectSafe(defaultProperties, "elements_extra")
            } catch (_:Exception) {}
            defaultExtraElementObject?.let { it.keys()?.let { it.forEach { key ->
                val defaultOptionExtraProperty = getJsonObjectSafe(defaultExtraElementObject, key.toString())

                optionExtraElements.add(
                    Element(
                        key.toString(),
                        getStringSafeOrEmpty(defaultOptionExtraProperty, "label"),
                        null,
                        null,
                        getStringSafeOrEmpty(defaultOptionExtraProperty, "placeholder")
                    )
                )
            } } }

            val randomize = getBooleanSafe(defaultProperties, "randomize")

            if (randomize) {
                elements.shuffle()
                optionExtraElements.shuffle()
            } else {
                if (elements.size > 1) {
                    elements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }

                if (optionExtraElements.size > 1) {
                    optionExtraElements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            val placeholder = getStringSafeOrEmpty(defaultProperties, "placeholder")

            val optionExtra = getBooleanSafe(defaultProperties, "option_extra")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                placeholder = placeholder,
                optionExtra = optionExtra,
                elements = elements,
                extraElements = optionExtraElements.ifEmpty { null }
            )
        }
    }

    /**
     * Net promoter score has no options: only the legend is translated, while required,
     * reverseScore and hide_on_init come from the default properties.
     */
    override fun provideNetPromoterScoreLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        return if (translatedBlock != null) {
            val translatedProperties = getJsonObjectSafe(translatedBlock, "properties", defaultProperties)

            val required = getBooleanSafe(defaultProperties, "required")
            val legend = getLegendObject(defaultProperties, translatedProperties)
            val reverseScore = getBooleanSafe(defaultProperties, "reverseScore")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                reverseScore = reverseScore,
                legend = legend
            )
        } else {
            val required = getBooleanSafe(defaultProperties, "required")
            val legend = getLegendObject(defaultProperties)
            val reverseScore = getBooleanSafe(defaultProperties, "reverseScore")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                reverseScore = reverseScore,
                legend = legend
            )
        }
    }

    /**
     * Customer effort score. The translated branch orders elements and values by their translated
     * label read as a number; the default branch orders elements by their key parsed as Int and
     * returns no values.
     */
    override fun provideCustomerEffortScoreLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        val defaultCEScoreElements = getJsonObjectSafe(defaultProperties, "elements")
        return if (translatedBlock != null) {
            val translatedProperties = getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            val translatedOptionElement = translatedProperties?.let {  getJsonObjectSafe(it, "elements", defaultCEScoreElements) }
            val elements = arrayListOf<Element>()
            val categorySelect = arrayListOf<Values>()
            defaultCEScoreElements?.let { it.keys()?.let { it.forEach { key ->
                val defaultCEScoreOptionProperty = getJsonObjectSafe(defaultCEScoreElements, key)
                // A key missing from the translated elements falls back to the default entry; with
                // no translated elements object the property is null.
                val translatedCEScoreOptionProperty = translatedOptionElement?.let { try {
                    it.getJSONObject(key)
                } catch (e: Exception) { defaultCEScoreElements.getJSONObject(key) } }
                // getString throws if the chosen entry lacks a label; a null property gives an
                // empty title through orEmpty.
                val title = translatedCEScoreOptionProperty?.getString("label").orEmpty()
                elements.add(
                    Element(
                        index = key.toString(),
                        label = title
                    )
                )
                categorySelect.add(
                    Values(
                        id = key.toString(),
                        defaultValue = getStringSafeOrEmpty(defaultCEScoreOptionProperty, "label"),
                        viewerValue = getStringSafeOrEmpty(translatedCEScoreOptionProperty, "label")
                    )
                )
            } } }

            // Elements sort on label and values on viewerValue, which hold the same translated
            // text, so both lists end in the same order.
            if (elements.size > 1) {
                elements.sortWith(
                    compareBy {
                        it.label?.ifEmpty { "0" }?.toLongOrNull()
                    }
                )
            }
            if (categorySelect.size > 1) {
                categorySelect.sortWith(compareBy {
                    it.viewerValue?.ifEmpty { "0" }?.toLongOrNull()
                })
            }

            // type is read with getStringSafeOrNull here and with getStringSafeOrEmpty in the
            // default branch.
            val ratingType = getStringSafeOrNull(defaultProperties, "type")
            val required = getBooleanSafe(defaultProperties, "required")
            val legend = getLegendObject(defaultProperties, translatedProperties)
            val reverseScore = getBooleanSafe(defaultProperties, "reverseScore")
            val showCaption = getBooleanSafe(defaultProperties, "showCaptions")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                type = ratingType,
                legend = legend,
                showCaptions = showCaption,
                reverseScore = reverseScore,
                elements = elements,
                values = categorySelect
            )
        } else {
            val elements = arrayListOf<Element>()
            val elementIds = arrayListOf<Int>()
            // Keys are parsed with Integer.parseInt, which throws NumberFormatException for a
            // non-integer key. Sorting the ints gives numeric order whatever keys() yields: keys
            // "10", "2", "1" are visited as 1, 2, 10, where a string sort would give "1", "10",
            // "2".
            defaultCEScoreElements?.let { it.keys()?.let { it.forEach { key ->
                elementIds.add(Integer.parseInt(key))
            } } }
            elementIds.sort()
            elementIds.forEach { key ->
                val defaultCEScoreOptionProperty = getJsonObjectSafe(defaultCEScoreElements, key.toString())
                val title = getStringSafeOrEmpty(defaultCEScoreOptionProperty, "label")
                elements.add(
                    Element(
                        index = key.toString(),
                        label = title
                    )
                )
            }

            val ratingType = getStringSafeOrEmpty(defaultProperties, "type")
            val required = getBooleanSafe(defaultProperties, "required")
            val legend = getLegendObject(defaultProperties)
            val reverseScore = getBooleanSafe(defaultProperties, "reverseScore")
            val showCaption = getBooleanSafe(defaultProperties, "showCaptions")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                type = ratingType,
                legend = legend,
                showCaptions = showCaption,
                reverseScore = reverseScore,
                elements = elements
            )
        }
    }

    /**
     * Goal completion rate. Elements take their label from the translated entry but value and icon
     * from the default entry, and are ordered by value as a whole number in both branches.
     */
    override fun provideGoalCompletionRateLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        val defaultGoalOptions = getJsonObjectSafe(defaultProperties, "elements")
        return if (translatedBlock != null) {
            val translatedProperties = getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            val translatedOptionElement = translatedProperties?.let {  getJsonObjectSafe(it, "elements", defaultGoalOptions) }
            val elements = arrayListOf<Element>()
            defaultGoalOptions?.let { it.keys()?.let { it.forEach { key ->
                val defaultGoalOptionProperty = getJsonObjectSafe(defaultGoalOptions, key)
                // A key missing from the translated elements falls back to the default entry
                // through the catch.
                val translatedGoalOptionProperty = translatedOptionElement?.let { try {
                    it.getJSONObject(key)
                } catch (e: Exception) { defaultGoalOptions.getJSONObject(key) } }
                elements.add(
                    Element(
                        index = key.toString(),
                        label = getStringSafeOrEmpty(translatedGoalOptionProperty, "label"),
                        value = getStringSafeOrNull(defaultGoalOptionProperty, "value"),
                        icon = getStringSafeOrNull(defaultGoalOptionProperty, "icon")
                    )
                )
            } } }

            // This sort uses toLong, not toLongOrNull, so each value must be empty, null or a
            // whole number: empty counts as 0, null sorts first, and a non-numeric value throws
            // NumberFormatException. Example: values "3", "", "1" order as "", "1", "3".
            if (elements.size > 1) {
                elements.sortWith(
                    compareBy {
                        it.value?.ifEmpty { "0" }?.toLong()
                    }
                )
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val reverseScore = getBooleanSafe(defaultProperties, "reverseScore")
            val hideSelectedCheck = getBooleanSafe(defaultProperties, "hideSelectedCheck")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                hideSelectedCheck = hideSelectedCheck,
                showAsButton = showAsButtons,
                reverseScore = reverseScore,
                elements = elements
            )
        } else {
            // The default branch reads label, value and icon with getStringSafeOrEmpty, and the
            // elements are then sorted by value under the same toLong rule.
            val elements = arrayListOf<Element>()
            defaultGoalOptions?.let { it.keys()?.let { it.forEach { key ->
                val defaultGoalOptionProperty = getJsonObjectSafe(defaultGoalOptions, key.toString())
                val title = getStringSafeOrEmpty(defaultGoalOptionProperty, "label")
                val score = getStringSafeOrEmpty(defaultGoalOptionProperty, "value")
                val icon = getStringSafeOrEmpty(defaultGoalOptionProperty, "icon")

                elements.add(
                    Element(
                        index = key.toString(),
                        label = title,
                        icon = icon,
                        value = score
                    )
                )
            } } }

            if (elements.size > 1) {
                elements.sortWith(
                    compareBy {
                        it.value?.ifEmpty { "0" }?.toLong()
                    }
                )
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val reverseScore = getBooleanSafe(defaultProperties, "reverseScore")
            val hideSelectedCheck = getBooleanSafe(defaultProperties, "hideSelectedCheck")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                hideSelectedCheck = hideSelectedCheck,
                showAsButton = showAsButtons,
                reverseScore = reverseScore,
                elements = elements
            )
        }
    }

    /**
     * Thumbs block. In the translated branch label, value and icon are each read from the chosen
     * entry with getString, and a read that throws falls back to the same key in the default
     * entry; elements are ordered by value as a whole number, as in the goal completion builder.
     */
    override fun provideThumbsLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        val defaultThumbOptions = getJsonObjectSafe(defaultProperties, "elements")
        return if (translatedBlock != null) {
            val translatedProperties = getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            val translatedOptionElement = translatedProperties?.let {  getJsonObjectSafe(it, "elements", defaultThumbOptions) }
            val elements = arrayListOf<Element>()
            defaultThumbOptions?.let { it.keys()?.let { it.forEach { key ->
                val defaultThumbOptionProperty = getJsonObjectSafe(defaultThumbOptions, key)
                val translatedThumbOptionProperty = translatedOptionElement?.let { try {
                    it.getJSONObject(key)
                } catch (e: Exception) { defaultThumbOptions.getJSONObject(key) } }
                // If translatedThumbOptionProperty is null the safe call returns null without
                // throwing, so the default entry is not consulted and title, score and icon all
                // stay null.
                val title = try { translatedThumbOptionProperty?.getString("label") }
                catch (e: Exception) { getStringSafeOrNull(defaultThumbOptionProperty, "label") }
                val score = try { translatedThumbOptionProperty?.getString("value") }
                catch (e: Exception) { getStringSafeOrNull(defaultThumbOptionProperty, "value") }
                val icon = try { translatedThumbOptionProperty?.getString("icon") }
                catch (e: Exception) { getStringSafeOrNull(defaultThumbOptionProperty, "icon") }

                elements.add(
                    Element(
                        index = key.toString(),
                        label = title,
                        icon = icon,
                        value = score
                    )
                )
            } } }

            // Same toLong ordering as in the goal completion builder: a non-numeric value throws
            // NumberFormatException, an empty one counts as 0.
            if (elements.size > 1) {
                elements.sortWith(
                    compareBy {
                        it.value?.ifEmpty { "0" }?.toLong()
                    }
                )
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")
            val showCaption = getBooleanSafe(defaultProperties, "showCaptions")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                showAsButton = showAsButtons,
                showCaptions = showCaption,
                elements = elements
            )
        } else {
            // Default branch: all three fields come from the default entry through
            // getStringSafeOrEmpty.
            val elements = arrayListOf<Element>()
            defaultThumbOptions?.let { it.keys()?.let { it.forEach { key ->
                val defaultThumbOptionProperty = getJsonObjectSafe(defaultThumbOptions, key.toString())
                val title = getStringSafeOrEmpty(defaultThumbOptionProperty, "label")
                val score = getStringSafeOrEmpty(defaultThumbOptionProperty, "value")
                val icon = getStringSafeOrEmpty(defaultThumbOptionProperty, "icon")

                elements.add(
                    Element(
                        index = key.toString(),
                        label = title,
                        icon = icon,
                        value = score
                    )
                )
            } } }

            if (elements.size > 1) {
                elements.sortWith(
                    compareBy {
                        it.value?.ifEmpty { "0" }?.toLong()
                    }
                )
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")
            val showCaption = getBooleanSafe(defaultProperties, "showCaptions")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                showAsButton = showAsButtons,
                showCaptions = showCaption,
                elements = elements
            )
        }
    }

    /**
     * Single-line input. required and hide_on_init come from defaults, the placeholder goes
     * through providePlaceholder, and the format string is mapped through InputFormats.map in both
     * branches.
     */
    override fun provideSingleLineInputLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        return if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)

            val required = getBooleanSafe(defaultProperties, "required")
            val placeHolder = providePlaceholder(defaultProperties, translatedProperties)
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")
            val value = getStringSafeOrEmpty("value", defaultProperties, translatedProperties)
            // A missing or non-string format makes getString throw and gives null, and a format
            // string absent from the map also gives null, so inputFormats is null in either case.
            val formats = try {
                val format = defaultProperties?.getString("format")
                FormNomenclatureStandardization.InputFormats.map[format]
            } catch (e: Exception) {
                null
            }

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                placeholder = placeHolder,
                value = value,
                inputFormats = formats
            )
        } else {
            val required = getBooleanSafe(defaultProperties, "required")
            // Passing null as translated properties sends providePlaceholder straight to its
            // default-only path.
            val placeHolder = providePlaceholder(defaultProperties, null)
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")
            val value =  getStringSafeOrEmpty(defaultProperties, "value")
            val formats = try {
                val format = defaultProperties?.getString("format")
                FormNomenclatureStandardization.InputFormats.map[format]
            } catch (e: Exception) {
                null
            }

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                placeholder = placeHolder,
                value = value,
                inputFormats = formats
            )
        }
    }

    /**
     * Custom radio button block, built like the dropdown: elements use translated labels and
     * default icons, extras are built positionally, and values gathers regular options under their
     * key and extras under key plus one, then is sorted by translated label. The default elements
     * object is walked twice, once for elements and once for values, in the same key order.
     */
    override fun provideCustomRadioButtonLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        val defaultElementObject = getJsonObjectSafe(defaultProperties, "elements")

        return if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)
            val translatedElementObject = translatedProperties?.let { getJsonObjectSafe(it, "elements", defaultElementObject) }
            // Null when defaultProperties is null or has no elements_extra object; the translated
            // extras then fall back to this, and with it null no extras are built.
            val defaultExtraElementObject = defaultProperties?.let { try { it.getJSONObject("elements_extra") } catch (e: Exception) { null } }
            // Translated extra options are read from the translated "properties" object
            val translatedExtraElementObject = translatedProperties?.let { try { it.getJSONObject("elements_extra") } catch (e: Exception) { defaultExtraElementObject } }

            val elements = arrayListOf<Element>()
            defaultElementObject?.let { it.keys()?.let { it.forEach { key ->
                val defaultOptionProperty = defaultElementObject?.let { getJsonObjectSafe(it, key) }
                // A key missing from an existing translated elements object falls back to the
                // default entry; with no translated elements the property is null.
                val translatedOptionProperty = translatedElementObject?.let { try { it.getJSONObject(key) } catch (e: Exception) { defaultElementObject.getJSONObject(key) } }

                elements.add(
                    Element(
                        index = key,
                        label = getStringSafeOrEmpty(translatedOptionProperty, "label"),
                        icon = getStringSafeOrNull(defaultOptionProperty, "icon")
                    )
                )
            } } }

            // Extras take label and placeholder from the translated extra entry, or the default
            // one for keys the translation lacks.
            val optionExtraElements = arrayListOf<Element>()
            defaultExtraElementObject?.let { it.keys()?.let { it.forEach { key ->
                val translatedOptionExtraProperty = translatedExtraElementObject?.let { try {
                    it.getJSONObject(key.toString())
                } catch (e: Exception) {
                    getJsonObjectSafe(defaultExtraElementObject, key.toString())
                } }
                optionExtraElements.add(
                    Element(
                        key.toString(),
                        translatedOptionExtraProperty?.let { getStringSafeOrNull(it, "label") },
                        null,
                        null,
                        translatedOptionExtraProperty?.let { getStringSafeOrNull(it, "placeholder") }
                    )
                )
            } } }

            // values is filled from regular options first and extras second, then sorted once
            // below, so the final order depends only on the translated labels.
            val categorySelect = arrayListOf<Values>()
            defaultElementObject?.let { it.keys()?.let { it.forEach { key ->
                val defaultOptionProperty = defaultElementObject?.let { getJsonObjectSafe(it, key) }
                val translatedOptionProperty = translatedElementObject?.let {
                    try {
                        it.getJSONObject(key)
                    } catch (e: Exception) {
                        defaultElementObject.getJSONObject(key)
                    }
                }
                categorySelect.add(
                    Values(
                        id = key.toString(),
                        defaultValue = getStringSafeOrEmpty(defaultOptionProperty, "label"),
                        viewerValue = getStringSafeOrEmpty(translatedOptionProperty, "label")
                    )
                )
            } } }
            defaultExtraElementObject?.let { it.keys()?.let { it.forEach { key ->
                val defaultOptionExtraProperty = defaultExtraElementObject?.let { getJsonObjectSafe(it, key) }
                val translatedOptionExtraProperty = translatedExtraElementObject?.let {
                    try {
                        it.getJSONObject(key.toString())
                    } catch (e: Exception) {
                        defaultOptionExtraProperty
                    }
                }
                // Extra ids are shifted by one: key "4" becomes id "5"; a non-integer key throws
                // NumberFormatException.
                categorySelect.add(
                    Values(
                        id = (key.toInt() + 1).toString(),
                        defaultValue = getStringSafeOrEmpty(defaultOptionExtraProperty, "label"),
                        viewerValue = getStringSafeOrEmpty(translatedOptionExtraProperty, "label")
                    )
                )
            } } }

            // Sorted even when randomize is set; only elements and extras are shuffled.
            if (categorySelect.size > 1) {
                categorySelect.sortWith(compareBy {
                    it.viewerValue?.ifEmpty { "0" }?.toLongOrNull()
                })
            }

            val randomize = getBooleanSafe(defaultProperties, "randomize")

            if (randomize) {
                elements.shuffle()
                optionExtraElements.shuffle()
            } else {
                if (elements.size > 1) {
                    elements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }

                if (optionExtraElements.size > 1) {
                    optionExtraElements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")
            val hideSelectedCheck = getBooleanSafe(defaultProperties, "hideSelectedCheck")
            val optionExtra = getBooleanSafe(defaultProperties, "option_extra")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                hideSelectedCheck = hideSelectedCheck,
                showAsButton = showAsButtons,
                optionExtra = optionExtra,
                elements = elements,
                extraElements = optionExtraElements.ifEmpty { null },
                values = categorySelect
            )
        } else {
            // Default branch: labels and icons from the default entries, no values list.
            val elements = arrayListOf<Element>()
            defaultElementObject?.let { it.keys()?.let { it.forEach { key ->
                val defaultOptionProperty = defaultElementObject?.let { getJsonObjectSafe(it, key.toString()) }

                elements.add(
                    Element(
                        index = key.toString(),
                        label = getStringSafeOrEmpty(defaultOptionProperty, "label"),
                        icon = getStringSafeOrEmpty(defaultOptionProperty, "icon")
                    )
                )
            } } }

            val optionExtraElements = arrayListOf<Element>()
            var defaultExtraElementObject: JSONObject? = null
            try {
                defaultExtraElementObject = getJsonObjectSafe(defaultProperties, "elements_extra")
            } catch (_:Exception) {}
            defaultExtraElementObject?.let { it.keys()?.let { it.forEach { key ->
                val defaultOptionExtraProperty = getJsonObjectSafe(defaultExtraElementObject, key.toString())

                optionExtraElements.add(
                    Element(
                        key.toString(),
                        getStringSafeOrEmpty(defaultOptionExtraProperty, "label"),
                        null,
                        null,
                        getStringSafeOrEmpty(defaultOptionExtraProperty, "placeholder")
                    )
                )
            } } }

            val randomize = getBooleanSafe(defaultProperties, "randomize")

            if (randomize) {
                elements.shuffle()
                optionExtraElements.shuffle()
            } else {
                if (elements.size > 1) {
                    elements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }

                if (optionExtraElements.size > 1) {
                    optionExtraElements.sortWith(
                        compareBy {
                            it.label?.ifEmpty { "0" }?.toLongOrNull()
                        }
                    )
                }
            }

            val required = getBooleanSafe(defaultProperties, "required")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")
            val hideSelectedCheck = getBooleanSafe(defaultProperties, "hideSelectedCheck")
            val optionExtra = getBooleanSafe(defaultProperties, "option_extra")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                hideSelectedCheck = hideSelectedCheck,
                showAsButton = showAsButtons,
                optionExtra = optionExtra,
                elements = elements,
                extraElements = optionExtraElements.ifEmpty { null }
            )
        }
    }

    /**
     * Screenshot block. description, pickLabel and undoLabel are translated; the two labels are
     * each prefixed with a fixed escape character and a space in both branches, so a stored label
     * starts with that character even when its text is empty.
     */
    override fun provideScreenShotLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        return if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)

            val required = getBooleanSafe(defaultProperties, "required")
            // allow_upload is a default-only flag; a translation cannot change it.
            val allowUpload = getBooleanSafe(defaultProperties, "allow_upload")
            val description =
                getStringSafeOrEmpty("description", defaultProperties, translatedProperties)
            // The prefix is added after the text is chosen, so translated and default labels get
            // the same prefix.
            val uploadFieldLabel = getStringSafeOrEmpty("pickLabel", defaultProperties, translatedProperties)
                .let { "\uf03e $it" }
            val resetFieldLabel = getStringSafeOrEmpty("undoLabel", defaultProperties, translatedProperties)
                .let { "\uf0e2 $it" }
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                allowUpload = allowUpload,
                description = description,
                pickLabel = uploadFieldLabel,
                undoLabel = resetFieldLabel
            )
        } else {
            val required = getBooleanSafe(defaultProperties, "required")
            val allowUpload = getBooleanSafe(defaultProperties, "allow_upload")
            val description = getStringSafeOrEmpty(defaultProperties, "description")
            val uploadFieldLabel = "\uf03e ${getStringSafeOrEmpty(defaultProperties, "pickLabel")}"
            val resetFieldLabel = "\uf0e2 ${getStringSafeOrEmpty(defaultProperties, "undoLabel")}"
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                required = required,
                hideOnInit = selectBasedOn,
                allowUpload = allowUpload,
                description = description,
                pickLabel = uploadFieldLabel,
                undoLabel = resetFieldLabel
            )
        }
    }

    /**
     * Link block. Only description and plaintext are translated. The translated branch reads the
     * other link fields with getStringSafeOrNull and the default branch with getStringSafeOrEmpty.
     */
    override fun provideLinkComponentProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?,
    ): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")
        return if (translatedBlock != null) {
            val translatedProperties =
                getJsonObjectSafe(translatedBlock, "properties", defaultProperties)

            val linkType = getStringSafeOrNull(defaultProperties, "linktype")
            val hyperLinkHREF = getStringSafeOrNull(defaultProperties, "hyperlinkhref")
            val hyperLinkDescription =
                getStringSafeOrEmpty("description", defaultProperties, translatedProperties)
            val hyperLinkPlainText =
                getStringSafeOrEmpty("plaintext", defaultProperties, translatedProperties)
            val hyperLinkProtocol = getStringSafeOrNull(defaultProperties, "hyperlinkprotocol")
            val hyperLinkContactFunction = getStringSafeOrNull(defaultProperties, "linktype_function")
            val hyperLinkText = getStringSafeOrNull(defaultProperties, "hyperlinktext")
            // Here selectBasedOn holds show_as_buttons and feeds showAsButton, while hideOnInit
            // gets hide_on_init; in the default branch the names are the other way round but the
            // mapping to LayoutProperties is the same.
            val selectBasedOn = getBooleanSafe(defaultProperties, "show_as_buttons")
            val hideOnInit = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                description = hyperLinkDescription,
                linkType = linkType,
                hyperLinkHref = hyperLinkHREF,
                hyperLinkProtocol = hyperLinkProtocol,
                linkTypeFunction = hyperLinkContactFunction,
                hyperLinkText = hyperLinkText,
                plaintext = hyperLinkPlainText,
                showAsButton = selectBasedOn,
                hideOnInit = hideOnInit
            )
        } else {
            val linkType = getStringSafeOrEmpty(defaultProperties, "linktype")
            val hyperLinkHREF = getStringSafeOrEmpty(defaultProperties, "hyperlinkhref")
            val hyperLinkDescription =
                getStringSafeOrEmpty(defaultProperties, "description")
            val hyperLinkPlainText =
                getStringSafeOrEmpty(defaultProperties, "plaintext")
            val hyperLinkProtocol =
                getStringSafeOrEmpty(defaultProperties, "hyperlinkprotocol")
            val hyperLinkContactFunction =
                getStringSafeOrEmpty(defaultProperties, "linktype_function")
            val hyperLinkText =
                getStringSafeOrEmpty(defaultProperties, "hyperlinktext")
            val showAsButtons = getBooleanSafe(defaultProperties, "show_as_buttons")
            val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

            LayoutProperties(
                description = hyperLinkDescription,
                linkType = linkType,
                hyperLinkHref = hyperLinkHREF,
                hyperLinkProtocol = hyperLinkProtocol,
                linkTypeFunction = hyperLinkContactFunction,
                hyperLinkText = hyperLinkText,
                plaintext = hyperLinkPlainText,
                showAsButton = showAsButtons,
                hideOnInit = selectBasedOn
            )
        }
    }

    /**
     * Multimedia settings have no translatable text: seven string fields and hide_on_init are all
     * read from the default properties.
     */
    override fun provideMultiMediaProperties(defaultBlock: JSONObject): LayoutProperties? {
        val defaultProperties = getJsonObjectSafe(defaultBlock, "properties")

        val mediaWidth = getStringSafeOrEmpty(defaultProperties, "media_width")
        val reactMedia = getStringSafeOrEmpty(defaultProperties, "react_media")
        val mediaSize = getStringSafeOrEmpty(defaultProperties, "media_size")
        val mediaType = getStringSafeOrEmpty(defaultProperties, "mediatype")
        val mediaAlign = getStringSafeOrEmpty(defaultProperties, "media_align")
        val mediaHeight = getStringSafeOrEmpty(defaultProperties, "media_height")
        val location = getStringSafeOrEmpty(defaultProperties, "location")
        val selectBasedOn = getBooleanSafe(defaultProperties, "hide_on_init")

        return LayoutProperties(
            hideOnInit = selectBasedOn,
            mediaWidth = mediaWidth,
            reactMedia = reactMedia,
            mediaSize = mediaSize,
            mediaType = mediaType,
            mediaAlign = mediaAlign,
            mediaHeight = mediaHeight,
            location = location
        )
    }

    /**
     * Returns the form's description, name and title. "default_lang" is the value provideLanguages
     * puts first in its list; for it the untranslated stream properties are used directly, and for
     * any other language the entry's "properties" object is turned into StreamProperties with
     * toGson.
     */
    override fun provideFormDetails(
        form: Form,
        languageVariable: String
    ): FormDetails {
        return if (languageVariable != "default_lang") {
            val formStreamProperties = form.streamProperties
            // The translation and the whole form are converted to org.json with toJson before the
            // language entry is looked up by languageVariable.
            val translatedJSONElement =
                getJsonObjectSafe(
                    toJson(formStreamProperties?.translation),
                    languageVariable,
                    toJson(form)
                )
            // When the language has no entry, null is passed to toGson instead of a properties
            // object.
            val translatedStreamProperties =
                toGson(
                    if (translatedJSONElement != null)
                        getJsonObjectSafe(translatedJSONElement, "properties", toJson(form.streamProperties))
                    else null,
                    StreamProperties::class.java
                )

            FormDetails(
                description = translatedStreamProperties.description,
                name = translatedStreamProperties.name,
                title = translatedStreamProperties.title
            )
        } else {
            // Each field is null when the form has no stream properties.
            FormDetails(
                description = form.streamProperties?.description,
                name = form.streamProperties?.name,
                title = form.streamProperties?.title
            )
        }
    }

    /**
     * Builds the form's texts for a language by merging field by field: each field takes the
     * translated value when non-null and the default value otherwise. Example: a translation with
     * btnSubmitText "Enviar" and no skipText yields "Enviar" and the default skipText.
     */
    override fun provideTranslatedTextObject(
        form: Form,
        languageVariable: String
    ): Text {
        val formStreamProperties = form.streamProperties
        // Unlike provideFormDetails, no "default_lang" check is made; the language entry is simply
        // looked up, and a missing one leaves the default texts to fill every field.
        val translatedJSONElement =
            getJsonObjectSafe(
                toJson(formStreamProperties?.translation),
                languageVariable,
                toJson(form)
            )
        // form.text is JSON text parsed with Gson into the default Text.
        val defaultText = Gson().fromJson(form.text, Text::class.java)
        // The second let is not a safe call, so toGson runs even when the language entry is null.
        val translatedText = translatedJSONElement?.let { getJsonObjectSafe(it, "text", toJson(defaultText)) }
            .let {  toGson(it, Text::class.java)}
        // The default Text is passed through toJson and toGson to get the object whose fields fill
        // the gaps left by the translation.
        val text = toGson(toJson(defaultText), Text::class.java)

        // A field missing in both translated and default texts ends up null; the elvis chooses per
        // field, so a partial translation never blanks the untranslated fields.
        return Text(
            btnLastBackText = translatedText.btnLastBackText ?: text.btnLastBackText,
            btnOpenText = translatedText.btnOpenText ?: text.btnOpenText,
            btnSubmitText = translatedText.btnSubmitText ?: text.btnSubmitText,
            lastPageHeaderText = translatedText.lastPageHeaderText ?: text.lastPageHeaderText,
            lastPageTitle = translatedText.lastPageTitle ?: text.lastPageTitle,
            restartButtonText = translatedText.restartButtonText ?: text.restartButtonText,
            screenCaptureHint = translatedText.screenCaptureHint ?: text.screenCaptureHint,
            screenCaptureSelected = translatedText.screenCaptureSelected ?: text.screenCaptureSelected,
            screenCaptureText = translatedText.screenCaptureText ?: text.screenCaptureText,
            screenCaptureTouchBtnText = translatedText.screenCaptureTouchBtnText ?: text.screenCaptureTouchBtnText,
            screenshotCheckboxLabel = translatedText.screenshotCheckboxLabel ?: text.screenshotCheckboxLabel,
            skipText = translatedText.skipText ?: text.skipText,
            errors = translatedText.errors ?: text.errors
        )
    }

    /**
     * Untranslated texts only: form.text is parsed directly with Gson.
     */
    override fun provideTextObject(form: Form): Text {
        val formText = form.text
        return Gson().fromJson(formText, Text::class.java)
    }

    /**
     * Like provideFormDetails but returns the whole StreamProperties and accepts a null form; for
     * "default_lang" it returns the form's own stream properties, which is null when the form is
     * null.
     */
    override fun provideStreamProperties(form: Form?, languageVariable: String): StreamProperties? {
        return if (languageVariable != "default_lang") {
            val formStreamProperties = form?.streamProperties
            val translatedJSONElement =
                getJsonObjectSafe(
                    toJson(formStreamProperties?.translation),
                    languageVariable,
                    toJson(form)
                )
            toGson(
                if (translatedJSONElement != null)
                    getJsonObjectSafe(translatedJSONElement, "properties", toJson(form?.streamProperties))
                else null,
                StreamProperties::class.java
            )
        } else {
            form?.streamProperties
        }
    }

    /**
     * Builds the language list from translation.toggleOptions. The list starts with a fixed
     * "default_lang" entry, the value the other methods treat as the untranslated choice, followed
     * by one Language per toggle option in keys() order.
     */
    override fun provideLanguages(form: Form): List<Language> {
        val formStreamProperties = form.streamProperties
        val translatedJSONObject = toJson(formStreamProperties?.translation)

        // getting languages
        val toggleOptions = try {
            // The !! throws when the form has no translation; that exception, like a missing
            // toggleOptions object, is caught and turned into an empty list, so the caller gets no
            // languages, not even the default entry.
            translatedJSONObject!!.getJSONObject("toggleOptions")
        } catch (e: Exception) {
            return emptyList()
        }

        // The default entry is added only after toggleOptions was found, so it is present exactly
        // when a non-empty result is returned.
        val languages = arrayListOf<Language>()

        // Adding default language
        languages.add(
            Language(
                value = "default_lang",
                label = "Default language",
                countryCode = ""
            )
        )

        toggleOptions.keys().forEach {
            // forEach on the iterator is inline, so this return leaves provideLanguages itself:
            // one toggle option that is not an object discards the whole list, languages already
            // added included.
            val getJSON = try {
                toggleOptions.getJSONObject(it)
            } catch (e: Exception) {
                return emptyList()
            }

            val lang = Language(
                value = getStringSafeOrNull(getJSON, "value"),
                label = getStringSafeOrNull(getJSON, "label"),
                countryCode = getStringSafeOrNull(getJSON, "countrycode")
            )
            languages.add(lang)
        }

        return languages
    }

    /**
     * false when the form has no translation object; otherwise the useToggle flag as read by
     * getBooleanSafe.
     */
    override fun provideBooleanToggleTranslation(form: Form): Boolean {
        val jsonObject = form.streamProperties?.translation?.let { toJson(it) }

        return jsonObject?.let { getBooleanSafe(it, "useToggle") } ?: false
    }

    /**
     * Splits a flat layout list into pages. A running list collects layouts; a PageBreak is
     * appended to it and closes the page, and the last layout closes the final page through
     * setPagination. Example: [A, B, PB, C, D] gives pages [A, B, PB] and [C, D]; [A, PB] gives
     * only [A, PB], with no empty page after the trailing break.
     */
    override fun transformLayoutListToLayoutsSeparatedByPageBreakers(layouts: List<FormNomenclatureStandardization.Layouts>): List<FormNomenclatureStandardization.FormDataStructure> {
        val listOfLayoutsSectionedByPageBreaker = mutableListOf<FormNomenclatureStandardization.FormDataStructure>()
        val listOfLayoutsSeparatedByPageBreakers: MutableList<FormNomenclatureStandardization.Layouts> = mutableListOf()
        // Index of the last layout, which setPagination compares against to spot the final
        // element; it is -1 for an empty list, where no index matches.
        val layoutListSize = layouts.size - 1

        layouts.forEachIndexed { index, layout ->
            if (layout is FormNomenclatureStandardization.Layouts.PageBreak) {
                listOfLayoutsSeparatedByPageBreakers.add(layout)
                // A copy is stored because the running list is cleared straight after; storing the
                // list itself would empty the page just added.
                listOfLayoutsSectionedByPageBreaker.addAll(
                    listOf(
                        FormNomenclatureStandardization.FormDataStructure(
                            layouts = listOfLayoutsSeparatedByPageBreakers.toMutableList()
                        )
                    )
                )
                listOfLayoutsSeparatedByPageBreakers.clear()
            } else setPagination(layoutListSize, index, listOfLayoutsSeparatedByPageBreakers, listOfLayoutsSectionedByPageBreaker, layout)
        }

        // Every non-empty input ends with a closed page, since the last layout is either a break
        // or handled by setPagination at the last index, so this only runs for an empty input and
        // yields a single page with no layouts. That page holds the running list itself, not a
        // copy.
        if (listOfLayoutsSectionedByPageBreaker.isEmpty())
            listOfLayoutsSectionedByPageBreaker.add(
                FormNomenclatureStandardization.FormDataStructure(
                    layouts = listOfLayoutsSeparatedByPageBreakers
                )
            )

        return listOfLayoutsSectionedByPageBreaker
    }

    /**
     * Appends a non-break layout to the running page list shared with the caller. At the last
     * index it also closes that page, storing a copy and clearing the running list; elsewhere it
     * only appends. It must be called in index order with the same two lists the caller keeps.
     */
    override fun setPagination(
        layoutListSize: Int,
        index: Int,
        layoutsSeparated: MutableList<FormNomenclatureStandardization.Layouts>,
        listOfLayoutsSectionedByPageBreaker: MutableList<FormNomenclatureStandardization.FormDataStructure>,
        layout: FormNomenclatureStandardization.Layouts
    ) {
        if (layoutListSize == index) {
            layoutsSeparated.add(layout)
            listOfLayoutsSectionedByPageBreaker.addAll(
                listOf(
                    FormNomenclatureStandardization.FormDataStructure(
                        layouts = layoutsSeparated.toMutableList()
                    )
                )
            )
            layoutsSeparated.clear()
        } else layoutsSeparated.add(layout)
    }

    /**
     * Builds a rating legend. With translated properties it takes the translated legend object, or
     * the default one if that is missing, and reads legendLow and legendHigh from it, each falling
     * back to the default legend's value. Any exception on that path discards the translated
     * attempt, and the default path below reads both ends with the safe helpers.
     */
    override fun getLegendObject(properties: JSONObject?, translatedProperties: JSONObject?): Legend {
        if (translatedProperties != null) {
            val legend = try {
                val translatedLegend = try {
                    translatedProperties.getJSONObject("legend")
                } catch (e: Exception) {
                    properties?.getJSONObject("legend")
                }

                // This read sits inside the outer try without its own guard: if the default
                // properties have no legend object it throws, and the result comes from the
                // default path even when the translated legend is complete.
                val defaultLegend = properties?.getJSONObject("legend")

                // Example: translated legend {"legendLow":"Mal"} with default
                // {"legendLow":"Low","legendHigh":"High"} gives low "Mal" and high "High". If both
                // legends lack a key, getString throws and the default path runs.
                val legendLow =  translatedLegend?.let {
                    try {
                        translatedLegend.getString("legendLow")
                    } catch (e: Exception) {
                        defaultLegend?.getString("legendLow")
                    }
                }
                val legendHigh = translatedLegend?.let {
                    try {
                        translatedLegend.getString("legendHigh")
                    } catch (e: Exception) {
                        defaultLegend?.getString("legendHigh")
                    }
                }

                Legend(
                    legendHigh = legendHigh,
                    legendLow = legendLow
                )
            } catch (_: Exception) {
                null
            }

            // legend is null only when the outer catch ran, so a Legend built on the translated
            // path is returned even if both of its ends are null.
            if (legend != null) return legend
        }

        // Reached without translated properties or after the translated attempt failed; both ends
        // are then read from the default legend only.
        val defaultLegend = getJsonObjectSafe(properties, "legend")

        val legendLow = getStringSafeOrEmpty(defaultLegend, "legendLow")
        val legendHigh = getStringSafeOrEmpty(defaultLegend, "legendHigh")

        return Legend(
            legendHigh = legendHigh,
            legendLow = legendLow
        )
    }

    /**
     * Resolves a placeholder whose JSON value may be a boolean or a string. A boolean on the
     * translated side, or on the default side when the translated value is not boolean, counts as
     * no translated placeholder; the final step then returns null if the default value is boolean
     * and the default string otherwise.
     */
    override fun providePlaceholder(
        defaultProperties: JSONObject?,
        translatedProperties: JSONObject?
    ): String? {
        // A null default properties object gives null at once, even if a translated placeholder
        // exists.
        if (defaultProperties == null) {
            return null
        }
        if (translatedProperties != null) {
            // Examples: translated "Nom" with default "Name" gives "Nom"; translated false with
            // default "Name" gives "Name", because the boolean is skipped and the default string
            // is read at the end; a default of false gives null whatever the translation holds.
            val translationPlaceholder = try {
                translatedProperties
                    .getBoolean("placeholder")
                null
            } catch (e: Exception) {
                try {
                    defaultProperties.getBoolean("placeholder")
                    null
                } catch (e: Exception) {
                    try {
                        translatedProperties.getString("placeholder")
                    } catch (e: Exception) {
                        getStringSafeOrEmpty(defaultProperties, "placeholder")
                    }
                }
            }

            if (translationPlaceholder != null) {
                return translationPlaceholder
            }
        }

        // org.json's getBoolean also accepts the strings "true" and "false", so a placeholder with
        // that text is treated as a boolean and yields null.
        return try {
            defaultProperties.getBoolean("placeholder")
            null
        } catch (e: Exception) {
            getStringSafeOrEmpty(defaultProperties, "placeholder")
        }
    }

    /**
     * Builds the first and last name placeholders of a contact name field from its "subelements"
     * object. With a translated name entry each placeholder is read with the default and
     * translated sub-entries; without one only the default sub-entries are read.
     */
    override fun provideContactSubElementsObject(
        nameObject: JSONObject?,
        translatedNameObject: JSONObject?
    ): NameSubElements? {
        // Each lookup accepts a null parent, so a name field without subelements still yields a
        // NameSubElements object, with placeholders from empty lookups.
        val defaultNameSubElements = getJsonObjectSafe(nameObject, "subelements")
        val defaultLastName = getJsonObjectSafe(defaultNameSubElements, "lastname")
        val defaultFirstName = getJsonObjectSafe(defaultNameSubElements, "firstname")

        return if (translatedNameObject != null) {
            val translatedNameSubElements = getJsonObjectSafe(translatedNameObject, "subelements", defaultNameSubElements)
            val translatedLastName = translatedNameSubElements?.let { getJsonObjectSafe(it, "lastname", defaultLastName) }
            val translatedFirstName = translatedNameSubElements?.let { getJsonObjectSafe(it, "firstname", defaultFirstName) }

            NameSubElements(
                lastname = LastName(
                    placeholder = getStringSafeOrEmpty("placeholder", defaultLastName, translatedLastName)
                ),
                firstname = FirstName(
                    placeholder = getStringSafeOrEmpty("placeholder", defaultFirstName, translatedFirstName)
                )
            )
        } else {
            NameSubElements(
                lastname = LastName(
                    placeholder = getStringSafeOrEmpty("placeholder", defaultLastName)
                ),
                firstname = FirstName(
                    placeholder = getStringSafeOrEmpty("placeholder", defaultFirstName)
                )
            )
        }
    }

    /**
     * Lists title option texts in the order of the default options' keys. With a translated title
     * entry each key's text is read from the translated options object, so a translation changes
     * wording but not which options exist or their order.
     */
    override fun provideTitleOptionsList(
        titleObject: JSONObject?,
        translatedTitleObject: JSONObject?
    ): List<String> {
        val defaultTitleOptions = getJsonObjectSafe(titleObject, "options")

        return if (translatedTitleObject != null) {
            val translatedTitleOptions = getJsonObjectSafe(translatedTitleObject, "options", defaultTitleOptions)
            arrayListOf<String>().apply {
                defaultTitleOptions?.keys()?.forEach {
                    // Only the translated options object is read here; whether a key missing from
                    // it falls back to the default text depends on getStringSafeOrEmpty.
                    add(getStringSafeOrEmpty(translatedTitleOptions, it))
                }
            }
        } else {
            arrayListOf<String>().apply {
                defaultTitleOptions?.keys()?.forEach {
                    add(getStringSafeOrEmpty(defaultTitleOptions, it))
                }
            }
        }
    }

    /**
     * Reads the rules for one layout id from an object mapping ids to rule arrays. Returns null
     * when that object is null or has no array under id, and otherwise a BlockRules whose list may
     * be empty. Array items that are not objects are skipped; a rule object without action,
     * targets or condition throws JSONException out of the method, since those reads are not
     * guarded.
     */
    override fun provideBlockRules(
        blockRules: JSONObject?,
        id: String,
    ): BlockRules? {
        if (blockRules == null) return null
        val array = try {
            blockRules.getJSONArray(id)
        } catch (e: Exception) {
            return null
        } ?: return null

        val list = arrayListOf<Rule>()
        for (i in 0 until array.length()) {
            // Fresh lists per rule, so the targets and elements of one rule never carry over into
            // the next.
            val arrayUUIDs = arrayListOf<String>()
            val arrayElements = arrayListOf<String>()
            val rule = try {
                array.getJSONObject(i)
            } catch (_:Exception) {
                continue
            }
            val uuid = getStringSafeOrEmpty(rule, "uuid")
            // action holds the action name and a targets array; each target is stored as a string
            // in array order.
            val action = rule.getJSONObject("action")
            val actionResult = getStringSafeOrEmpty(action, "action")
            val targetsArray = action.getJSONArray("targets")
            for (j in 0 until targetsArray.length()) {
                arrayUUIDs.add(
                    targetsArray.getString(j)
                )
            }
            // A condition carries either an elements array or a single trigger_element; in the
            // second case the rule's elements list holds just that one id. Example: a condition
            // with "trigger_element":"q1" and no elements array yields elements ["q1"].
            val condition = rule.getJSONObject("condition")
            val operator = getStringSafeOrEmpty(condition, "operator")
            // A missing or non-array elements value becomes null here, which selects the
            // trigger_element path below.
            val elementsArray = try {
                condition.getJSONArray("elements")
            } catch (_:Exception) {
                null
            }
            if (elementsArray != null) {
                for (k in 0 until elementsArray.length()) {
                    arrayElements.add(
                        elementsArray.getString(k)
                    )
                }

                list.add(
                    Rule(
                        ruleUUID = uuid,
                        action = actionResult,
                        targets = arrayUUIDs,
                        operator = operator,
                        elements = arrayElements
                    )
                )
            } else {
                arrayElements.add(
                    getStringSafeOrEmpty(condition, "trigger_element")
                )
                list.add(
                    Rule(
                        ruleUUID = uuid,
                        action = actionResult,
                        targets = arrayUUIDs,
                        operator = operator,
                        elements = arrayElements
                    )
                )
            }
        }

        // The layout id is echoed back so callers can tell which block the rules belong to.
        return BlockRules(
            layoutID = id,
            ruleList = list
        )
    }
}

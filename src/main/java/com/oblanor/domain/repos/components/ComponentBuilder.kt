/*
 * Declares how a form and its raw JSON layout blocks become display models: text, form details,
 * languages, block rules and one LayoutProperties builder per component type. Most component
 * methods take a required default block plus a nullable translated block for the same component,
 * so callers can pass null when no translation exists. Blocks are org.json JSONObject, while the
 * translation passed to getTranslatedBlock is a Gson JsonObject, and that method returns the
 * org.json block the component builders accept. Pagination pairs
 * transformLayoutListToLayoutsSeparatedByPageBreakers, which returns the finished pages, with
 * setPagination, which works on caller-owned mutable lists.
 */
package com.oblanor.domain.repos.components

import com.google.gson.JsonObject
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormDataStructure
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.form.submodels.BlockRules
import com.oblanor.domain.models.form.submodels.Language
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.form.submodels.NameSubElements
import com.oblanor.domain.models.form.submodels.StreamProperties
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.submodels.FormDetails
import com.oblanor.domain.models.submodels.Text
import org.json.JSONObject

/**
 * Every member is abstract, so each implementing class must supply all of the builders listed
 * here.
 */
interface ComponentBuilder {
    /**
     * Takes only the form and no language variable, unlike provideTranslatedTextObject, which
     * takes both.
     */
    fun provideTextObject(form: Form): Text
    /**
     * The language variable selects which translation the details are built for.
     */
    fun provideFormDetails(form: Form, languageVariable: String): FormDetails
    fun provideLanguages(form: Form): List<Language>
    /**
     * The description is returned as LayoutProperties and may be null, so callers must handle a
     * page start that has no description.
     */
    fun providePageStarterDescription(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun providePreviousLabelOnPageBreaker(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): String?
    
    fun provideNextLabelOnPageBreaker(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): String?
    
    fun providePageBreakerAutoPost(defaultBlock: JSONObject): Boolean
    /**
     * Takes no translated block, so nothing in these properties can come from a translation.
     */
    fun provideMultiMediaProperties(defaultBlock: JSONObject): LayoutProperties?
    fun provideTranslatedTextObject(form: Form, languageVariable: String): Text
    /**
     * Accepts a null form and may return null, so callers must handle a missing result even when
     * they pass a form.
     */
    fun provideStreamProperties(form: Form?, languageVariable: String): StreamProperties?
    
    fun provideSingleLineInputLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideTextAreaProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideNumericRatingProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideThumbsLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideTitleOptionsList(
        titleObject: JSONObject?,
        translatedTitleObject: JSONObject? = null
    ): List<String>
    
    /**
     * The return type is non-null, as it is for provideTitleOptionsList, so a Legend must be
     * produced even when both property objects are null; the translated properties default to
     * null.
     */
    fun getLegendObject(
        properties: JSONObject?,
        translatedProperties: JSONObject? = null
    ): Legend
    
    /**
     * Takes the same default and translated block pair as the other rating builders.
     */
    fun provideNetPromoterScoreLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun providePlaceholder(defaultProperties: JSONObject?, translatedProperties: JSONObject? = null): String?
    fun provideCategoriesLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideGoalCompletionRateLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideCustomerEffortScoreLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideLinkComponentProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideContactSubElementsObject(
        nameObject: JSONObject?,
        translatedNameObject: JSONObject? = null
    ): NameSubElements?
    
    fun provideSmileyRatingLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideBooleanToggleTranslation(form: Form): Boolean
    /**
     * Callers must handle a null result, as with every other component builder here.
     */
    fun provideCheckBoxLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideDropdownProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideStarRatingLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideBarRatingLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideCustomRadioButtonLayoutProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?
    
    fun provideContactProperties(
        defaultBlock: JSONObject,
        translatedBlock: JSONObject?
    ): LayoutProperties?

    fun provideScreenShotLayoutProperties(defaultBlock: JSONObject, translatedBlock: JSONObject?): LayoutProperties??
    fun provideBlockRules(blockRules: JSONObject?, id: String): BlockRules?
    /**
     * Returns the pages, each closed at a page break or at the last layout.
     */
    fun transformLayoutListToLayoutsSeparatedByPageBreakers(layouts: List<Layouts>): List<FormDataStructure>
    /**
     * Receives the total layout count and the current index together with two mutable lists, the
     * layouts gathered so far and the pages already built, so results are written into those lists
     * rather than returned.
     */
    fun setPagination(
        layoutListSize: Int,
        index: Int,
        layoutsSeparated: MutableList<Layouts>,
        listOfLayoutsSectionedByPageBreaker: MutableList<FormDataStructure>,
        layout: Layouts
    )

    /**
     * Returns null-able org.json data from a Gson translation object, looked up by a mapped layout
     * id and a language variable.
     */
    fun getTranslatedBlock(mappedLayoutID: String, languageVariable: String, translation: JsonObject?): JSONObject?
}

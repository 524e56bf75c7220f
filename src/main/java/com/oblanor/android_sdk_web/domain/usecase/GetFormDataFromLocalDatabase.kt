/*
 * Reads one stored form by key, turns each block it references into a typed layout, and returns
 * those layouts grouped into pages inside a FormData result. invoke runs the whole flow. It loads
 * the entity through the DAO and walks the layout id list in order. For each id it finds the block
 * JSON, picks a Layouts subtype from the block's typeName, and fills that subtype's properties
 * through a provide method written for that type. The flat list is then cut at every PageBreak by
 * transformLayoutListToLayoutsSeparatedByPageBreakers and setPagination, which share two mutable
 * lists passed as arguments. Form-wide values are gathered last, and any exception becomes a
 * FormData.Error.
 */
package com.oblanor.android_sdk_web.domain.usecase

import com.google.gson.Gson
import com.oblanor.android_sdk_web.core.ex.getTheme
import com.oblanor.android_sdk_web.data.localdb.services.LocalDatabaseService
import com.oblanor.android_sdk_web.data.models.Elements
import com.oblanor.android_sdk_web.data.models.form.StreamProperties
import com.oblanor.android_sdk_web.data.models.form.Text
import com.oblanor.android_sdk_web.domain.definitions.FormNomenclatureStandardization
import com.oblanor.android_sdk_web.domain.events.FormData
import com.oblanor.android_sdk_web.domain.mapers.toDomain
import com.oblanor.android_sdk_web.domain.model.FirstName
import com.oblanor.android_sdk_web.domain.model.Form
import com.oblanor.android_sdk_web.domain.model.LastName
import com.oblanor.android_sdk_web.domain.model.LayoutProperties
import com.oblanor.android_sdk_web.domain.model.Legend
import com.oblanor.android_sdk_web.domain.model.NameSubElements
import com.oblanor.android_sdk_web.domain.model.toDomain
import com.oblanor.manualdi.DatabaseModule
import org.json.JSONObject

/**
 * the main purpose of this class is to take the Form's Json Data stored in the local database
 * and standardize it as FormDataStructure which will show the layoutList standardized as a Pagination separation format.
 * for example, the normal way of Oblanor Forms is to go from PageBreaker to PageBreaker which we can describe as [[]].
 * like that every PageBreaker of the form closes a list, and the next layouts start a new one.
 * the result will be something like this [ [ FormLayout(a),FormLayout(B),FormLayout(c),PageBreak ] , [ FormLayout(f),FormLayout(g) ] ]
 * the request to get the form data will ask for the FormKey, we will try to get the element from the local database.
 */
internal class GetFormDataFromLocalDatabase(private val dao : LocalDatabaseService = LocalDatabaseService()) {

    /**
     *we receive the Form key and then we build the form data from the stored register of that form.
     *
     */
    suspend operator fun invoke(
        formKey : String
    )  : FormData<List<FormNomenclatureStandardization.FormDataStructure>> {
        // The whole build sits in one try. Any exception thrown below ends as a FormData.Error
        // carrying the exception message instead of reaching the caller. This covers failures from
        // Gson, from building a JSONObject, and from a numeric sort that meets a non-numeric
        // element key.
        try {
            //
            // for staring the getting data process we will try getting the form from the local db.
            //
            val formEntity = dao.getForm(key = formKey)
            val formParams = formEntity?.toDomain()
            // Both the entity and its domain mapping must be non-null; either one missing ends the
            // call with an Error before any block is parsed.
            if (formEntity == null || formParams == null) return FormData.Error(createGenericException("Form not found"))
            //
            // declaring the local list to use at the moment of parsing the data into a FormDataStructure or a list of them.
            //
            val layoutsSeparated = mutableListOf<FormNomenclatureStandardization.Layouts>()
            //
            // Main requested Data and output format
            //
            formParams.layout?.forEach layouts@ {
                // The blocks map is serialized with Gson and re-parsed as a JSONObject on every
                // iteration, then the layout id, as a string, is used as the key. forEach is
                // inline, so this return leaves invoke itself. One layout id without a matching
                // block object makes the whole form an Error, even when earlier blocks parsed
                // fine.
                val blocksObject = JSONObject(Gson().toJson(formParams.blocks)).getJSONObjectSafe(name = "$it")
                    ?: return  FormData.Error(createGenericException("Block doesn't exists."))
                val conditionsObject = try {
                    JSONObject(Gson().toJson(formParams.blockRules))
                } catch (e : Exception){
                    null
                }
                // LayoutsFilter.map picks the case from the block's typeName. A missing typeName,
                // or one the map does not hold, gives null and reaches the null branch at the end,
                // so that block is left out without an error. Each case appends its layout to
                // layoutsSeparated, so the layout id order becomes the order of fields in the
                // form.
                when( FormNomenclatureStandardization.LayoutsFilter.map[blocksObject.getStringSafeOrNull(stringName = "typeName")]) {
                    // A section break takes its subtitle and hide_on_init flag from
                    // providePageStarterDescription and starts with didLoad false.
                    FormNomenclatureStandardization.LayoutsFilter.SectionBreak -> {
                        val layout = FormNomenclatureStandardization.Layouts.SectionBreak(
                            id = it.toString(),
                            typeLayout =  getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            didLoad = false,
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            layoutProperties = providePageStarterDescription( blocks = blocksObject)
                        )
                        // A SectionBreak does not end a page; only PageBreak entries split the
                        // list later.
                        layoutsSeparated.add(element = layout)

                    }
                    // A PageBreak carries its own previous and next labels and its autopost flag,
                    // and both button states start false. Its position in layoutsSeparated
                    // matters, because the pagination step ends a page right after it and keeps it
                    // as that page's last item.
                    FormNomenclatureStandardization.LayoutsFilter.PageBreak -> {
                        val layout = FormNomenclatureStandardization.Layouts.PageBreak(
                            id = it.toString(),
                            autopost = providePageBreakerAutoPost(blocks = blocksObject),
                            defaultPrevLabel = providePrevLabelOnPageBreaker(blocks = blocksObject),
                            defaultNextLabel = provideNextLabelOnPageBreaker(blocks = blocksObject),
                            onLoadPrevButtonState = false,
                            onLoadNextButtonState = false,
                            layoutName = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject)
                        )

                        // Added in place, so the PageBreak sits after every field that precedes it
                        // in the layout id list.
                        layoutsSeparated.add(element = layout)
                    }
                   // Category and the field cases below read title, typeName and tooltip with
                   // getStringSafeOrEmpty, so a missing key becomes an empty string rather than a
                   // failure. Link and Multimedia take no tooltip. Only the properties object
                   // differs between types, and it is built by the matching provide method.
                   FormNomenclatureStandardization.LayoutsFilter.Category -> {
                        val layout = FormNomenclatureStandardization.Layouts.Categories(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideCategoriesLayoutProperties(blocksObject)
                        )

                        layoutsSeparated.add(element = layout)
                    }
                    // The contact properties keep only the element keys that ContactElements.map
                    // recognises; see provideContactProperties.
                    FormNomenclatureStandardization.LayoutsFilter.Contact -> {
                        val layout = FormNomenclatureStandardization.Layouts.Contact(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideContactProperties(blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    // Goal completion options are sorted by their numeric keys, with the nested
                    // value field kept as id.
                    FormNomenclatureStandardization.LayoutsFilter.GoalCompletionRate -> {
                        val layout = FormNomenclatureStandardization.Layouts.GoalCompletionRate(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideGoalCompletionRateLayoutProperties(blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    // A text area placeholder goes through providePlaceholder, so a boolean
                    // placeholder in the block yields null instead of text.
                    FormNomenclatureStandardization.LayoutsFilter.Textarea -> {
                        val textAreaLayout = FormNomenclatureStandardization.Layouts.TextArea(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideTextAreaProperties(blocks = blocksObject)
                        )
                        layoutsSeparated.add(element = textAreaLayout)

                    }
                    // Checkbox options and their extra options are either shuffled or sorted by
                    // integer key, depending on the block's randomize flag.
                    FormNomenclatureStandardization.LayoutsFilter.CheckBox -> {
                        val checkboxLayout = FormNomenclatureStandardization.Layouts.CheckBox(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideCheckBoxLayoutProperties(blocks = blocksObject)
                        )
                        layoutsSeparated.add(element = checkboxLayout)
                    }
                    // Dropdown options are always sorted by integer key; there is no randomize
                    // check for this type.
                    FormNomenclatureStandardization.LayoutsFilter.Dropdown -> {
                        val dropdownLayout = FormNomenclatureStandardization.Layouts.Dropdown(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideDropdownProperties(blocks = blocksObject)
                        )
                        layoutsSeparated.add(element = dropdownLayout)
                    }
                    // Customer effort options are ordered by converting each key to an Int and
                    // sorting ascending.
                    FormNomenclatureStandardization.LayoutsFilter.CustomerEffortScore -> {
                        val layout = FormNomenclatureStandardization.Layouts.CustomerEffortScore(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideCustomerEffortScoreLayoutProperties(blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    // The net promoter score reads only flags, reverseScore and the legend; it
                    // builds no option list.
                    FormNomenclatureStandardization.LayoutsFilter.NetPromoterScore -> {
                        val layout = FormNomenclatureStandardization.Layouts.NetPromoterScore(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideNetPromoterScoreLayoutProperties(blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    // Rating blocks are split a second time on properties.type, read by
                    // getRatingType. The four known rating types each get their own subtype and
                    // provider.
                    FormNomenclatureStandardization.LayoutsFilter.Rating -> {
                        when( FormNomenclatureStandardization.RatingLayoutTypes.map[getRatingType(blocks = blocksObject)]) {
                            FormNomenclatureStandardization.RatingLayoutTypes.NumericRating -> {
                                val layout = FormNomenclatureStandardization.Layouts.NumericRating(
                                    id = it.toString(),
                                    title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                                    typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                                    tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                                    properties = provideNumericRatingProperties(blocksObject)
                                )
                                layoutsSeparated.add(element = layout)
                            }
                            FormNomenclatureStandardization.RatingLayoutTypes.SmileyRating -> {
                                val layout = FormNomenclatureStandardization.Layouts.SmileyRating(
                                    id = it.toString(),
                                    title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                                    typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                                    tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                                    properties = provideSmileyRatingLayoutProperties(blocksObject)
                                )
                                layoutsSeparated.add(element = layout)
                            }
                            FormNomenclatureStandardization.RatingLayoutTypes.StarRating -> {
                                val layout = FormNomenclatureStandardization.Layouts.StarsRating(
                                    id = it.toString(),
                                    title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                                    typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                                    tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                                    properties = provideStarRatingLayoutProperties(blocksObject)
                                )
                                layoutsSeparated.add(element = layout)
                            }
                            FormNomenclatureStandardization.RatingLayoutTypes.BarRating -> {
                                val layout = FormNomenclatureStandardization.Layouts.BarRating(
                                    id = it.toString(),
                                    title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                                    typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                                    tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                                    properties = provideBarRatingLayoutProperties(blocksObject)
                                )
                                layoutsSeparated.add(element = layout)
                            }
                            // A rating type that RatingLayoutTypes.map does not hold lands here,
                            // so the rating block is dropped without an error.
                            null -> Unit
                        }
                    }
                    // Thumbs options are sorted by integer key, with showCaptions passed on as
                    // outerStyle.
                    FormNomenclatureStandardization.LayoutsFilter.Thumbs -> {
                        val layout = FormNomenclatureStandardization.Layouts.Thumbs(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideThumbsLayoutProperties(blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    // The single line input's format is mapped to an InputFormats value; an
                    // unknown or missing format gives null.
                    FormNomenclatureStandardization.LayoutsFilter.SingleLineInput -> {
                        val layout = FormNomenclatureStandardization.Layouts.SingleLineInput(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideSingleLineInputLayoutProperties(blocks = blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    // The radio button block is built as CustomRadioButton, with main and extra
                    // options parsed the same way as the checkbox.
                    FormNomenclatureStandardization.LayoutsFilter.RadioButton -> {
                        val layout = FormNomenclatureStandardization.Layouts.CustomRadioButton(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideCustomRadioButtonLayoutProperties(blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    // The screenshot labels are prefixed with a fixed glyph and a space in
                    // provideScreenShotLayoutProperties.
                    FormNomenclatureStandardization.LayoutsFilter.ScreenShot -> {
                        val layout = FormNomenclatureStandardization.Layouts.ScreenShot(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            tooltip = getStringSafeOrEmpty(stringName = "tooltip", jsonObject = blocksObject),
                            properties = provideScreenShotLayoutProperties(blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    // Link and Multimedia are built without a tooltip; all of their content is in
                    // the properties.
                    FormNomenclatureStandardization.LayoutsFilter.Link -> {
                        val layout = FormNomenclatureStandardization.Layouts.Link(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            properties = provideLinkComponentProperties(blocks = blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    FormNomenclatureStandardization.LayoutsFilter.Multimedia -> {
                        val layout = FormNomenclatureStandardization.Layouts.Multimedia(
                            id = it.toString(),
                            title = getStringSafeOrEmpty(stringName = "title", jsonObject = blocksObject),
                            typeName = getStringSafeOrEmpty(stringName = "typeName", jsonObject = blocksObject),
                            properties = provideMultiMediaProperties(blocks = blocksObject)
                        )
                        layoutsSeparated.add(element = layout)
                    }
                    // Blocks with an unknown typeName are skipped here. They never reach a page
                    // and do not count toward the empty-form check below.
                    null -> Unit
                }

            }
            //
            // finalizing the parser logic.
            //
            val listFormsSections = transformLayoutListToLayoutsSeparatedByPageBreakers(layoutsList = layoutsSeparated)
            // phoneObjectOnForm holds the form's Text object, parsed from formParams.text; it is
            // null when the form has no text.
            val phoneObjectOnForm = provideTextObject(
                formParams = formParams
            )
            // Only the stream title is carried into this object; trackUrl and language stay null.
            val formObjectOnForm = provideFormObject(
                formParams = formParams
            )
            //
            // providing constant values like surveyKey and trigger value..
            //
            val requiredMessage = phoneObjectOnForm?.errors?.required
            // Stream properties and the survey key are copied straight from the domain form
            // without checks.
            val streamProperties = provideStreamProperties(formParams = formParams)
            val surveyKey = formParams.surveyKey
            // The trigger needs a second database query, for a rule stored under the same form
            // key; it is null when no rule exists.
            val triggerType = provideTriggerType(formKey = formKey)

            // FormParameters bundles the values shared by every page; the last positional argument
            // is passed as a fixed false.
            val formParametersObject = FormNomenclatureStandardization.FormParameters(
                formProperties = formObjectOnForm,
                text = phoneObjectOnForm,
                requiredText = requiredMessage,
                streamProperties = streamProperties,
                surveyKey = surveyKey,
                triggerValue = triggerType,
                false
            )
            //
            // form data pre validation into the Error entity
            //
            if (layoutsSeparated.isEmpty()) return FormData.Error(exception = createGenericException("This form does not contains any block, therefore is an empty form."))
            //
            // configuring theme for the Success result.
            //
            val alterTheme = formParams.themeCustom.getTheme(theme = formParams.theme ?: "" )
            // On success, data holds the pages in form order, form holds the shared parameters,
            // and theme holds what getTheme derives from themeCustom and the theme name.
            return FormData.Success(
                data = listFormsSections,
                form = formParametersObject,
                theme = alterTheme
            )
        }catch (e : Exception){
            // The stack trace goes to standard error, and the exception's message, or an empty
            // string when it has none, becomes the Error's message.
            e.printStackTrace()
            return FormData.Error(
                exception = createGenericException(e.message ?: "")
            )
        }
    }


    /**
     * Returns the form's stream properties, or null when the form or that field is null.
     */
    private fun provideStreamProperties(formParams : Form?) : StreamProperties? = formParams?.streamProperties

    /**
     * Runs a suspend query for a rule by form key, maps the row to the domain, and keeps only its
     * trigger; a missing row gives null.
     */
    private suspend fun provideTriggerType(formKey : String) : String? =  dao.searchForExistingRuleIdWithFormKey( key = formKey )?.toDomain()?.trigger ?: null

    private fun provideTextObject(formParams : Form) : Text? {
        // A null text gives null without calling Gson. Otherwise the text is deserialized into
        // Text with the Gson instance held by DatabaseModule.
        return formParams.text?.let { DatabaseModule.gson.fromJson(it, Text::class.java) }
    }

    /**
     * The fully qualified name tells the data-layer Form built here apart from the domain Form
     * passed in.
     */
    private fun provideFormObject(formParams : Form) : com.oblanor.android_sdk_web.data.models.form.Form {
        return com.oblanor.android_sdk_web.data.models.form.Form(
            trackUrl = null,
            language = null,
            title = formParams.streamProperties?.title
        )
    }

    //
    // Layout parsing Methods
    //

    private fun getRatingType(blocks : JSONObject?) : String {
        // Reads properties.type and gives an empty string when properties or type is missing;
        // invoke then looks the result up in RatingLayoutTypes.map.
        return blocks?.getJSONObjectSafe(name = "properties")?.getStringSafeOrEmpty(name = "type") ?: ""
    }

    private fun providePageBreakerAutoPost(blocks : JSONObject) : Boolean {
        // Gives false when properties is missing or autopost is missing or not a boolean.
        return blocks.getJSONObjectSafe(name = "properties")?.getBooleanSafe(booleanName = "autopost")
            ?: false
    }

    private fun providePageStarterDescription(blocks : JSONObject) : LayoutProperties {
        // properties may be null here. The nullable-receiver helpers then return an empty
        // description and hide_on_init false instead of throwing.
        val properties = blocks.getJSONObjectSafe(name = "properties")
        return LayoutProperties(
            subTitle = properties.getStringSafeOrEmpty(name = "description"),
            hideOnInit = properties.getBooleanSafe(booleanName = "hide_on_init")
        )
    }

    private fun providePrevLabelOnPageBreaker(blocks : JSONObject) : String {
        // A missing properties object or prevLabel gives an empty string, so the PageBreak is
        // still built.
        return blocks.getJSONObjectSafe(name = "properties")?.getStringSafeOrEmpty(name = "prevLabel") ?: ""
    }

    private fun provideNextLabelOnPageBreaker(blocks : JSONObject) : String {
        // Same rule as the previous label: a missing properties object or nextLabel gives an empty
        // string.
        return blocks.getJSONObjectSafe(name = "properties")?.getStringSafeOrEmpty(name = "nextLabel") ?: ""
    }


    /**
     * Cuts the flat layout list into pages. Trace for [A, B, PageBreak, C, D], whose last index is
     * 4: A and B are held, the PageBreak is added, and [A, B, PageBreak] is emitted. C is held at
     * index 3. D is at index 4, which equals the last index, so setPagination emits [C, D]. The
     * result has two pages. A list with no break, such as [A, B], comes out as the single page [A,
     * B].
     */
    private fun transformLayoutListToLayoutsSeparatedByPageBreakers(
        layoutsList : MutableList<FormNomenclatureStandardization.Layouts>
        ) : List<FormNomenclatureStandardization.FormDataStructure> {

        // Collects finished pages. layoutsSeparated, declared next, is the page being built, and
        // setPagination reads and changes it too.
        val listOfLayoutsSectionedByPageBreaker = mutableListOf<FormNomenclatureStandardization.FormDataStructure>()
        val layoutsSeparated = mutableListOf<FormNomenclatureStandardization.Layouts>()

        // forEachIndexed supplies the index that setPagination compares with the last position.
        layoutsList.forEachIndexed { index, layout ->
            when(layout){
                is FormNomenclatureStandardization.Layouts.PageBreak -> {
                    layoutsSeparated.add(element = layout)
                    // The page is copied with toMutableList before clear() runs. Without the copy,
                    // the emitted page and the working list would be one object, and clearing
                    // would empty the page just stored.
                    listOfLayoutsSectionedByPageBreaker.addAll(elements = listOf(
                        FormNomenclatureStandardization.FormDataStructure(data = layoutsSeparated.toMutableList())
                    ))
                    // Clearing starts the next page right after the PageBreak, so the following
                    // layouts open a new list.
                    layoutsSeparated.clear()
                }
                else -> {
                    // Size minus one is the last index, so setPagination can tell when the current
                    // layout is the final element of the whole list.
                    setPagination(
                        layoutListSize = layoutsList.size - 1,
                        index = index,
                        layoutsSeparated = layoutsSeparated,
                        listOfLayoutsSectionedByPageBreaker = listOfLayoutsSectionedByPageBreaker,
                        layout = layout
                    )
                }
            }
        }

        // Any non-empty input has emitted at least one page by now. The last element is either a
        // PageBreak or closes the page in setPagination. So this branch runs only for an empty
        // input and adds one page holding the empty working list.
        if (listOfLayoutsSectionedByPageBreaker.isEmpty()){
            listOfLayoutsSectionedByPageBreaker.add(element = FormNomenclatureStandardization.FormDataStructure(data = layoutsSeparated))
        }

        return  listOfLayoutsSectionedByPageBreaker
    }

    /**
     * Appends a non-PageBreak layout to the current page. When the layout is also the final
     * element of the whole list, the method emits that page and clears the working list. With five
     * layouts, layoutListSize is 4, so only index 4 closes the page. A trailing PageBreak never
     * gets here, because invoke's caller handles it in the PageBreak branch.
     */
    private fun setPagination(
        layoutListSize : Int, index : Int,
        layoutsSeparated : MutableList<FormNomenclatureStandardization.Layouts>,
        listOfLayoutsSectionedByPageBreaker : MutableList<FormNomenclatureStandardization.FormDataStructure>,
        layout : FormNomenclatureStandardization.Layouts

        ){
        // Only the last element of the list triggers this branch. Earlier non-break layouts simply
        // accumulate until a PageBreak or the end of the list.
        if (layoutListSize == index){
            layoutsSeparated.add(element = layout)
            // The page is copied before the clear below, for the same reason as in the PageBreak
            // branch.
            listOfLayoutsSectionedByPageBreaker
                .addAll(elements = listOf(FormNomenclatureStandardization.FormDataStructure(data = layoutsSeparated.toMutableList())))
            layoutsSeparated.clear()
        }else layoutsSeparated.add(element = layout)
    }

    /**
     * Builds star rating properties. The scale is 0 when the key is missing or not an integer, and
     * null only when properties itself is missing. showCaptions is returned as outerStyle. Each
     * key under properties.elements becomes an Elements value with its nested label, kept in the
     * order keys() yields them, with no sorting.
     */
    private fun provideStarRatingLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elementsObject = propertiesObject?.getJSONObjectSafe(name = "elements")
        val elementsList = mutableListOf<Elements>()

        val scale = propertiesObject?.getIntegerSafe(name = "scale")
        val type = propertiesObject?.getStringSafeOrEmpty(name = "type")
        // getLegendObject already catches its own errors, so this outer try only adds a second
        // null fallback.
        val legend = try {
            getLegendObject(properties = propertiesObject)
        }catch (e : Exception){
            null
        }
        val showCaptions = propertiesObject?.getBooleanSafe(booleanName = "showCaptions" )
        val required = propertiesObject?.getBooleanSafe(booleanName = "required" )
        val hideOnInit = propertiesObject?.getBooleanSafe(booleanName = "hide_on_init" )

        //generating elements object list.
        val keysObject = elementsObject?.keys()
        // Each key becomes the element's value. A key whose value is not an object still produces
        // an element, with an empty label.
        keysObject?.forEach {
            val elementObject = elementsObject.getJSONObjectSafe(name = it)
            Elements(
                value = it,
                label = elementObject?.getStringSafeOrEmpty(name = "label")
            ).let(elementsList::add)
        }

        return LayoutProperties(
            scale = scale ,
            type = type,
            legend = legend,
            outerStyle = showCaptions,
            elements = elementsList,
            required = required,
            hideOnInit = hideOnInit
        )

    }

    /**
     * Keeps only the entries under elements whose key ContactElements.map knows, and builds each
     * one into its matching ContactElements subtype from the entry's own JSON. Unknown keys reach
     * the else branch, give null, and are not added. business_only defaults to false when absent.
     */
    private fun provideContactProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elementObject = propertiesObject?.getJSONObjectSafe(name = "elements")
        val elementsList = mutableListOf<FormNomenclatureStandardization.ContactElements>()

        val businessOnly = propertiesObject?.getBooleanSafe(booleanName = "business_only")
        //generating elements object list.
        val keysObject = elementObject?.keys()
        // With no elements object the list stays empty, and only businessOnly carries data.
        if (elementObject != null) {
            keysObject?.forEach {
             // The mapped entry is matched by its subtype with is. Each branch then creates a
             // fresh instance filled from the entry's JSON instead of reusing the mapped value.
             val contactElement = FormNomenclatureStandardization.ContactElements.map[it]
                when(contactElement){
                    is FormNomenclatureStandardization.ContactElements.AlternatePhone -> {
                        // Each flag defaults to false and each text to an empty string when the
                        // nested object or key is missing.
                        val phoneObject = elementObject.getJSONObjectSafe(name = it)
                        FormNomenclatureStandardization.ContactElements.AlternatePhone(
                            format = phoneObject.getStringSafeOrEmpty(name = "format"),
                            required = phoneObject.getBooleanSafe(booleanName = "required"),
                            placeholder = phoneObject.getStringSafeOrEmpty(name = "placeholder"),
                            show = phoneObject.getBooleanSafe(booleanName = "show"),
                        )
                    }
                    is FormNomenclatureStandardization.ContactElements.Email -> {
                        val emailObject = elementObject.getJSONObjectSafe(name = it)
                        FormNomenclatureStandardization.ContactElements.Email(
                            format = emailObject.getStringSafeOrEmpty(name = "format"),
                            required = emailObject.getBooleanSafe(booleanName = "required"),
                            placeholder = emailObject.getStringSafeOrEmpty(name = "placeholder"),
                            show = emailObject.getBooleanSafe(booleanName = "show"),
                        )
                    }
                    is FormNomenclatureStandardization.ContactElements.Name -> {
                        // The name entry also carries the first and last name placeholders and the
                        // combine flag.
                        val nameObject = elementObject.getJSONObjectSafe(name = it)
                        FormNomenclatureStandardization.ContactElements.Name(
                            subElements = provideContactSubElementsObject(nameObject = nameObject),
                            required = nameObject.getBooleanSafe(booleanName = "required"),
                            combine = nameObject.getBooleanSafe(booleanName = "combine"),
                            show = nameObject.getBooleanSafe(booleanName = "show"),
                            placeholder = nameObject.getStringSafeOrEmpty(name = "placeholder"),
                        )
                    }
                    is FormNomenclatureStandardization.ContactElements.Phone -> {
                        // A phone entry is read the same way as the alternate phone: format,
                        // placeholder and the required and show flags.
                        val phoneObject = elementObject.getJSONObjectSafe(name = it)
                        FormNomenclatureStandardization.ContactElements.Phone(
                            format = phoneObject.getStringSafeOrEmpty(name = "format"),
                            required = phoneObject.getBooleanSafe(booleanName = "required"),
                            placeholder = phoneObject.getStringSafeOrEmpty(name = "placeholder"),
                            show = phoneObject.getBooleanSafe(booleanName = "show"),
                        )
                    }
                    is FormNomenclatureStandardization.ContactElements.Title -> {
                       val titleObject = elementObject.getJSONObjectSafe(name = "title")
                        FormNomenclatureStandardization.ContactElements.Title(
                            required = titleObject.getBooleanSafe(booleanName = "required"),
                            placeholder = titleObject.getStringSafeOrEmpty(name = "placeholder"),
                            options = provideTitleOptionsList(titleObject = titleObject),
                            show = titleObject.getBooleanSafe(booleanName = "show"),
                        )
                    }
                    else -> null
                }?.let(elementsList::add)
            }
        }


        return  LayoutProperties(
            businessOnly = businessOnly,
            contactElementsProperties = elementsList,
        )
    }

    /**
     * Option texts are the values of the options object, taken in keys() order; the keys
     * themselves are discarded. A missing options object gives an empty list.
     */
    private fun provideTitleOptionsList(titleObject : JSONObject?) : List<String> {
        val optionObject = titleObject?.getJSONObjectSafe(name = "options")
        val titles = mutableListOf<String>()

        // getStringSafeOrEmpty never throws, so a non-string option still adds an entry, empty or
        // converted to text.
        optionObject?.keys()?.forEach {
           optionObject.getStringSafeOrEmpty(name = it).let(titles::add)
        }

        return titles
    }

    private fun provideContactSubElementsObject(nameObject : JSONObject?) : NameSubElements {

        // Each lookup tolerates a null parent, so a name entry without subelements still yields
        // both sub-elements, each with an empty placeholder.
        val subElementsObject = nameObject.getJSONObjectSafe(name = "subelements")
        val lastNameSubElementObject = subElementsObject.getJSONObjectSafe(name = "lastname")
        val firstNameSubElementObject = subElementsObject.getJSONObjectSafe(name = "firstname")


        return NameSubElements(
            lastNameSubElement = LastName(
                placeholder = getStringSafeOrEmpty(stringName = "placeholder", jsonObject = lastNameSubElementObject)
            ),
            firstNameSubElement = FirstName(
                placeholder = getStringSafeOrEmpty(stringName = "placeholder", jsonObject = firstNameSubElementObject)
            )
        )
    }

    /**
     * Text area properties: value is the initial text, and the placeholder goes through
     * providePlaceholder. Both flags default to false when properties is missing.
     */
    private fun provideTextAreaProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")

        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val placeholder = providePlaceholder(defaultProperties = propertiesObject)
        val value = propertiesObject.getStringSafeOrEmpty(name = "value")

        return LayoutProperties(
            required = required,
            hideOnInit = hideOnInit,
            placeHolder = placeholder,
            value = value
        )
    }

    // a boolean placeholder means there is no placeholder text
    private fun providePlaceholder(defaultProperties : JSONObject?) : String? {
        // Missing properties give null here, where the other readers in this class give an empty
        // string.
        if (defaultProperties == null) return null
        return try {
            // org.json's getBoolean also accepts the strings true and false in any letter case. A
            // placeholder whose text is one of those words is therefore also treated as a boolean
            // and yields null.
            defaultProperties.getBoolean("placeholder")
            null
        }catch (e : Exception){
            try {
                // A non-boolean placeholder is returned as text, and a missing key gives an empty
                // string.
                defaultProperties.getStringSafeOrEmpty(name = "placeholder")
            }catch (e : Exception){
                null
            }
        }
    }

    /**
     * Builds category options with value, label and icon from each key under elements, plus the
     * display flags. The order is shuffled or sorted, depending on randomize.
     */
    private fun provideCategoriesLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elementsObject = propertiesObject?.getJSONObjectSafe(name = "elements")
        val elementsList = mutableListOf<Elements>()

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val hideSelectedCheckMark = propertiesObject.getBooleanSafe(booleanName = "hideSelectedCheck")
        val showAsButtons = propertiesObject.getBooleanSafe(booleanName = "show_as_buttons")

        //generating elements object list.
        elementsObject?.keys()?.forEach {
            val element = elementsObject.getJSONObjectSafe(name = it)
            Elements(
                value = it,
                label = element.getStringSafeOrEmpty(name = "label"),
                icon = element.getStringSafeOrEmpty(name = "icon")
            ).let(elementsList::add)
        }

        // With randomize true, the order is shuffled on each parse, so two loads of the same form
        // can differ. Otherwise the keys are sorted as integers: keys 10, 2 and 1 come out as 1,
        // 2, 10, not the string order 1, 10, 2. A non-numeric key makes toInt throw, and invoke's
        // catch turns that into an Error for the whole form. Zero or one element skips the sort.
        if (propertiesObject?.getBooleanSafe(booleanName = "randomize") == true){
            elementsList.shuffle()
        } else if (elementsList.size > 1) elementsList.sortBy { it.value?.toInt() }

        return LayoutProperties(
            elements = elementsList,
            hideOnInit = hideOnInit,
            hiddenSelectedCheck = hideSelectedCheckMark,
            showAsButtons = showAsButtons,
            required = required
        )

    }

    /**
     * Builds dropdown options from the keys under elements and always sorts them by integer key.
     * The placeholder is read directly with getStringSafeOrEmpty, not through providePlaceholder,
     * so a boolean placeholder comes back as its text.
     */
    private fun provideDropdownProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elementsObject = propertiesObject?.getJSONObjectSafe(name = "elements")
        val elementsList = mutableListOf<Elements>()

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val placeholder = propertiesObject.getStringSafeOrEmpty(name = "placeholder")

        //generating elements object list.
        elementsObject?.keys()?.forEach {
            val element = elementsObject.getJSONObjectSafe(name = it)
            Elements(
                value = it,
                label = element.getStringSafeOrEmpty(name = "label")
            ).let(elementsList::add)
        }

        // The keys must parse as Int here too, or the exception fails the whole form in invoke.
        if (elementsList.size > 1) elementsList
            .sortBy { it.value?.toInt() }

        return LayoutProperties(
            elements = elementsList,
            hideOnInit = hideOnInit,
            placeHolder = placeholder,
            required = required
        )

    }

    /**
     * Builds numeric rating properties. scale is 0 when the key is missing and null when
     * properties is missing. The legend is null when the legend object or either of its texts is
     * missing. includeZero defaults to false.
     */
    private fun provideNumericRatingProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val scale = propertiesObject?.getIntegerSafe(name = "scale")
        val type = propertiesObject.getStringSafeOrEmpty(name = "type")
        val legend = getLegendObject(properties = propertiesObject)
        val includesZero = propertiesObject.getBooleanSafe(booleanName = "includeZero")


        return LayoutProperties(
            hideOnInit = hideOnInit,
            required = required,
            scale = scale,
            type = type,
            legend = legend,
            includesZero = includesZero
        )
    }

    /**
     * Builds smiley rating properties. The options come from properties.emoji rather than elements
     * and are returned as emojiElements, in keys() order with no sort.
     */
    private fun provideSmileyRatingLayoutProperties(blocks : JSONObject?) : LayoutProperties {

        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elementsObject = propertiesObject?.getJSONObjectSafe(name = "emoji")
        val elementsList = mutableListOf<Elements>()

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val legend = getLegendObject(properties = propertiesObject)
        val type = propertiesObject.getStringSafeOrEmpty(name = "type")
        // showCaptions is passed on as outerStyle, as in the star and customer effort ratings.
        val showCaptions = propertiesObject.getBooleanSafe(booleanName = "showCaptions")

        //generating elements object list.
        elementsObject?.keys()?.forEach {
            val element = elementsObject.getJSONObjectSafe(name = it)
            Elements(
                value = it,
                label = element.getStringSafeOrEmpty(name = "label")
            ).let(elementsList::add)
        }


        return LayoutProperties(
            emojiElements = elementsList,
            hideOnInit = hideOnInit,
            required = required,
            type = type,
            legend = legend,
            outerStyle = showCaptions
        )
    }

    /**
     * A bar rating reads only its flags, type and legend; no scale or option list is built for it.
     */
    private fun provideBarRatingLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val type = propertiesObject.getStringSafeOrEmpty(name = "type")
        val legend = getLegendObject(properties = propertiesObject)


        return LayoutProperties(
            hideOnInit = hideOnInit,
            required = required,
            type = type,
            legend = legend
        )
    }

    /**
     * Builds net promoter score properties: the flags, reverseScore and the legend, with no option
     * list.
     */
    private fun provideNetPromoterScoreLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val legend = getLegendObject(properties = propertiesObject)
        val reverseScore = propertiesObject.getBooleanSafe(booleanName = "reverseScore")

        return LayoutProperties(
            hideOnInit = hideOnInit,
            required = required,
            reverseScore = reverseScore,
            legend = legend
        )

    }

    /**
     * Builds customer effort properties. The element keys are converted to Int and sorted
     * ascending, so keys 3, 1 and 2 give 1, 2, 3. Each number is then turned back into a string to
     * find its object, and that string becomes the value. A non-numeric key makes toInt throw
     * inside the first loop, which fails the whole form in invoke.
     */
    private fun provideCustomerEffortScoreLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elementsObject = propertiesObject?.getJSONObjectSafe(name = "elements")
        val elementsList = mutableListOf< Elements >()
        val keys = mutableListOf<Int>()

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val type = propertiesObject.getStringSafeOrEmpty(name = "type")
        // The legend read is wrapped again so that any failure still leaves legend null and the
        // other properties intact.
        val legend = try { getLegendObject(properties = propertiesObject) }catch (e : Exception){ null }
        val reverseScore = propertiesObject.getBooleanSafe(booleanName = "reverseScore")
        val showCaptions = propertiesObject.getBooleanSafe(booleanName = "showCaptions")


        elementsObject?.keys()?.forEach {
            keys.add(element = it.toInt())
        }
        // Sorting the Int keys here, not the strings, gives numeric order even though the JSON
        // keys are text.
        keys.sort()
        keys.forEach layOut@{
            val elementObject = elementsObject?.getJSONObjectSafe(name = it.toString())
            Elements(
                value = it.toString(),
                label = elementObject.getStringSafeOrEmpty(name = "label")
            ).let(elementsList::add)
        }
        return LayoutProperties(
            hideOnInit = hideOnInit,
            required = required,
            type = type,
            legend = legend,
            outerStyle = showCaptions,
            reverseScore = reverseScore,
            elements = elementsList

        )
    }

    /**
     * Builds goal completion options. value holds the element's key, while id comes from the
     * nested value field, and icon and label are read alongside. There is no randomize branch.
     */
    private fun provideGoalCompletionRateLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elements = propertiesObject?.getJSONObjectSafe(name = "elements")
        val elementsList = mutableListOf<Elements>()

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val reverseScore = propertiesObject.getBooleanSafe(booleanName = "reverseScore")
        val hideSelectedCheck = propertiesObject.getBooleanSafe(booleanName = "hideSelectedCheck")
        val showAsButtons = propertiesObject.getBooleanSafe(booleanName = "show_as_buttons")

        elements?.keys()?.forEach {
            val elementObject = elements.getJSONObjectSafe(name = it.toString())
            Elements(
                value = it.toString(),
                label = elementObject.getStringSafeOrEmpty(name = "label"),
                icon = elementObject.getStringSafeOrEmpty(name = "icon"),
                id = elementObject.getStringSafeOrEmpty(name = "value")
            ).let(elementsList::add)
        }

        // Sort key: a null or empty value counts as 0, and any other value is parsed as Int. Here
        // the values are the keys, so keys 2 and 1 sort to 1, 2.
        if (elementsList.size > 1) elementsList.sortBy {
            if (it.value.isNullOrEmpty()) 0 else it.value?.toInt()
        }

        return LayoutProperties(
            hideOnInit = hideOnInit,
            required = required,
            reverseScore = reverseScore,
            elements = elementsList,
            hiddenSelectedCheck = hideSelectedCheck,
            showAsButtons = showAsButtons
        )
    }

    /**
     * Builds thumbs options with the same element shape and numeric sort as goal completion.
     * showCaptions is passed on as outerStyle, and no reverseScore is read.
     */
    private fun provideThumbsLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elements = propertiesObject?.getJSONObjectSafe(name = "elements")
        val elementsList = mutableListOf<Elements>()

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val showAsButtons = propertiesObject.getBooleanSafe(booleanName = "show_as_buttons")
        val showCaption = propertiesObject.getBooleanSafe(booleanName = "showCaptions")


        elements?.keys()?.forEach {
            val elementObject = elements.getJSONObjectSafe(name = it.toString())
            Elements(
                value = it.toString(),
                label = elementObject.getStringSafeOrEmpty(name = "label"),
                icon = elementObject.getStringSafeOrEmpty(name = "icon"),
                id = elementObject.getStringSafeOrEmpty(name = "value")
            ).let(elementsList::add)
        }

        if (elementsList.size > 1) elementsList.sortBy {
            if (it.value.isNullOrEmpty()) 0 else it.value?.toInt()
        }

        return LayoutProperties(
            hideOnInit = hideOnInit,
            required = required,
            elements = elementsList,
            showAsButtons = showAsButtons,
            outerStyle = showCaption
        )

    }

    /**
     * Builds single line input properties: the required and hide flags, the initial value, a
     * placeholder filtered through providePlaceholder, and the input format.
     */
    private fun provideSingleLineInputLayoutProperties( blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")

        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val placeholder = providePlaceholder(defaultProperties = propertiesObject)
        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val value = propertiesObject.getStringSafeOrEmpty(name = "value")
        // getString is called directly here, so a missing format throws and the catch gives null.
        // A format the InputFormats map does not hold also gives null.
        val format = try {
            FormNomenclatureStandardization.InputFormats.map[propertiesObject?.getString("format")]
        }catch (e : Exception){
            null
        }


        return LayoutProperties(
            required = required,
            placeHolder = placeholder,
            hideOnInit = hideOnInit,
            value = value,
            inputFormat = format

        )

    }

    /**
     * Builds radio button options and a separate list of extra options from elements_extra. Each
     * extra keeps its label and placeholder. The option_extra flag is passed on as optionExtra.
     */
    private fun provideCustomRadioButtonLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elements = propertiesObject?.getJSONObjectSafe(name = "elements")
        val extra = propertiesObject?.getJSONObjectSafe(name = "elements_extra")
        val elementsList = mutableListOf<Elements>()
        val extraList = mutableListOf<Elements>()

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val showAsButtons = propertiesObject.getBooleanSafe(booleanName = "show_as_buttons")
        val hideSelectedCheck = propertiesObject.getBooleanSafe(booleanName = "hideSelectedCheck")
        val elementExtra = propertiesObject.getBooleanSafe(booleanName = "option_extra")


        elements?.keys()?.forEach {
            val elementObject = elements.getJSONObjectSafe(name = it.toString())
            Elements(
                value = it.toString(),
                label = elementObject.getStringSafeOrEmpty(name = "label"),
                icon = elementObject.getStringSafeOrEmpty(name = "icon")
            ).let(elementsList::add)
        }

        // Extra options carry a placeholder instead of an icon.
        extra?.keys()?.forEach {
            val elementObject = extra.getJSONObjectSafe(name = it.toString())
            Elements(
                value = it.toString(),
                label = elementObject.getStringSafeOrEmpty(name = "label"),
                placeholder = elementObject.getStringSafeOrEmpty(name = "placeholder")
            ).let(extraList::add)
        }


        // When randomize is true, the two lists are shuffled independently, so their relative
        // order is not tied together. Otherwise both are sorted by integer key, and both need
        // numeric keys.
        if (propertiesObject?.getBooleanSafe(booleanName = "randomize") == true){
            elementsList.shuffle()
            extraList.shuffle()
        }else {
            if (elementsList.size > 1) elementsList.sortBy { it.value?.toInt() }
            if (extraList.size > 1) extraList.sortBy { it.value?.toInt() }
        }

        // An empty extras list is passed on as null rather than as an empty list.
        return  LayoutProperties(
            required = required,
            hideOnInit = hideOnInit,
            showAsButtons = showAsButtons,
            hiddenSelectedCheck = hideSelectedCheck,
            elementsExtra = extraList.let { if (it.isEmpty()) null else it},
            elements = elementsList,
            optionExtra = elementExtra
        )
    }

    /**
     * Builds screenshot properties: the required, upload and hide flags, a subtitle from
     * description, and the two button labels.
     */
    private fun provideScreenShotLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val allowUpload = propertiesObject.getBooleanSafe(booleanName = "allow_upload")
        val subTitle = propertiesObject.getStringSafeOrEmpty(name = "description")
        // Each label gets a fixed leading character and a space even when its key is missing, so
        // these two strings are never empty.
        val pickLabel = "\uf03e " + propertiesObject.getStringSafeOrEmpty(name = "pickLabel")
        val undoLabel = "\uf0e2 " + propertiesObject.getStringSafeOrEmpty(name = "undoLabel")
        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")


        // pickLabel is passed on as triggerInputLabel, and undoLabel as uploadInputLabel.
        return LayoutProperties(
            subTitle = subTitle,
            required = required,
            allowUpload = allowUpload,
            uploadInputLabel = undoLabel,
            triggerInputLabel = pickLabel,
            hideOnInit = hideOnInit

        )
    }

    /**
     * Builds checkbox options and extra options the same way as the radio button: main options
     * keep an icon, and extras keep a placeholder.
     */
    private fun provideCheckBoxLayoutProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val elementsObject = propertiesObject?.getJSONObjectSafe(name = "elements")
        var extraObjectSource : JSONObject? = null
        try {
            // getJSONObjectSafe already returns null on failure, so extraObjectSource stays null
            // when elements_extra is missing or not an object.
            extraObjectSource =  propertiesObject?.getJSONObjectSafe(name = "elements_extra")
        }catch (e : Exception){}
        val elementsList = mutableListOf<Elements>()
        val extraList = mutableListOf<Elements>()

        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")
        val required = propertiesObject.getBooleanSafe(booleanName = "required")
        val showAsButtons = propertiesObject.getBooleanSafe(booleanName = "show_as_buttons")
        val hideSelectedCheck = propertiesObject.getBooleanSafe(booleanName = "hideSelectedCheck")
        val elementExtra = propertiesObject.getBooleanSafe(booleanName = "option_extra")


        elementsObject?.keys()?.forEach {
            val elementObject = elementsObject.getJSONObjectSafe(name = it.toString())
            Elements(
                value = it.toString(),
                label = elementObject.getStringSafeOrEmpty(name = "label"),
                icon = elementObject.getStringSafeOrEmpty(name = "icon")
            ).let(elementsList::add)
        }

        // Each key of elements_extra becomes an extra option, and a non-object entry still adds
        // one with an empty label and placeholder.
        extraObjectSource?.keys()?.forEach {
            //getting elements_extra CheckboxExtra value
            val extraObject = extraObjectSource.getJSONObjectSafe(name = it.toString())
            Elements(
                value = it.toString(),
                label = extraObject.getStringSafeOrEmpty(name = "label"),
                placeholder = extraObject.getStringSafeOrEmpty(name = "placeholder")
            ).let(extraList::add)
        }



        // Shuffling again treats the two lists independently. Without randomize, both are sorted
        // by integer key, and a non-numeric key fails the whole form.
        if (propertiesObject?.getBooleanSafe(booleanName = "randomize") == true){
            elementsList.shuffle()
            extraList.shuffle()
        }else {
            if (elementsList.size > 1) elementsList.sortBy { it.value?.toInt() }
            if (extraList.size > 1) extraList.sortBy { it.value?.toInt() }
        }

        // elementsExtra is null when there are no extra options.
        return  LayoutProperties(
            required = required,
            hideOnInit = hideOnInit,
            showAsButtons = showAsButtons,
            hiddenSelectedCheck = hideSelectedCheck,
            elementsExtra = if (extraList.isNotEmpty()) extraList else null,
            elements = elementsList,
            optionExtra = elementExtra
        )

    }

    /**
     * Builds link properties, all read as strings that become empty when missing, plus the
     * show_as_buttons and hide_on_init flags.
     */
    private fun provideLinkComponentProperties(blocks : JSONObject?) : LayoutProperties {
        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val linkType = propertiesObject.getStringSafeOrEmpty(name = "linktype")
        val linkHref = propertiesObject.getStringSafeOrEmpty(name = "hyperlinkhref")
        val subTitle = propertiesObject.getStringSafeOrEmpty(name = "description")
        val plainText = propertiesObject.getStringSafeOrEmpty(name = "plaintext")
        val linkProtocol = propertiesObject.getStringSafeOrEmpty(name = "hyperlinkprotocol")
        // linktype_function is passed on as textButton.
        val textButton = propertiesObject.getStringSafeOrEmpty(name = "linktype_function")
        val hyperLinkText = propertiesObject.getStringSafeOrEmpty(name = "hyperlinktext")
        val showAsButtons = propertiesObject.getBooleanSafe(booleanName = "show_as_buttons")
        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")

        return LayoutProperties(
            showAsButtons = showAsButtons,
            hideOnInit = hideOnInit,
            linkType = linkType,
            linkHref = linkHref,
            subTitle = subTitle,
            plainText = plainText,
            linkProtocol = linkProtocol,
            textButton = textButton,
            hyperLinkText = hyperLinkText,
        )
    }

    /**
     * Builds multimedia properties. Every media field is read as a string, so a numeric size or
     * height arrives as its text form, because org.json's getString converts numbers to text.
     * hide_on_init defaults to false.
     */
    private fun provideMultiMediaProperties(blocks : JSONObject?) : LayoutProperties {

        val propertiesObject = blocks?.getJSONObjectSafe(name = "properties")
        val mediaWidthStatus = propertiesObject.getStringSafeOrEmpty(name = "media_width")
        val reactMedia = propertiesObject.getStringSafeOrEmpty(name = "react_media")
        val mediaSize = propertiesObject.getStringSafeOrEmpty(name = "media_size")
        val mediaType =propertiesObject.getStringSafeOrEmpty(name = "mediatype")
        val mediaAlign = propertiesObject.getStringSafeOrEmpty(name = "media_align")
        val mediaHeight = propertiesObject.getStringSafeOrEmpty(name = "media_height")
        // The location key is passed on as mediaLocation.
        val mediaLocation = propertiesObject.getStringSafeOrEmpty(name = "location")
        val hideOnInit = propertiesObject.getBooleanSafe(booleanName = "hide_on_init")

        return LayoutProperties(
            hideOnInit = hideOnInit,
            mediaWidth = mediaWidthStatus,
            reactToMedia = reactMedia,
            mediaSize = mediaSize,
            mediaType = mediaType,
            mediaAlign = mediaAlign,
            mediaHeight = mediaHeight,
            mediaLocation = mediaLocation
        )

    }

    //
    // JSON parsing helpers
    //

    /**
     * safe JSONObject getters.
     *
     * the main purpose of these helpers is to prevent malfunctions when reading specific data from the blocks
     * of the layoutList field, which can be modified at any time, so missing or wrong data here will not
     * crash the parsing.
     */
    private fun JSONObject?.getStringSafeOrNull(stringName : String) : String? {
        // Returns null for a null receiver or when getString throws, as it does for a missing key.
        // invoke uses it only for typeName, and a null sends the block to the null branch.
        if (this == null) return null
        return try {
            this.getString(stringName)
        }catch (e : Exception){
            null
        }
    }
    //"Localisations"
    private fun getStringSafeOrEmpty(stringName : String, jsonObject : JSONObject?, translatedJSONObject : JSONObject? = null) : String {
        // The lookup order is the translated object first, then the original object, then an empty
        // string. No call in this class passes translatedJSONObject, so the shown calls always
        // take the final block.
        if (translatedJSONObject != null){
            try {
                return  translatedJSONObject.getString(stringName)
            }catch (e : Exception){
                // When jsonObject is null, control falls through to the final return, which also
                // yields an empty string.
                if (jsonObject != null){
                    // falling back to the original string in case the translated one is not found.
                    try {
                        return jsonObject.getString(stringName)
                    }catch (e : Exception){
                        return ""
                    }
                }
            }
        }
        // in case the translated JSON is not provided we use the originalOne
        return try {
            jsonObject?.getString(stringName) ?: ""
        }catch (e : Exception){
            ""
        }
    }
    /**
     * This receiver form is the one used by the property providers. It returns an empty string for
     * a null receiver or any getString failure.
     */
    private fun JSONObject?.getStringSafeOrEmpty(name : String) : String {
        if (this == null) return ""
        return try {
            this.getString(name)
        }catch (e : Exception){
            ""
        }
    }
    /**
     * Returns null for a null receiver, a missing key or a value that is not an object, which lets
     * callers chain lookups through absent parents.
     */
    private fun JSONObject?.getJSONObjectSafe(name : String) : JSONObject? {
        if (this == null) return null
        return try {
            this.getJSONObject(name)
        }catch (e : Exception){
            null
        }
    }
    private fun JSONObject?.getJSONObjectSafe(name : String, fallbackJSONObject: JSONObject?) : JSONObject? {
        return try {
            this!!.getJSONObject(name)
        }catch (e : Exception){
            fallbackJSONObject
        }
    }

    /**
     * Gives false for a null receiver or a missing or unparsable value. Like getBoolean, it also
     * accepts the strings true and false.
     */
    private fun JSONObject?.getBooleanSafe(booleanName: String) : Boolean {
        if (this == null) return false
        return try {
            this.getBoolean(booleanName)
        }catch (e : Exception){
            false
        }
    }

    /**
     * The receiver is not nullable, so callers use ?. and get null when properties is missing, but
     * 0 when only the key is missing. getInt also parses numeric strings and truncates decimals,
     * so a scale of 4.7 reads as 4.
     */
    private fun JSONObject.getIntegerSafe(name : String) : Int {
        return try {
            this.getInt(name)
        }catch (e : Exception){
            0
        }
    }

    private fun <T> JSONObject?.toGson(clazz : Class<T>) : T {
        return Gson().fromJson(this.toString(), clazz)
    }

    private fun Any?.toJson() : JSONObject {
        return if (this == null) JSONObject()
        else JSONObject(Gson().toJson(this))
    }

    //
    // legend object provider on dif types
    //
    private fun getLegendObject(properties : JSONObject?) : Legend? {
        // Both texts use getString, which throws on a missing key, so a legend lacking legendHigh
        // or legendLow gives null. A missing legend object also throws and gives null. A null
        // properties short-circuits instead: legendObject is null and a Legend with both fields
        // null is returned.
        return try {
            val legendObject = properties?.getJSONObject(/* name = */ "legend")
            Legend(
                high = legendObject?.getString(/* name = */ "legendHigh"),
                low = legendObject?.getString(/* name = */ "legendLow")
            )
        } catch (e : Exception){
           null
        }

    }
}

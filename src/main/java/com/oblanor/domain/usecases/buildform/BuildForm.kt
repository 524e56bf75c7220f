/*
 * Turns a Form model into an ordered list of displayable layouts plus the form-level parameters,
 * and wraps the outcome in a BuildFormDataResult. invoke walks form.layout in order and looks each
 * id up in the form's blocks. It picks a Layouts variant from the block's typeName, or for ratings
 * from properties.type, and has ComponentBuilder fill titles, properties and block rules for the
 * chosen language. After the loop it builds FormParameters, refuses an empty result, and hands the
 * flat list back to ComponentBuilder to be grouped by page breakers. Any exception along the way
 * is caught and reported as a BuildingError rather than thrown to the caller.
 */
package com.oblanor.domain.usecases.buildform

import com.google.gson.Gson
import com.oblanor.domain.events.BuildFormDataResult
import com.oblanor.domain.exceptions.createGenericException
import com.oblanor.domain.extensions.getJsonObjectSafe
import com.oblanor.domain.extensions.getStringSafeOrNull
import com.oblanor.domain.extensions.getStringSafeOrEmpty
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormParameters
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.Layouts
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.LayoutsFilter
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.RatingLayoutTypes
import com.oblanor.domain.models.form.Form
import com.oblanor.domain.models.layout.ThemeVariant
import com.oblanor.domain.repos.components.ComponentBuilder
import org.json.JSONObject

/**
 * Holds no state besides the injected ComponentBuilder, so each invoke call starts from a fresh
 * layout list and calls can be repeated with different languages or trigger types.
 */
class BuildForm(
    private val componentBuilder: ComponentBuilder
) {
    /**
     * Returns Built only when every id in form.layout resolves to a block and at least one block
     * maps to a known layout type; otherwise it returns BuildingError. languageVariable is passed
     * unchanged to the per-block translation, form details and stream properties, and the literal
     * "default_lang" also switches the form text to its untranslated source.
     */
    operator fun invoke(
        form: Form,
        triggerType: String?,
        languageVariable: String
    ): BuildFormDataResult {
        // The try covers the whole build, so a failure in number conversion, JSON parsing or any
        // ComponentBuilder call becomes a BuildingError instead of propagating.
        return try {
            // Creating layout list.
            val layoutList = mutableListOf<FormNomenclatureStandardization.Layouts>()
            //Populate layouts list before the data is composed in the displayable layouts formatted in the method using the ComponentBuilder
            val layoutListData = form.layout
            // The order of form.layout fixes the order of layoutList and therefore the order
            // handed to the page-breaker grouping. An id listed twice is looked up twice and
            // appended twice, since nothing here removes duplicates.
            layoutListData.forEach {
                // The id goes through Int and is turned back into a string for the block lookup,
                // translation, block rules and the layout id, so all of these use the same decimal
                // key.
                val id = it.toInt()
                // form.blocks is serialized with Gson and reparsed into a JSONObject on every
                // iteration, and the block is fetched by its id string as key. With ten layout
                // entries the blocks are therefore serialized ten times.
                val block = JSONObject(Gson().toJson(form.blocks)).getJsonObjectSafe(id.toString())
                // forEach is inline, so this return leaves invoke itself and not just the current
                // iteration. One missing block fails the whole form, even when every other block
                // is valid.
                if (block == null) return BuildFormDataResult.BuildingError(createGenericException("Block doesn't exists."))

                // Block translation.
                val translation = componentBuilder
                    .getTranslatedBlock(
                        mappedLayoutID = id.toString(),
                        languageVariable = languageVariable,
                        translation = form.streamProperties?.translation
                    )

                // Block rules of the form, null when they can't be parsed.
                val blockRules = try {
                    // The form's block rules are reparsed for each block. The same object, or
                    // null, is passed to every provideBlockRules call, which picks the entry for
                    // the current id.
                    JSONObject(Gson().toJson(form.blockRules))
                } catch (e: Exception) {
                    // A parse failure is swallowed here, so blocks are still built and
                    // provideBlockRules receives null instead of aborting the form.
                    null
                }

                //Layout type of the block
                when (LayoutsFilter.map[block.getStringSafeOrNull("typeName")]) {

                    //Category layout
                    LayoutsFilter.Category -> {
                        // The layout kind is found by looking up the block's typeName in
                        // LayoutsFilter.map. A missing or unknown name yields null, falls to the
                        // final else and silently drops the block. Every branch adds its layout
                        // through also, so the value of the when itself is never used.
                        Layouts.Categories(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideCategoriesLayoutProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout ->
                            layoutList.add(layout)
                        }
                    }

                    //Page breaker layout
                    LayoutsFilter.PageBreak -> {
                        // Page breaks get no description or block rules.
                        Layouts.PageBreak(
                            id = id.toString(),
                            autoPost = componentBuilder.providePageBreakerAutoPost(block),
                            nextLabel = componentBuilder.provideNextLabelOnPageBreaker(
                                block, translation
                            ),
                            prevLabel = componentBuilder.providePreviousLabelOnPageBreaker(
                                block, translation
                            ),
                            title = "title".getStringSafeOrEmpty(block, translation)
                        ).also { layout -> layoutList.add(layout) }
                    }

                    //Section Breaker layout
                    LayoutsFilter.SectionBreak -> {
                        // Section breaks are always built with required set to false. Their
                        // properties come from providePageStarterDescription rather than a
                        // section-specific provider.
                        Layouts.SectionBreak(
                            id = id.toString(),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            required = false,
                            title = "title".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.providePageStarterDescription(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout ->
                            layoutList.add(layout)
                        }
                    }

                    //Rating type component
                    LayoutsFilter.Rating -> {
                        // Rating blocks share one typeName and are split again by the string
                        // getRatingType reads from properties.type. A subtype absent from
                        // RatingLayoutTypes.map reaches the inner else and the block is dropped
                        // without an error.
                        when (RatingLayoutTypes.map[getRatingType(block)]) {

                            //NumericRating layout
                            RatingLayoutTypes.NumericRating -> {
                                // Numeric ratings take their properties from
                                // provideNumericRatingProperties and otherwise fill the same id,
                                // title, typeName, tooltip and block rules as the other question
                                // types.
                                Layouts.NumericRating(
                                    id = id.toString(),
                                    title = "title".getStringSafeOrEmpty(block, translation),
                                    typeName = "typeName".getStringSafeOrEmpty(block, translation),
                                    tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                                    properties = componentBuilder.provideNumericRatingProperties(
                                        block, translation
                                    ),
                                    blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                                ).also { layout -> layoutList.add(layout) }
                            }

                            //StarRating layout
                            RatingLayoutTypes.StarRating -> {
                                // The StarRating subtype produces a Layouts.StarsRating, so the
                                // enum name and the layout class name differ by one letter.
                                Layouts.StarsRating(
                                    id = id.toString(),
                                    title = "title".getStringSafeOrEmpty(block, translation),
                                    typeName = "typeName".getStringSafeOrEmpty(block, translation),
                                    tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                                    properties = componentBuilder.provideStarRatingLayoutProperties(
                                        block, translation
                                    ),
                                    blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                                ).also { layout -> layoutList.add(layout) }
                            }

                            //SmileyRating layout
                            RatingLayoutTypes.SmileyRating -> {
                                // The smiley subtype follows the same pattern, with properties
                                // resolved through the translation for this block.
                                Layouts.SmileyRating(
                                    id = id.toString(),
                                    title = "title".getStringSafeOrEmpty(block, translation),
                                    typeName = "typeName".getStringSafeOrEmpty(block, translation),
                                    tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                                    properties = componentBuilder.provideSmileyRatingLayoutProperties(
                                        block, translation
                                    ),
                                    blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                                ).also { layout -> layoutList.add(layout) }
                            }

                            //BarRating layout
                            RatingLayoutTypes.BarRating -> {
                                // Bar ratings are the last known subtype, and any other
                                // properties.type value is discarded by the else that follows.
                                Layouts.BarRating(
                                    id = id.toString(),
                                    title = "title".getStringSafeOrEmpty(block, translation),
                                    typeName = "typeName".getStringSafeOrEmpty(block, translation),
                                    tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                                    properties = componentBuilder.provideBarRatingLayoutProperties(
                                        block, translation
                                    ),
                                    blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                                ).also { layout -> layoutList.add(layout) }
                            }

                            else -> {}
                        }
                    }

                    //TextArea type
                    LayoutsFilter.Textarea -> {
                        // Text areas, like most question types below, read title, typeName and
                        // tooltip from the block through the translation, so a translated value
                        // can replace the block's own text.
                        Layouts.TextArea(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideTextAreaProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    //Contact type
                    LayoutsFilter.Contact -> {
                        // Contact blocks get their input properties from provideContactProperties,
                        // with the same block rules lookup as the other types.
                        Layouts.Contact(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideContactProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // Dropdown type
                    LayoutsFilter.Dropdown -> {
                        // Dropdown options and labels come from provideDropdownProperties, which
                        // receives both the raw block and its translation.
                        Layouts.Dropdown(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideDropdownProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // NetPromoterScore
                    LayoutsFilter.NetPromoterScore -> {
                        // Net promoter score blocks have their own layout type, separate from the
                        // rating family above, and are chosen directly by typeName.
                        Layouts.NetPromoterScore(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideNetPromoterScoreLayoutProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // CustomerEffortScore
                    LayoutsFilter.CustomerEffortScore -> {
                        // Customer effort score is likewise a top-level typeName and not a rating
                        // subtype.
                        Layouts.CustomerEffortScore(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideCustomerEffortScoreLayoutProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // Goal completion rate
                    LayoutsFilter.GoalCompletionRate -> {
                        // Goal completion rate blocks follow the same construction pattern with
                        // their own properties provider.
                        Layouts.GoalCompletionRate(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideGoalCompletionRateLayoutProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // Thumbs
                    LayoutsFilter.Thumbs -> {
                        // Thumbs blocks are built the same way, with properties from
                        // provideThumbsLayoutProperties.
                        Layouts.Thumbs(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideThumbsLayoutProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // Single Line Input
                    LayoutsFilter.SingleLineInput -> {
                        // Single-line inputs get their properties from the single-line provider,
                        // which is given the translation as well.
                        Layouts.SingleLineInput(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideSingleLineInputLayoutProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // Radio button
                    LayoutsFilter.RadioButton -> {
                        // The RadioButton filter produces a Layouts.CustomRadioButton, with
                        // properties from the custom radio button provider.
                        Layouts.CustomRadioButton(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideCustomRadioButtonLayoutProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // Screenshot
                    LayoutsFilter.ScreenShot -> {
                        // Screenshot blocks are built like the other question types, including
                        // tooltip and block rules.
                        Layouts.ScreenShot(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideScreenShotLayoutProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // Check box
                    LayoutsFilter.CheckBox -> {
                        // Check boxes follow the shared pattern, and their properties come from
                        // provideCheckBoxLayoutProperties.
                        Layouts.CheckBox(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            tooltip = "tooltip".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideCheckBoxLayoutProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // Link type
                    LayoutsFilter.Link -> {
                        // Link layouts are built without a tooltip argument, unlike the question
                        // types above.
                        Layouts.Link(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideLinkComponentProperties(
                                block, translation
                            ),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    // Multimedia type
                    LayoutsFilter.Multimedia -> {
                        // Multimedia is the only branch whose properties provider gets the block
                        // alone and no translation, and it also sets no tooltip. A block of any
                        // type not matched above reaches the else and is skipped.
                        Layouts.Multimedia(
                            id = id.toString(),
                            title = "title".getStringSafeOrEmpty(block, translation),
                            typeName = "typeName".getStringSafeOrEmpty(block, translation),
                            properties = componentBuilder.provideMultiMediaProperties(block),
                            blockRules = componentBuilder.provideBlockRules(blockRules, id.toString())
                        ).also { layout -> layoutList.add(layout) }
                    }

                    else -> {}
                }
            }

            // We get the correct translation based on its language selection.
            // if we are on default_lang, we simply go directly to a fallback (Form's default values).
            val translation = if (languageVariable != "default_lang") {
                // This translation is the form-wide text object and is separate from the per-block
                // translation inside the loop. For any language other than default_lang it is
                // resolved through the translated provider.
                componentBuilder.provideTranslatedTextObject(
                    form = form,
                    languageVariable = languageVariable
                )
            } else {
                // Under default_lang the untranslated text object is used. If either provider
                // yields null, errorMessage in FormParameters also becomes null through the safe
                // calls on translation.
                componentBuilder.provideTextObject(form)
            }

            // Creating the base parameters for the form to be built.
            val formParameters = FormParameters(
                formDetails = componentBuilder.provideFormDetails(
                    form = form,
                    languageVariable = languageVariable
                ),
                text = translation,
                errorMessage = translation?.errors?.required,

                streamProperties = componentBuilder.provideStreamProperties(
                    form = form,
                    languageVariable = languageVariable
                ),
                sendOptions = form.sendOptions,

                surveyKey = form.surveyKey,
                triggerType = triggerType,
                useToggleTranslations = componentBuilder.provideBooleanToggleTranslation(
                    form = form
                ),
                languages = componentBuilder.provideLanguages(
                    form = form
                ),
                lightTheme = form.themeCustomLight,
                darkTheme = form.themeCustomDark,
                themeVariants = form.themeVariants.map { ThemeVariant(it.name, it.light, it.dark, it.osListener) },
            )

            // When no layouts are found we simply send an information informing it to the calling API's
            if (layoutList.isEmpty()) {
                // The check runs only after FormParameters has been built, so every provider call
                // above has already happened and its result is discarded. The list is empty when
                // form.layout is empty or when every block had an unmapped typeName or rating
                // subtype.
                return BuildFormDataResult.BuildingError(createGenericException("This form does not contain any block, therefore is an empty form."))
            }

            // Before we return the data's from the form, we must first make sure we transform it so we have all submodules formatted accordingly
            val layouts = componentBuilder.transformLayoutListToLayoutsSeparatedByPageBreakers(layoutList)

            // Built carries the grouped layouts, not the flat layoutList, together with the
            // parameters. themeVariants in those parameters are new ThemeVariant objects copied
            // field by field from name, light, dark and osListener.
            BuildFormDataResult.Built(layouts, formParameters)
        } catch (e: Exception) {
            // The stack trace is printed before conversion because the returned BuildingError
            // keeps only the message.
            e.printStackTrace()
            // An exception with a null message produces a BuildingError whose message is an empty
            // string.
            BuildFormDataResult.BuildingError(createGenericException(e.message ?: ""))
        }
    }

    /**
     * Reads the rating subtype from the block's nested properties object. Whatever string the
     * helper returns when properties or type is absent is still looked up in
     * RatingLayoutTypes.map, and a value not found there drops the block.
     */
    private fun getRatingType(blocks: JSONObject): String {
        val propertiesJson = blocks.getJsonObjectSafe("properties")
        return propertiesJson.getStringSafeOrEmpty("type")
    }
}

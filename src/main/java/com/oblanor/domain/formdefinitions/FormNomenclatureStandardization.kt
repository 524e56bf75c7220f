/*
 * Defines the form model vocabulary as types nested in one container class: form-level parameters,
 * a list of typed layout blocks, contact sub-fields, and sealed lookup types. Each lookup type
 * keeps a companion HashMap that turns a raw key string such as "select", "tel" or "emoji" into a
 * typed object. A lookup with an unknown key returns null. The maps are mutable, shared companion
 * state: a put or remove on one changes it for every caller. No call order is required.
 */
package com.oblanor.domain.formdefinitions

import com.oblanor.domain.models.form.submodels.BlockRules
import com.oblanor.domain.models.form.submodels.Language
import com.oblanor.domain.models.form.submodels.NameSubElements
import com.oblanor.domain.models.form.submodels.StreamProperties
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.layout.ThemeVariant
import com.oblanor.domain.models.submodels.FormDetails
import com.oblanor.domain.models.submodels.SendOptions
import com.oblanor.domain.models.submodels.Text

/**
 * Has no state or members of its own and only scopes the nested types, so they are referenced as
 * FormNomenclatureStandardization.Layouts and so on.
 */
class FormNomenclatureStandardization {

    /**
     * Only errorMessage and streamProperties have defaults, so every other argument must be passed
     * explicitly, even the nullable ones. The languages and themeVariants lists can't be null but
     * may be empty.
     */
    data class FormParameters(
        val formDetails: FormDetails?,
        val text: Text?,
        val errorMessage: String? = null,
        val streamProperties: StreamProperties? = null,
        val sendOptions: SendOptions?,
        val surveyKey: String?,
        val triggerType: String?,
        val useToggleTranslations: Boolean,
        val languages: List<Language>,
        val lightTheme: Theme,
        val darkTheme: Theme,
        val themeVariants: List<ThemeVariant>
    )

    /**
     * Wraps the parsed layout blocks in the order the list holds them.
     */
    data class FormDataStructure(
        val layouts: List<Layouts>,
    )

    /**
     * Every property of every subtype is nullable with a null default, which lets the companion
     * map hold no-argument instances.
     */
    sealed class ContactElements {
        /**
         * Phone and AlternatePhone have the same fields but are separate types, so a when-branch
         * or an equality check can tell them apart.
         */
        data class Phone(
            val format: String? = null,
            val required: Boolean? = null,
            val placeholder: String? = null,
            val show: Boolean? = null
        ) : ContactElements()

        data class AlternatePhone(
            val format:String? = null,
            val required: Boolean? = null,
            val placeholder: String? = null,
            val show: Boolean? = null
        ) : ContactElements()

        /**
         * Unlike the other contact fields, Title has no format and instead carries a nullable list
         * of options.
         */
        data class Title(
            val required: Boolean? = null,
            val placeholder: String? = null,
            val options: List<String>? = null,
            val show: Boolean? = null
        ) : ContactElements()

        /**
         * Name alone has subElements and a combine flag in addition to the shared required, show
         * and placeholder fields.
         */
        data class Name(
            val subElements: NameSubElements? = null,
            val required: Boolean? = null,
            val combine: Boolean? = null,
            val show: Boolean? = null,
            val placeholder: String? = null
        ) : ContactElements()

        data class Email(
            val format: String? = null,
            val required: Boolean? = null,
            val placeholder: String? = null,
            val show: Boolean? = null
        ) : ContactElements()

        /**
         * Each value is one shared default instance with all fields null. Its vals can't be
         * reassigned, and copy() returns a new object, leaving the map entry unchanged. The key
         * "phone2" selects AlternatePhone.
         */
        companion object {

            // A map from string representations to ContactElements.
            val map: HashMap<String, ContactElements> = hashMapOf(
                "phone2" to AlternatePhone(),
                "email" to Email(),
                "name" to Name(),
                "phone" to Phone(),
                "title" to Title()
            )
        }
    }


    /**
     * The layout block types a form can contain.
     */
    sealed class Layouts {
        /**
         * Most block types share the fields id, title, typeName, tooltip, properties and
         * blockRules. Data-class equality compares all of them, so two blocks with the same id but
         * different titles are unequal.
         */
        data class Contact(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        data class TextArea(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()


        /**
         * The key "radio" in LayoutsFilter.map pairs with this type through the filter object
         * RadioButton, despite the differing names.
         */
        data class CustomRadioButton(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        data class CheckBox(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()


        /**
         * The plural name differs from the filter object Category and its key "category".
         */
        data class Categories(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()


        data class ScreenShot(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        /**
         * Link has no tooltip and declares typeName before title, so positional arguments that
         * work for Contact would swap these two strings here. Named arguments avoid that.
         */
        data class Link(
            val id: String,
            val typeName: String,
            val title: String,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        /**
         * Multimedia has the same field order as Link, with typeName before title and no tooltip.
         */
        data class Multimedia(
            val id: String,
            val typeName: String,
            val title: String,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        data class SingleLineInput(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        /**
         * SectionBreak has a non-null required flag that must be passed, and it has no tooltip.
         */
        data class SectionBreak(
            val id: String,
            val typeName: String,
            val required: Boolean,
            val title: String,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        /**
         * StarsRating, NumericRating, BarRating and SmileyRating all map to the single filter
         * object Rating. The keys that tell them apart live in RatingLayoutTypes.map.
         */
        data class StarsRating(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        data class NumericRating(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) :
            Layouts()


        data class BarRating(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()


        data class SmileyRating(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()


        data class Thumbs(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        data class NetPromoterScore(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()


        data class CustomerEffortScore(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()


        data class GoalCompletionRate(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        data class Dropdown(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties?,
            val blockRules: BlockRules?
        ) : Layouts()

        /**
         * PageBreak is the only block without typeName, properties or blockRules. Every field
         * except id is nullable and defaults to null, so PageBreak(id) alone is valid.
         */
        data class PageBreak(
            val id: String,
            val autoPost: Boolean? = null,
            val nextLabel: String? = null,
            val required: Boolean? = null,
            val isFirst: Boolean? = null,
            val prevLabel: String? = null,
            val title: String? = null,
        ) : Layouts()
    }


    /**
     * Classifies raw block type keys into a coarser set than Layouts. For example, four rating
     * blocks share one Rating object.
     */
    sealed class LayoutsFilter {


        companion object {
            /**
             * Keys match exactly and are case-sensitive: map["select"] yields Dropdown, while
             * map["Select"] or map["dropdown"] yields null. There are 17 keys and 17 objects, and
             * each object appears once.
             */
            val map: HashMap<String, LayoutsFilter> = hashMapOf(
                "category" to Category,
                "textarea" to Textarea,
                "rating" to Rating,
                "page_break" to PageBreak,
                "section_break" to SectionBreak,
                "contact" to Contact,
                "select" to Dropdown,
                "nps" to NetPromoterScore,
                "ces" to CustomerEffortScore,
                "gcr" to GoalCompletionRate,
                "thumbs" to Thumbs,
                "input" to SingleLineInput,
                "radio" to RadioButton,
                "screenshot" to ScreenShot,
                "checkbox" to CheckBox,
                "link" to Link,
                "multimedia" to Multimedia
            )
        }

        /**
         * Data objects print their plain name (for example "Contact") from toString. A when
         * expression over this sealed class must cover every object, so adding a block type means
         * adding an object here, a map key, and a branch in each such when.
         */
        data object Contact : LayoutsFilter()
        data object Textarea : LayoutsFilter()
        data object RadioButton : LayoutsFilter()
        data object CheckBox : LayoutsFilter()
        data object Category : LayoutsFilter()
        data object ScreenShot : LayoutsFilter()
        data object Link : LayoutsFilter()
        data object Multimedia : LayoutsFilter()
        data object SingleLineInput : LayoutsFilter()
        data object SectionBreak : LayoutsFilter()
        /**
         * A single object stands for every rating style, and the style keys are resolved through
         * RatingLayoutTypes.
         */
        data object Rating : LayoutsFilter()
        data object Thumbs : LayoutsFilter()
        data object NetPromoterScore : LayoutsFilter()
        data object GoalCompletionRate : LayoutsFilter()
        data object CustomerEffortScore : LayoutsFilter()
        data object Dropdown : LayoutsFilter()
        data object PageBreak : LayoutsFilter()
    }


    /**
     * The names differ from the Layouts subclasses: StarRating here matches StarsRating there.
     */
    sealed class RatingLayoutTypes {
        data object StarRating : RatingLayoutTypes()
        data object NumericRating : RatingLayoutTypes()
        data object BarRating : RatingLayoutTypes()
        data object SmileyRating : RatingLayoutTypes()

        companion object {
            /**
             * The key "emoji" selects SmileyRating. Any key other than the four listed returns
             * null.
             */
            val map: HashMap<String, RatingLayoutTypes> = hashMapOf(
                "stars" to StarRating,
                "numeric" to NumericRating,
                "emoji" to SmileyRating,
                "bar" to BarRating
            )
        }
    }


    /**
     * Inside this sealed class, the name Text resolves to the nested object, not to the imported
     * Text model. FormParameters.text is declared outside it and still refers to the imported
     * model.
     */
    sealed class InputFormats {
        data object Date : InputFormats()
        data object Text : InputFormats()
        data object Email : InputFormats()
        data object Number : InputFormats()
        data object Phone : InputFormats()
        data object URL : InputFormats()

        companion object {
            /**
             * The key "tel" maps to Phone, and the other five keys match their object names in
             * lowercase. For example, map["url"] yields URL and map["phone"] yields null.
             */
            val map: HashMap<String, InputFormats> = hashMapOf(
                "date" to Date,
                "text" to Text,
                "email" to Email,
                "number" to Number,
                "tel" to Phone,
                "url" to URL
            )
        }
    }


}

/*
 * Translates raw form type strings such as "stars", "tel", "nps" or "phone2" into Kotlin types,
 * and defines the data shapes for a parsed form. Four sealed classes keep a companion `map` from a
 * raw string to a singleton object or a default instance, and `get` on any of these maps returns
 * null for an unknown key. `Layouts` holds one data class per element kind, and
 * `FormDataStructure` wraps a list of them. `FormParameters` gathers what is passed along with a
 * form: the form model, its text, the stream settings, the survey key and the trigger type.
 */
package com.oblanor.android_sdk_web.domain.definitions

import com.oblanor.android_sdk_web.data.models.form.Form
import com.oblanor.android_sdk_web.data.models.form.StreamProperties
import com.oblanor.android_sdk_web.data.models.form.Text
import com.oblanor.android_sdk_web.domain.model.LayoutProperties
import com.oblanor.android_sdk_web.domain.model.NameSubElements

class FormNomenclatureStandardization {
    /**
     * Marker objects for rating display styles; they carry no data, so only identity or type
     * checks tell them apart.
     */
    sealed class RatingLayoutTypes {
        companion object {
            /**
             * The names are not always the same: "emoji" resolves to SmileyRating. Because this is
             * a HashMap, iterating it does not follow the order written here.
             */
            val map = hashMapOf(
                ("stars" to StarRating),
                ("numeric" to NumericRating),
                ("emoji" to SmileyRating),
                ("bar" to BarRating),
            )
        }

        object StarRating : RatingLayoutTypes()

        object NumericRating : RatingLayoutTypes()
        object SmileyRating : RatingLayoutTypes()
        object BarRating : RatingLayoutTypes()
    }

    sealed class InputFormats {
        companion object {
            /**
             * "tel" resolves to Phone and "url" to URL. Inside InputFormats, the bare name Text
             * means InputFormats.Text, not the imported form Text model.
             */
            val map = hashMapOf(
                ("date" to Date),
                ("text" to Text),
                ("email" to Email),
                ("number" to Number),
                ("tel" to Phone),
                ("url" to URL),
            )

        }


        object Date : InputFormats()

        /**
         * Shadows the imported data-model Text wherever code sits inside InputFormats; code
         * outside this class has to write InputFormats.Text.
         */
        object Text : InputFormats()

        object Email : InputFormats()

        object Number : InputFormats()

        object Phone : InputFormats()

        object URL : InputFormats()

    }

    sealed class LayoutsFilter {
        companion object {
            /**
             * Holds 17 distinct keys. Several differ from their object names: "select" gives
             * Dropdown, "input" gives SingleLineInput, "radio" gives RadioButton and "nps" gives
             * NetPromoterScore.
             */
            val map = hashMapOf(
                ("category" to Category),
                ("textarea" to Textarea),
                ("rating" to Rating),
                ("page_break" to PageBreak),
                ("section_break" to SectionBreak),
                ("contact" to Contact),
                ("select" to Dropdown),
                ("nps" to NetPromoterScore),
                ("ces" to CustomerEffortScore),
                ("gcr" to GoalCompletionRate),
                ("thumbs" to Thumbs),
                ("input" to SingleLineInput),
                ("radio" to RadioButton),
                ("screenshot" to ScreenShot),
                ("checkbox" to CheckBox),
                ("link" to Link),
                ("multimedia" to Multimedia),
            )
        }


        object Category : LayoutsFilter()

        object Textarea : LayoutsFilter()

        /**
         * Only the single key "rating" maps here. Style names such as "stars" or "bar" are keys of
         * RatingLayoutTypes.map, not of this map.
         */
        object Rating : LayoutsFilter()

        object PageBreak : LayoutsFilter()
        object SectionBreak : LayoutsFilter()
        object Contact : LayoutsFilter()

        object Dropdown : LayoutsFilter()

        object NetPromoterScore : LayoutsFilter()

        object CustomerEffortScore : LayoutsFilter()

        object GoalCompletionRate : LayoutsFilter()

        object Thumbs : LayoutsFilter()

        object SingleLineInput : LayoutsFilter()


        object RadioButton : LayoutsFilter()


        object ScreenShot : LayoutsFilter()

        object CheckBox : LayoutsFilter()

        object Link : LayoutsFilter()
        object Multimedia : LayoutsFilter()

    }

    /**
     * One data class per element kind, so instances compare by value and can be changed with copy.
     * Most take id, title, typeName, an optional tooltip and LayoutProperties; PageBreak,
     * SectionBreak, Link and Multimedia break that pattern.
     */
    sealed class Layouts {

        data class Categories(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class StarsRating(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class TextArea(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        /**
         * Only id is required. There is no typeName or properties, and every other field defaults
         * to null, so PageBreak("p1") is a valid instance with nothing set.
         */
        data class PageBreak(
            val id: String,
            val autoPost: Boolean? = null,
            val nextLabel: String? = null,
            val required: Boolean? = null,
            val isFirst: Boolean? = null,
            val prevLabel: String? = null,
            val title: String? = null
        ) : Layouts()

        data class Contact(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class Dropdown(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class NumericRating(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class SmileyRating(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class BarRating(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class NetPromoterScore(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class CustomerEffortScore(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class GoalCompletionRate(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class Thumbs(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class SingleLineInput(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        /**
         * Named CustomRadioButton, while the matching filter object in LayoutsFilter is
         * RadioButton.
         */
        data class CustomRadioButton(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class ScreenShot(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        data class CheckBox(
            val id: String,
            val title: String,
            val typeName: String,
            val tooltip: String? = null,
            val properties: LayoutProperties
        ) : Layouts()

        /**
         * Unlike the other kinds, required is a non-null Boolean with no default, and there is no
         * tooltip.
         */
        data class SectionBreak(
            val id: String,
            val typeName: String,
            val required: Boolean,
            val title: String,
            val properties: LayoutProperties
        ) : Layouts()

        /**
         * No tooltip, and typeName comes before title, the reverse of most kinds, so positional
         * arguments must follow this order.
         */
        data class Link(
            val id: String,
            val typeName: String,
            val title: String,
            val properties: LayoutProperties
        ) : Layouts()

        data class Multimedia(
            val id: String,
            val typeName: String,
            val title: String,
            val properties: LayoutProperties
        ) : Layouts()

    }

    /**
     * Settings for each contact sub-field. Every property is nullable and defaults to null, so a
     * missing setting stays null and does not fall back to a chosen default.
     */
    sealed class ContactElements {

        data class AlternatePhone(
            val format: String? = null,
            val required: Boolean? = null,
            val placeholder: String? = null,
            val show: Boolean? = null
        ) : ContactElements()

        data class Email(
            val format: String? = null,
            val required: Boolean? = null,
            val placeholder: String? = null,
            val show: Boolean? = null
        ) : ContactElements()

        /**
         * Has NameSubElements and a combine flag in place of the format string the phone and email
         * elements use.
         */
        data class Name(
            val subElements: NameSubElements? = null,
            val required: Boolean? = null,
            val combine: Boolean? = null,
            val show: Boolean? = null,
            val placeholder: String? = null
        ) : ContactElements()

        data class Phone(
            val format: String? = null,
            val required: Boolean? = null,
            val placeholder: String? = null,
            val show: Boolean? = null
        ) : ContactElements()

        data class Title(
            val required: Boolean? = null,
            val placeholder: String? = null,
            val options: List<String>? = null,
            val show: Boolean? = null
        ) : ContactElements()

        companion object {
            /**
             * Each value is built once, with every field null, when the companion is first used,
             * and the same instance is handed back on every lookup. Since these are data classes,
             * map["email"] == Email() holds.
             */
            val map = hashMapOf(
                ("phone2" to AlternatePhone()),
                ("email" to Email()),
                ("name" to Name()),
                ("phone" to Phone()),
                ("title" to Title()),
            )

        }
    }

    /**
     * The layouts list keeps whatever order it was built in; nothing here sorts it or removes
     * duplicates.
     */
    data class FormDataStructure(
        val layouts: List<Layouts>,
    )

    /**
     * form, text, surveyKey and triggerType are nullable but have no default, so callers must pass
     * them, even as null; useToggleTranslations must always be given. Here text is the imported
     * form Text model, not InputFormats.Text.
     */
    data class FormParameters(
        val form: Form?,
        val text: Text?,
        val errorMessage: String? = null,
        val streamProperties: StreamProperties? = null,
        val surveyKey: String?,
        val triggerType: String?,
        val useToggleTranslations: Boolean

    )
}

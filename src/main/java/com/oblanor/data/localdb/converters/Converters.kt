/*
 * Room type converters that store lists, JSON objects and model classes as JSON text and parse
 * them back with Gson, one writer and one reader per type. Each call builds a fresh Gson, so
 * conversions share no state. List readers pass a TypeToken so Gson knows the element type that a
 * plain class argument would lose to erasure.
 */
package com.oblanor.data.localdb.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblanor.data.models.form.submodels.ThemeModel
import com.oblanor.data.models.form.submodels.ThemeVariantModel
import com.oblanor.domain.models.deployment.responses.submodels.Clock
import com.oblanor.domain.models.deployment.responses.submodels.Date
import com.oblanor.domain.models.deployment.responses.submodels.Target
import com.oblanor.domain.models.form.submodels.StreamProperties
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.submodels.SendOptions
import com.oblanor.domain.models.submodels.Text
import java.lang.reflect.Type

class Converters {
    @TypeConverter
    fun fromStringToStringList(value: String?): MutableList<String?>? {
        // Gson returns null for null or empty text, so both read back as a null list.
        val listType = object : com.google.gson.reflect.TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson<MutableList<String?>?>(value, listType)
    }

    @TypeConverter
    fun fromStringListToString(list: MutableList<String?>?): String? {
        // A null list becomes the text null, which the reader above turns back into null.
        return Gson().toJson(list)
    }

    @TypeConverter
    fun fromStringToIntList(value: String?): MutableList<Int?>? {
        // Elements come back as Int, e.g. [1,2] gives [1, 2].
        val listType = object : com.google.gson.reflect.TypeToken<ArrayList<Int>>() {}.type
        return Gson().fromJson<MutableList<Int?>?>(value, listType)
    }

    @TypeConverter
    fun fromIntListToString(intList: MutableList<Int?>): String? {
        return Gson().toJson(intList)
    }

    @TypeConverter
    fun fromStringToObjectList(value: String?): MutableList<Any?>? {
        // With Any as element type Gson reads every number as Double, so [1,"a"] comes back as
        // [1.0, "a"].
        val listType = object : com.google.gson.reflect.TypeToken<ArrayList<Any>>() {}.type
        return Gson().fromJson<MutableList<Any?>?>(value, listType)
    }

    @TypeConverter
    fun fromJsonObjectToString(jsonObject: JsonObject?): String? {
        // Null maps to SQL NULL, not the text null that Gson would write.
        return if (jsonObject == null) null else Gson().toJson(jsonObject)
    }

    @TypeConverter
    fun fromStringToJsonObject(value: String?): JsonObject? {
        // Null, empty text and the literal text null all give null, so any of the three stored
        // forms reads as no object.
        if (value == null) {
            return null
        }
        if (value.isEmpty()) {
            return null
        }
        if (value == "null") {
            return null
        }
        return Gson().fromJson<JsonObject?>(
            value,
        JsonObject::class.java
        )
    }

    // TypeConverters for StreamProperties
    @TypeConverter
    fun fromStreamPropertiesToString(streamProperties: StreamProperties): String? {
        return Gson().toJson(streamProperties)
    }

    @TypeConverter
    fun fromStringToStreamProperties(value: String): StreamProperties? {
        return Gson().fromJson<StreamProperties?>(value, StreamProperties::class.java)
    }

    // TypeConverters for SendOptions
    @TypeConverter
    fun fromSendOptionsToString(sendOptions: SendOptions): String? {
        return Gson().toJson(sendOptions)
    }

    @TypeConverter
    fun fromStringToSendOptions(value: String): SendOptions? {
        return Gson().fromJson<SendOptions?>(value, SendOptions::class.java)
    }

    // TypeConverters for Text
    @TypeConverter
    fun fromTextToString(text: Text): String? {
        return Gson().toJson(text)
    }

    @TypeConverter
    fun fromStringToText(value: String): Text? {
        return Gson().fromJson<Text?>(value, Text::class.java)
    }

    @TypeConverter
    fun fromThemeCustomToString(themeCustom: ThemeModel?): String? {
        // A null theme is written as the text null, which fromStringToThemeCustom reads back as
        // null via Gson.
        return Gson().toJson(themeCustom)
    }

    @TypeConverter
    fun fromStringToThemeCustom(value: String?): ThemeModel? {
        // SQL NULL returns null without calling Gson.
        if (value == null) return null
        return Gson().fromJson<ThemeModel?>(value, ThemeModel::class.java)
    }

    @TypeConverter
    fun fromThemeVariantToString(themeVariant: ThemeVariantModel?): String? {
        return Gson().toJson(themeVariant)
    }

    @TypeConverter
    fun fromStringToThemeVariant(value: String?): ThemeVariantModel? {
        if (value == null) return null
        return Gson().fromJson<ThemeVariantModel?>(value, ThemeVariantModel::class.java)
    }

    @TypeConverter
    fun fromThemeVariantModelListToString(themeVariants: List<ThemeVariantModel>): String {
        return Gson().toJson(themeVariants)
    }

    @TypeConverter
    fun fromStringToThemeVariantsModelList(value: String): List<ThemeVariantModel> {
        // Empty text gives an empty list instead of the null Gson returns for it; [] also yields
        // an empty list.
        if (value.isEmpty()) {
            return emptyList()
        }
        val listType: Type =
            object : com.google.gson.reflect.TypeToken<ArrayList<ThemeVariantModel>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromObjectListToString(objectList: List<Any?>): String? {
        return Gson().toJson(objectList)
    }

    @TypeConverter
    fun dateLogicToString(date: Date?): String? {
        // A null date is written as the text null, read back as null by jsonToDateLogic.
        return Gson().toJson(date)
    }


    @TypeConverter
    fun jsonToDateLogic(data: String): Date? {
        return Gson().fromJson(data, Date::class.java)
    }

    // Function to Serialize a custom class object into a String
    @TypeConverter
    fun hourModelToString(clock: Clock?): String {
        // Always returns text: a null clock becomes the text null.
        return Gson().toJson(clock)
    }

    // Function to Deserialize Strings from the database
    @TypeConverter
    fun jsonToHourModel(data: String?): Clock? {
        // Both SQL NULL and the text null give a null Clock.
        if (data == null) return null
        return Gson().fromJson(data, Clock::class.java)
    }


    @TypeConverter
    fun targetModelToString(target: MutableList<Target>?): String? {
        // A null target list is written as the text null; an empty one as [].
        return Gson().toJson(target)
    }

    @TypeConverter
    fun jsonToTargetModel(data: String): MutableList<Target>? {
        // [] reads back as an empty list and the text null as null.
        val listType: Type = object : com.google.gson.reflect.TypeToken<ArrayList<Target>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun feedbackModelToString(feedback: Feedback): String? {
        return Gson().toJson(feedback)
    }

    @TypeConverter
    fun jsonToFeedbackModel(json: String): Feedback? {
        // Gson sets only the fields present in the stored JSON; unknown keys are skipped.
        return Gson().fromJson(json, Feedback::class.java)
    }
}

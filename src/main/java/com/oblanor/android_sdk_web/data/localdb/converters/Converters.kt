/*
 * Room type converters that store complex column values as JSON text and read them back. Stream
 * properties, send options and themes use the shared DatabaseModule Gson, dates and target lists
 * use the shared Moshi instance, and plain lists and JsonObject values use a new Gson per call.
 * Each write method has a read partner, and the two must agree on the JSON shape, since whatever
 * one stores the other must parse.
 */
package com.oblanor.android_sdk_web.data.localdb.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblanor.android_sdk_web.data.localdb.model.ClockModel
import com.oblanor.android_sdk_web.data.localdb.model.DateModel
import com.oblanor.android_sdk_web.data.localdb.model.TargetModel
import com.oblanor.android_sdk_web.data.models.ThemeCustom
import com.oblanor.android_sdk_web.data.models.form.StreamProperties
import com.oblanor.android_sdk_web.domain.model.SendOptions
import com.oblanor.manualdi.DatabaseModule
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

internal class Converters {


    // Stream Properties Converters
    @TypeConverter
    fun fromStreamPropertiesToString(streamProperties: StreamProperties): String {
        return DatabaseModule.gson.toJson(streamProperties)
    }

    @TypeConverter
    fun fromStringToStreamProperties(value: String): StreamProperties {
        return DatabaseModule.gson.fromJson(value, StreamProperties::class.java)
    }

    // SendOptions Converters
    @TypeConverter
    fun fromSendOptionsToString(sendOptions: SendOptions): String {
        return DatabaseModule.gson.toJson(sendOptions)
    }

    @TypeConverter
    fun fromStringToSendOptions(value: String): SendOptions {
        return DatabaseModule.gson.fromJson(value, SendOptions::class.java)
    }

    // ThemeCustom Converters
    @TypeConverter
    fun fromThemeCustomToString(themeCustom: ThemeCustom?): String {
        return DatabaseModule.gson.toJson(themeCustom)
    }

    @TypeConverter
    fun fromStringToThemeCustom(value: String?): ThemeCustom? {
        // A null theme is written by toJson as the text null, which fromJson turns back into null.
        return if (value == null) null else DatabaseModule.gson.fromJson(value, ThemeCustom::class.java)
    }

    @TypeConverter
    fun fromStringToStringList(value: String?): List<String> {
        // TypeToken keeps the generic element type that Gson needs to build the list.
        val listType = object : TypeToken<ArrayList<String?>?>() {
        }.type
        // Gson returns null for null or empty input and throws JsonSyntaxException on text that is
        // not a JSON array.
        return Gson().fromJson(value, listType)
    }

    // Convert List<String> to String
    @TypeConverter
    fun fromStringListToString(list: List<String>?): String {
        // A null list is stored as the text null.
        return Gson().toJson(list)
    }

    @TypeConverter
    fun fromStringToIntList(value: String?): List<Int> {
        val listType = object : TypeToken<ArrayList<Int?>?>() {
        }.type
        return Gson().fromJson(value, listType)
    }

    // Convert List<Int> to String
    @TypeConverter
    fun fromIntListToString(intList: List<Int>): String {
        return Gson().toJson(intList)
    }

    // Convert String to List<Any>
    @TypeConverter
    fun fromStringToObjectList(value: String?): List<Any> {
        val listType = object : TypeToken<ArrayList<Any?>?>() {
        }.type
        // With element type Any, Gson reads numbers as Double and objects as maps, so [1] comes
        // back as [1.0].
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromJsonObjectToString(jsonObject: JsonObject?): String? {
        return if (jsonObject == null) null else Gson().toJson(jsonObject)
    }

    // Convert String to JsonObject
    @TypeConverter
    fun fromStringToJsonObject(value: String?): JsonObject? {
        // Null, empty text and the text null all give null before Gson is asked to parse an
        // object.
        return if (value == null) null else if (value.isEmpty()) null else if (value == "null") null else Gson().fromJson(
            value,
            JsonObject::class.java
        )
    }

    // Convert List<Any> to String
    @TypeConverter
    fun fromObjectListToString(objectList: List<Any>): String {
        return Gson().toJson(objectList)
    }


    @TypeConverter
    fun dateLogicToString(dateModel: DateModel?): String {
        val adapter = DatabaseModule.moshi.adapter(DateModel::class.java)
        return adapter.toJson(dateModel)
    }

    @TypeConverter
    @Throws(IOException::class)
    fun jsonToDateLogic(data: String): DateModel? {
        val adapter = DatabaseModule.moshi.adapter(DateModel::class.java)
        // Throws on malformed JSON rather than returning null.
        return adapter.fromJson(data)
    }

    @TypeConverter
    fun hourModelToString(clock: ClockModel?): String {
        val adapter = DatabaseModule.moshi.adapter(ClockModel::class.java)
        return adapter.toJson(clock)
    }

    @TypeConverter
    fun jsonToHourModel(data: String?): ClockModel? {
        // Reads with Gson while hourModelToString writes with Moshi, so both must map ClockModel
        // fields to the same JSON names.
        return if (data == null) {
            null
        } else Gson().fromJson(data, ClockModel::class.java)
    }

    @TypeConverter
    fun targetModelToString(targetModel: List<TargetModel>?): String {
        // Builds the runtime type MutableList<TargetModel> so Moshi picks a list adapter with
        // TargetModel elements.
        val type = Types.newParameterizedType(MutableList::class.java, TargetModel::class.java)
        val adapter = DatabaseModule.moshi.adapter<Any>(type)
        return adapter.toJson(targetModel)
    }

    @TypeConverter
    @Throws(IOException::class)
    fun jsonToTargetModel(data: String): List<TargetModel>? {
        // Uses the same parameterized list type as targetModelToString, so text written there
        // parses here.
        return DatabaseModule.moshi.adapter<List<TargetModel>>(
            Types.newParameterizedType(
                MutableList::class.java,
                TargetModel::class.java
            )
        ).fromJson(data)
    }

    @Throws(IOException::class)
    private inline fun <reified T> Moshi.parseList(jsonString: String): List<T>? {
        val listType = Types.newParameterizedType(MutableList::class.java, T::class.java)
        val adapter: JsonAdapter<List<T>> = adapter(listType)
        return adapter.fromJson(jsonString)
    }
}

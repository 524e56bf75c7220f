/*
 * Holds one locally stored form as a Room row. Most columns are nullable and default to null, so a
 * row can be built from partial data. Room needs type converters to store the JsonObject, list and
 * model columns.
 */
package com.oblanor.data.localdb.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonObject
import com.oblanor.data.constants.LocalDBConstants
import com.oblanor.data.models.form.submodels.ThemeModel
import com.oblanor.data.models.form.submodels.ThemeVariantModel
import com.oblanor.domain.models.form.submodels.StreamProperties
import com.oblanor.domain.models.submodels.SendOptions
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Unlike FeedbackEntity, the key is not generated, so the caller must supply each form's localID.
 * The timestamp default is evaluated on each construction, but copy() keeps the existing value.
 */
@Entity(tableName = LocalDBConstants.FORM_TABLE_NAME)
data class FormEntity(
    @PrimaryKey val localID: String,
    val blockRules: JsonObject? = null,
    val blocks: JsonObject? = null,
    val cip: String? = null,
    val errors: List<Any>? = null,
    val host: String? = null,
    val layout: List<Int>? = null,
    val pageMap: JsonObject? = null,
    val streamProperties: StreamProperties? = null,
    val requiredMap: JsonObject? = null,
    val sendOptions: SendOptions? = null,
    val surveyKey: String? = null,
    val text: String? = null,
    val theme: String? = null,
    val themeCustomLight: ThemeModel? = null,
    val themeCustomDark: ThemeModel? = null,
    val themeVariants: List<ThemeVariantModel> = emptyList(),
    // Epoch milliseconds, taken from the current local time read as UTC
    val dateTimeFormAdded: String = LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli()
        .toString()
)

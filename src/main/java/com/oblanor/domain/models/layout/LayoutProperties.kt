/*
 * Holds the optional settings a layout element can carry as one immutable value, where each field
 * has a default, so callers name only the settings they need.
 */
package com.oblanor.domain.models.layout

import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.submodels.Element

/**
 * Every property except values is nullable and defaults to null, so an unset setting stays
 * distinct from false, zero or an empty string, while values defaults to an empty list and cannot
 * be null. As a data class it compares all fields for equality, and copy(required = true) changes
 * that one setting and keeps every other field as it was.
 */
data class LayoutProperties(
    val description: String? = null,
    val placeholder: String? = null,
    val value: String? = null,
    val scale: Int? = null,
    val type: String? = null,
    val legend: Legend? = null,
    val showCaptions: Boolean? = null,
    val elements: List<Element>? = null,
    val extraElements: List<Element>? = null,
    val emoji: List<Element>? = null,
    val contactElements: List<FormNomenclatureStandardization.ContactElements>? = null,
    val required: Boolean? = null,
    val hideOnInit: Boolean? = null,
    val hideSelectedCheck: Boolean? = null,
    val showAsButton: Boolean? = null,
    val includeZero: Boolean? = null,
    val reverseScore: Boolean? = null,
    val inputFormats: FormNomenclatureStandardization.InputFormats? = null,
    val optionExtra: Boolean? = null,
    val allowUpload: Boolean? = null,
    val undoLabel: String? = null,
    val pickLabel: String? = null,
    val businessOnly: Boolean? = null,
    val linkType: String? = null,
    val hyperLinkHref: String? = null,
    val plaintext: String? = null,
    val hyperLinkProtocol: String? = null,
    val linkTypeFunction: String? = null,
    val hyperLinkText: String? = null,
    val mediaWidth: String? = null,
    val reactMedia: String? = null,
    val mediaSize: String? = null,
    val mediaType: String? = null,
    val mediaAlign: String? = null,
    val mediaHeight: String? = null,
    val location: String? = null,
    val values: List<Values> = listOf()
)

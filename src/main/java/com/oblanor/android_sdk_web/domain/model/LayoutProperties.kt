/*
 * Holds one layout item's optional settings as a single immutable value: texts and labels, scale
 * and scoring flags, nested element lists, contact and input-format settings, hyperlink fields and
 * media sizing, with no logic of its own.
 */
package com.oblanor.android_sdk_web.domain.model

import com.oblanor.android_sdk_web.data.models.Elements
import com.oblanor.android_sdk_web.domain.definitions.FormNomenclatureStandardization

/**
 * Every property except values defaults to null, so a caller sets only what applies and readers
 * must treat null as not given. Values defaults to an empty list and can be read without a null
 * check. As a data class, copy is shallow, so lists are shared between copies.
 */
data class LayoutProperties(
    val description: String? = null,
    val placeholder: String? = null,
    val value: String? = null,
    val scale: Int? = null,
    val type: String? = null,
    val legend: Legend? = null,
    val showCaptions: Boolean? = null,
    val elements: List<Elements>? = null,
    val extraElements: List<Elements>? = null,
    val emoji: List<Elements>? = null,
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
    val values: List<Values> = emptyList(),
)

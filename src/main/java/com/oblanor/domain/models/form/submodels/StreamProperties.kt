/*
 * Gathers one stream's display, notification and ownership settings into one immutable value.
 */
package com.oblanor.domain.models.form.submodels

import com.google.gson.JsonObject

/**
 * Only advanced, notifyObject, sliderProps and translation may be null. Translation stays a raw
 * Gson JsonObject, so its keys are not checked here, and data class equality compares it along
 * with every other field.
 */
data class StreamProperties(
    val advanced: Advanced?,
    val description: String,
    val exitContent: String,
    val footer: String,
    val id: Int,
    val logo: String,
    val modal: Boolean,
    val name: String,
    val notificationEmail: Boolean,
    val notifyObject: NotifyObject?,
    val notifyBoolean: Boolean,
    val organisationId: Int,
    val platform: String,
    val projectId: Int,
    val slider: Boolean,
    val sliderProps: SliderProps?,
    val timeout: Int,
    val title: String,
    val type: String,
    val businessOnly: Boolean,
    val translation: JsonObject?,
    val disableBranding: Boolean
)

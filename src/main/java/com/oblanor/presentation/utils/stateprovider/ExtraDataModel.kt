package com.oblanor.presentation.utils.stateprovider

/**
 * One metadata entry that the app hands to the survey page, as set through Oblanor.data(key, value).
 */
data class ExtraDataModel(
    val key: String,
    val value: String
)

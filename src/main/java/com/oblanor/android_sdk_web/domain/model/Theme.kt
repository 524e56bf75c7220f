/*
 * Holds eight required Int colors for the header, selected controls, action and previous buttons,
 * dark and gray text, and required marks.
 */
package com.oblanor.android_sdk_web.domain.model

data class Theme(
    val headerBgColor: Int,
    val headerTextColor: Int,
    val selectedControlColor: Int,
    val actionButtonBgColor: Int,
    val previousButtonBgColor: Int,
    val darkTextColor: Int,
    val grayTextColor: Int,
    val requiredMarkColor: Int
)

/*
 * Groups optional text values for buttons, the last page, screen capture prompts and skipping,
 * plus an optional errors object.
 */
package com.oblanor.android_sdk_web.data.models.form

/**
 * Every property defaults to null, so an empty instance is valid and callers need their own
 * fallback for any missing text.
 */
data class Text(
    val btnLastBackText: String? = null,
    val btnOpenText: String? = null,
    val btnSubmitText: String? = null,
    val lastPageHeaderText: String? = null,
    val lastPageTitle: String? = null,
    val restartButtonText: String? = null,
    val screenCaptureHint: String? = null,
    val screenCaptureSelected: String? = null,
    val screenCaptureText: String? = null,
    val screenCaptureTouchBtnText: String? = null,
    val screenshotCheckboxLabel: String? = null,
    val skipText: String? = null,
    val errors: Errors? = null
)

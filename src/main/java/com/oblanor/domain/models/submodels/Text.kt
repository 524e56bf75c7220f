/*
 * Groups optional display strings and an Errors value, all null unless given, so only supplied
 * texts are set.
 */
package com.oblanor.domain.models.submodels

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
    val errors: Errors? = null,
)

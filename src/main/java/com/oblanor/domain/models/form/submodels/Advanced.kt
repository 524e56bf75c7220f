/*
 * Immutable holder of nine boolean flags, an integer template id and one nullable value typed
 * Any?, so its shape goes unchecked.
 */
package com.oblanor.domain.models.form.submodels

data class Advanced(
    val addBranding: Boolean,
    val defaultDesign: Any?,
    val returnFeedback: Boolean,
    val templateId: Int,
    val templateName: Boolean,
    val showProgressbar: Boolean,
    val logMetrics: Boolean,
    val toggleDotView: Boolean,
    val hideSubNavigation: Boolean,
    val hideNavigation: Boolean,
    val lastPageAutoPost: Boolean
)

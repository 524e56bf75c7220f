/*
 * Describes three outcomes of a form lookup: found with its model and URL, absent, or failed with
 * an exception.
 */
package com.oblanor.android_sdk_web.data.network.source

import com.oblanor.android_sdk_web.data.models.form.FormModel

internal sealed class FormResponseEvent {
    data class FormExists(val formModel: FormModel, val url: String) : FormResponseEvent()
    object FormDoesNotExist : FormResponseEvent()
    data class Error(val exception: Exception) : FormResponseEvent()
}

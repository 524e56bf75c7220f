/*
 * Wraps a form fetch result as either a success holding the data, theme and optional parameters,
 * or an error holding its exception.
 */
package com.oblanor.android_sdk_web.domain.events

import com.oblanor.android_sdk_web.domain.definitions.FormNomenclatureStandardization
import com.oblanor.android_sdk_web.domain.model.Theme

sealed class FormData<out T> {
    data class Success<out T>(val data: T, val formParameters: FormNomenclatureStandardization.FormParameters? = null, val theme: Theme) : FormData<T>()
    data class Error<T>(val exception: Exception) : FormData<T>()
}

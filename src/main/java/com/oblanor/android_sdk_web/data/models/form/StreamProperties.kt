/*
 * Holds an optional title and optional slider settings, both null by default.
 */
package com.oblanor.android_sdk_web.data.models.form

import com.oblanor.android_sdk_web.data.models.SliderProps

data class StreamProperties(
    val title: String? = null,
    val slider_props: SliderProps? = null
)

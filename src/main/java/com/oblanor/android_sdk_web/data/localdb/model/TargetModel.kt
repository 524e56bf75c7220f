/*
 * Pairs an OS name with version strings whose list can be replaced or edited in place.
 */
package com.oblanor.android_sdk_web.data.localdb.model

data class TargetModel(
    val os: String,
    var version : MutableList<String>

)

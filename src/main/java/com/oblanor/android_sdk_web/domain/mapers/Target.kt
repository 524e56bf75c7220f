/*
 * Converts target entries between stored and domain models, copying os and version with no
 * defaults.
 */
package com.oblanor.android_sdk_web.domain.mapers

import com.oblanor.android_sdk_web.data.localdb.model.TargetModel

internal fun TargetModel.toDomain() = com.oblanor.android_sdk_web.domain.model.TargetModel(os, version)
internal fun com.oblanor.android_sdk_web.domain.model.TargetModel.toData() = TargetModel(os, version)

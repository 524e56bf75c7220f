/*
 * Converts clock conditions between stored and domain models; toward the domain, null times become
 * empty strings.
 */
package com.oblanor.android_sdk_web.domain.mapers

import com.oblanor.android_sdk_web.data.localdb.model.ClockModel

internal fun ClockModel.toDomain() = com.oblanor.android_sdk_web.domain.model.ClockModel(operator, time ?: "", time2 ?: "")
internal fun com.oblanor.android_sdk_web.domain.model.ClockModel.toData() = ClockModel(operator, time, time2)

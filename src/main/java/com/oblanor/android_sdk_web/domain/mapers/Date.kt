/*
 * Converts date conditions between stored and domain models, passing the operator and both dates
 * through unchanged.
 */
package com.oblanor.android_sdk_web.domain.mapers

import com.oblanor.android_sdk_web.data.localdb.model.DateModel

internal fun DateModel.toDomain() = com.oblanor.android_sdk_web.domain.model.DateModel(operator, date, date2)
internal fun com.oblanor.android_sdk_web.domain.model.DateModel.toData() = DateModel(operator, date, date2)

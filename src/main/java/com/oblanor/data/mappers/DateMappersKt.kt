/*
 * Maps DateModel to Date by passing operator, date and date2 by position; the list overload maps
 * each element in order.
 */
@file:JvmName("DateMappersKt")

package com.oblanor.data.mappers

import com.oblanor.data.models.formrule.submodels.DateModel
import com.oblanor.domain.models.deployment.responses.submodels.Date

fun DateModel.toDomain() = Date(operator, date, date2)
fun List<DateModel>.toDomain() = this.map { it.toDomain() }

/*
 * Copies a ClockModel's operator, time and time2 unchanged into the domain Clock.
 */
@file:JvmName("ClockMappersKt")

package com.oblanor.data.mappers

import com.oblanor.data.models.formrule.submodels.ClockModel
import com.oblanor.domain.models.deployment.responses.submodels.Clock

fun ClockModel.toDomain() : Clock = Clock(
    operator = operator,
    time = time,
    time2 = time2
)

/*
 * Converts a domain Dextra into a DextraModel; a null eventProps stays null and is not converted.
 */
@file:JvmName("DextraMappersKt")

package com.oblanor.data.mappers

import com.oblanor.data.models.metrics.DextraModel
import com.oblanor.domain.models.metrics.Dextra

fun Dextra.toData() = DextraModel(
    eventName = eventName,
    eventProps = eventProps?.toData()
)

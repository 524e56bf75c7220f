/*
 * Turns domain EventProps into EventPropsModel by constructor position, so the nine arguments must
 * stay in the model's parameter order.
 */
@file:JvmName("EventPropsMappersKt")

package com.oblanor.data.mappers

import com.oblanor.data.models.metrics.EventPropsModel
import com.oblanor.domain.models.metrics.EventProps

fun EventProps.toData() = EventPropsModel(
    activePage,
    eventTrigger,
    formCompletionPercentage,
    formType,
    organisationId,
    pageCount,
    projectId,
    subdomain,
    triggerMethod
)

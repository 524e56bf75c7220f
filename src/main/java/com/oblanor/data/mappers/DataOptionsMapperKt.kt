/*
 * Converts DataOptionsModel to DataOptions: a null byName becomes false, and a null field, label
 * or type becomes an empty string.
 */
@file:JvmName("DataOptionsMapperKt")

package com.oblanor.data.mappers

import com.oblanor.data.models.form.submodels.DataOptionsModel
import com.oblanor.domain.models.form.submodels.DataOptions

fun DataOptionsModel.toDomain() = DataOptions(
    byName = byName ?: false,
    field = field ?: "",
    label = label ?: "",
    type = type ?: "",
)

/*
 * Converts send options from the model to the domain type.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.form.submodels.SendOptionsModel
import com.oblanor.domain.models.submodels.SendOptions

/**
 * Missing data becomes an empty list, missing text becomes empty strings and forceCustomer becomes
 * false. forceCustomerObject is passed through unchanged, including null.
 */
internal fun SendOptionsModel.toDomain(): SendOptions{
    return SendOptions(
        this.data?.map { it.toDomain() } ?: listOf(),
        this.domain ?: "",
        this.forceCustomer ?: false,
        this.forceCustomerObject,
        this.target ?: "",
        this.token ?: ""
    )
}

package com.oblanor.domain.models.submodels

/**
 * The customer field a form must collect, as sent under "force_customer". Both values default to
 * null, so an instance needs neither label nor value.
 */
data class ForceCustomer(
    val label: String? = null,
    val value: String? = null
)

package com.oblanor.domain.usecases.validations

/**
 * File-private, so only code in this file can refer to it.
 */
private const val EMAIL = "email"

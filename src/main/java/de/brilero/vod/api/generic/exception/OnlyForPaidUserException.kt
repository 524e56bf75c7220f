package de.brilero.vod.api.generic.exception

import java.io.IOException

/**
 * A exception which should get thrown if a user tries to do something what only a premium user is allowed to
 */
class OnlyForPaidUserException(
    message: String,
    val targetAgeGroup: List<String>?=null) : IOException(message)

/*
 * Asks the validations repository whether an email passes the business-email check and turns its
 * response into a boolean.
 */
package com.oblanor.domain.usecases.validations

import com.oblanor.domain.events.ResponseSource
import com.oblanor.domain.repos.network.ValidationsRepository

class ValidateEmail(private val validationsRepository: ValidationsRepository) {
    suspend fun invoke(domain: String, email: String): Boolean {
        // The domain is placed into an HTTPS URL path, and any Error response yields false,
        // whatever its cause.
        val result = when (validationsRepository.validateEmail("https://$domain/survey/public/validate-business-email",email)) {
            is ResponseSource.Success -> true
            is ResponseSource.Error -> false
        }
        return result
    }
}

private const val EMAIL = "email"

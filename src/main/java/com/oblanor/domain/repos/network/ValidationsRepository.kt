package com.oblanor.domain.repos.network

import com.oblanor.domain.events.ResponseSource

interface ValidationsRepository {
    /**
     * Takes a url where OblanorSurveyRepository.validateEmail takes a domain.
     */
    suspend fun validateEmail(url: String, email: String): ResponseSource<Unit>
}

package com.oblanor.domain.datasources

import com.oblanor.domain.events.ResponseSource

interface RemoteValidationsDataSource {

    /**
     * Success only when the server allows the email.
     */
    suspend fun validateEmail(url: String, email: String?): ResponseSource<Unit>
}

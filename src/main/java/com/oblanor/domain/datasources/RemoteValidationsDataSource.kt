package com.oblanor.domain.datasources

import com.oblanor.domain.events.ResponseSource

interface RemoteValidationsDataSource {

    /**
     * Both the ResponseSource and its Unit payload may be null.
     */
    suspend fun validateEmail(url: String, email: String): ResponseSource<Unit?>?
}

/*
 * Asks a remote endpoint whether an email address is allowed and reduces the answer to Success or
 * Error. A 2xx reply counts as valid only when its JSON body holds a true allowMail flag. Every
 * exception is replaced by a generic error.
 */
package com.oblanor.data.network.datasources

import com.oblanor.data.network.api.OblanorValidationsAPI
import com.oblanor.domain.datasources.RemoteValidationsDataSource
import com.oblanor.domain.events.ResponseSource

internal class RetrofitRemoteValidationsDataSource(
    private val validationsApi: OblanorValidationsAPI
) : RemoteValidationsDataSource {

    companion object{
        private const val ALLOW_MAIL_TAG = "allowMail"

    }

    override suspend fun validateEmail(url: String, email: String?): ResponseSource<Unit> {
        return try {
            val response = validationsApi.validateEmail(url, email)
            if (response.isSuccessful) {
                val body = response.body()
                // A null body or a missing key defaults to false and rejects the email, while a
                // value Gson cannot read as a boolean throws into the catch block.
                val isEmailValid = (body?.get(ALLOW_MAIL_TAG)?.asBoolean) ?: false

                if (isEmailValid) {
                    ResponseSource.Success(Unit)
                } else {
                    ResponseSource.Error(Exception("Email is not valid"))
                }
            } else {
                ResponseSource.Error(Exception("Email validation response not successful"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The original cause is kept only in the printed stack trace.
            ResponseSource.Error(Exception("Network error"))
        }
    }
}

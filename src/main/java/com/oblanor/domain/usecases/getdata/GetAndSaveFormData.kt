/*
 * Returns a form for a key, preferring the stored copy when it is recent and otherwise asking the
 * repository to fetch it from the endpoint. The stored copy is used only when it exists, no
 * refresh is forced and its added time is within the refresh interval. Each fetch outcome maps to
 * the matching GetFormDataEvent.
 */
package com.oblanor.domain.usecases.getdata

import com.oblanor.domain.events.FormResponseEvent
import com.oblanor.domain.events.GetFormDataEvent
import com.oblanor.domain.extensions.isOlderThanRefreshInterval
import com.oblanor.domain.repos.network.OblanorSurveyRepository

internal class GetAndSaveFormData(
    private val oblanorSurveyRepository: OblanorSurveyRepository
) {
    suspend operator fun invoke(formKey: String, domain: String, doRefresh: Boolean): GetFormDataEvent {

        //  check if form already exists in the database
        val existingForm = oblanorSurveyRepository.getForm(formKey)

        //  check if form data was fetched within the refresh interval
        if (
            existingForm != null &&
            !doRefresh &&
            !existingForm.dateTimeFormAdded.toLong().isOlderThanRefreshInterval()
        ) {
            return GetFormDataEvent.FormDoesExists(existingForm)
        }

        //  fetch form from endpoint
        when (val formResponseEvent = oblanorSurveyRepository.fetchForm(formKey, domain)) {
            is FormResponseEvent.Error -> {
                // A fetch failure is passed on with its exception rather than falling back to the
                // stored copy, even when one exists.
                return GetFormDataEvent.Error(formResponseEvent.exception)
            }

            FormResponseEvent.FormDoesNotExist -> {
                return GetFormDataEvent.FormDoesNotExist
            }

            is FormResponseEvent.FormExists -> {
                //  form fetched successfully
                return GetFormDataEvent.FormDoesExists(
                    formResponseEvent.form
                )
            }
        }
    }
}

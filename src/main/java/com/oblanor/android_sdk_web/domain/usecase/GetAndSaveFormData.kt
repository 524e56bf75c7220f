/*
 * Makes sure a form is stored locally, fetching it from the deployment service only when no local
 * copy exists or the stored add time is older than the refresh interval. The local database is
 * read first, and a fresh copy ends the call early with FormDoesExists and no network request. A
 * fetched form is turned into an entity and inserted, and each network outcome is mapped onto a
 * GetFormDataEvent for the caller.
 */
package com.oblanor.android_sdk_web.domain.usecase

import com.oblanor.android_sdk_web.core.ex.isOlderThanRefreshInterval
import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.data.localdb.services.LocalDatabaseService
import com.oblanor.android_sdk_web.data.models.form.toEntity
import com.oblanor.android_sdk_web.data.network.services.DeploymentDataService
import com.oblanor.android_sdk_web.data.network.source.FormResponseEvent
import com.oblanor.android_sdk_web.domain.events.GetFormDataEvent
import com.oblanor.android_sdk_web.domain.model.toDomain

private const val TAG = "GetAndSaveFormData.kt"

class GetAndSaveFormData {
    private val dataService = DeploymentDataService()
    private val dao = LocalDatabaseService()

    /**
     * formKey drives both the local lookup and the remote fetch; domain is passed only to the
     * network service.
     */
    suspend operator fun invoke(formKey: String, domain: String): GetFormDataEvent {
        logging(TAG, "Into form CRUD logic...")
        val localForm = dao.getForm(formKey)
        val response = if (localForm != null) {
            logging(TAG, "Form does exists in local database...")
            // A missing timestamp is passed on as null to the refresh check
            if ((localForm.toDomain().dateTimeFormAdded?.toLong()).isOlderThanRefreshInterval()) {
                logging(TAG, "Fetching form... the time between the last time the form was fetched and today is bigger than the established refresh interval.")
                dataService.getForm(formKey = formKey, domain = domain)
            } else {
                logging(TAG, "Not necessary to fetch form. The time between the last time the form was fetched and today is not bigger than the established refresh interval.")
                // Returning here skips the when below, so a fresh local copy is neither fetched
                // again nor rewritten.
                return GetFormDataEvent.FormDoesExists
            }
        } else {
            logging(TAG, "form does not exists in local database...")
            logging(TAG, "Fetching form...")
            dataService.getForm(formKey = formKey, domain = domain)
        }

        return when (response) {
            is FormResponseEvent.Error -> {
                logging(TAG, "Error while fetching form. ${response.exception.stackTraceToString()}")
                // Network errors come back as a value rather than being thrown, with the exception
                // carried in the event.
                GetFormDataEvent.Error(response.exception)
            }
            is FormResponseEvent.FormExists -> {
                logging(TAG, "Form fetched correctly.")
                val formEntity = response.formModel.toEntity()
                logging(TAG, "Inserting form into local database...")
                // A failure inside insertForm is not caught here, so it escapes invoke instead of
                // becoming GetFormDataEvent.Error.
                dao.insertForm(formEntity)
                logging(TAG, "Form inserted corectly into local database.")
                GetFormDataEvent.FormDoesExists
            }
            FormResponseEvent.FormDoesNotExist -> {
                logging(TAG, "Form does not exists...")
                // Nothing is written or deleted locally, so a stale local copy of the form stays
                // in the database.
                GetFormDataEvent.FormDoesNotExist
            }
        }
    }
}

/*
 * Process-wide holder for metadata entries sent to the form page and for the shared flow of form
 * states. Client entries are added, removed by key or cleared by the host app, and setMetaData
 * appends even when the key exists. setFormState suspends until every current subscriber receives,
 * because the flow has no replay or buffer; a state emitted with no subscribers is dropped.
 */
package com.oblanor.android_sdk_web.ui.stateprovider

import com.oblanor.android_sdk_web.ui.constants.Constants
import com.oblanor.android_sdk_web.ui.states.FormState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object FormMetaDataBridge {

    private val clientMetaDataList = mutableListOf<ExtraDataModel>()

    private val internalMetadataList = mutableListOf<ExtraDataModel>()

    private val formStateMutableSharedFlow = MutableSharedFlow<FormState>()
    val formStateSharedFlow: SharedFlow<FormState> = formStateMutableSharedFlow.asSharedFlow()
    suspend fun setFormState(state: FormState) {
        formStateMutableSharedFlow.emit(state)
    }

    fun setMetaData(key: String, value: String) {
        clientMetaDataList += ExtraDataModel(
            key = key,
            value = value,
        )
    }

    /**
     * Returns the backing list itself, so later changes show through.
     */
    fun getMetaData(): List<ExtraDataModel> = clientMetaDataList

    fun removeData(key: String) {
        clientMetaDataList.removeAll {
            it.key == key
        }
    }

    fun removeAllData() {
        clientMetaDataList.clear()
    }

    /**
     * Each call appends another copy of the version entry.
     */
    fun setDefaultInternalMetadata() {
        internalMetadataList += ExtraDataModel(
            key = Constants.VERSION_METADATA_TAG_KEY,
            value = "1.0.7"
        )
    }

    fun getDefaultInternalMetadata(): List<ExtraDataModel> = internalMetadataList
}

/*
 * Singleton holding two metadata lists and a shared flow. Clients add and remove entries in one
 * list, and the other holds internal entries such as the Flutter plugin version. Form state
 * changes are broadcast through the flow.
 */
package com.oblanor.presentation.utils

import com.oblanor.domain.formstates.FormState
import com.oblanor.presentation.utils.stateprovider.ExtraDataModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object FormMetaDataBridge {
    private val clientMetadataList = mutableListOf<ExtraDataModel>()
    private val internalMetadataList = mutableListOf<ExtraDataModel>()

    /**
     * With default settings there is no replay or buffer, so emit suspends until subscribers
     * receive the state. States emitted with no subscribers are lost.
     */
    private val formStateMutableSharedFlow = MutableSharedFlow<FormState>()
    val formStateSharedFlow: SharedFlow<FormState> = formStateMutableSharedFlow.asSharedFlow()

    suspend fun setFormState(state: FormState) {
        formStateMutableSharedFlow.emit(state)
    }

    /**
     * Entries are appended, so a repeated key gives duplicates, and removeData deletes every entry
     * with that key.
     */
    fun setMetaData(key: String, value: String) {
        clientMetadataList.add(ExtraDataModel(key, value))
    }

    /**
     * Returns the backing list itself, so later additions or removals show through.
     */
    fun getMetaData(): List<ExtraDataModel> = clientMetadataList

    fun removeData(key: String) {
        clientMetadataList.removeAll { it.key == key }
    }
    fun removeAllData() {
        clientMetadataList.clear()
    }
    fun setFlutterPluginVersion(version: String) {
        internalMetadataList.add(ExtraDataModel("Flutter plugin version", version))
    }
    fun getInternalMetadata(): List<ExtraDataModel> = internalMetadataList
}

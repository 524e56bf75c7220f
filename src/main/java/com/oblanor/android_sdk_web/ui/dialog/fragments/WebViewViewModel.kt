/*
 * Loads a form's stored data and deployment rule by key and turns them into the page URL, theme,
 * title, sheet height and screenshot token. It also turns page events into form states. One-shot
 * signals (URL, token, close, cancel) travel through Channels exposed as flows, while theme, title
 * and load errors are StateFlows holding their latest value. Setting formKey starts the load and
 * must come before postScreenshotOrNot and getWebViewFragmentParameters, which both read formKey.
 * Form events go to FormMetaDataBridge's shared flow, and Hidden and Cancel also tell the fragment
 * to close.
 */
package com.oblanor.android_sdk_web.ui.dialog.fragments

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.oblanor.android_sdk_web.core.ex.logging
import com.oblanor.android_sdk_web.data.localdb.services.LocalDatabaseService
import com.oblanor.android_sdk_web.data.models.DataModel
import com.oblanor.android_sdk_web.data.models.FeedbackPostModel
import com.oblanor.android_sdk_web.data.network.source.ResponseSource
import com.oblanor.android_sdk_web.domain.definitions.FormNomenclatureStandardization
import com.oblanor.android_sdk_web.domain.events.FormData
import com.oblanor.android_sdk_web.domain.mapers.toDomain
import com.oblanor.android_sdk_web.domain.model.Theme
import com.oblanor.android_sdk_web.domain.usecase.GetFormDataFromLocalDatabase
import com.oblanor.android_sdk_web.domain.usecase.PostEncodedScreenshot
import com.oblanor.android_sdk_web.ui.stateprovider.FormMetaDataBridge
import com.oblanor.android_sdk_web.ui.states.FormState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

internal class WebViewViewModel(
    private val postEncodedScreenshot: PostEncodedScreenshot = PostEncodedScreenshot(),
    private val getFormDataFromLocalDatabase: GetFormDataFromLocalDatabase = GetFormDataFromLocalDatabase(),
    private val localDatabaseService: LocalDatabaseService = LocalDatabaseService(),

    ) : ViewModel() {

    /**
     * True only after a screenshot upload succeeded; the fragment checks it before injecting the
     * token.
     */
    val doSendScreenShot get() = _doSendScreenshot
    internal var _doSendScreenshot = false


    private var _formParameters: FormNomenclatureStandardization.FormParameters? = null

    private var domain = ""
    private var eventName = ""
    private var isWebViewLoaded = false
    /**
     * Every assignment, even of the same key, launches a new load of the stored form data.
     */
    var formKey = ""
        set(value) {
            field = value
            loadDataNormally()
        }
    private var displayHeight = 0
    private var isMetaDataSetAlready = false

    sealed class FormEvents {
        object Opened : FormEvents()
        data class Sent(val jsonData: String) : FormEvents()
        object Hidden : FormEvents()
        object Cancel : FormEvents()
    }

    /**
     * Channel() is a rendezvous channel, so send suspends until the fragment's collector receives;
     * receiveAsFlow hands each value to one collector only.
     */
    private val _url = Channel<String>()
    val url = _url.receiveAsFlow()

    internal val _token = Channel<String>()
    val token = _token.receiveAsFlow()

    private var _theme = MutableStateFlow<Theme?>(null)
    val theme = _theme.asStateFlow()

    private var _title = MutableStateFlow<String?>(null)
    val title = _title.asStateFlow()

    internal var _closeForm = Channel<Boolean>()
    val closeForm = _closeForm.receiveAsFlow()

    /**
     * Once an error is stored it stays set, so a collector that starts later still sees it.
     */
    private var _gettingDataException = MutableStateFlow<Exception?>(null)
    val gettingDataException = _gettingDataException.asStateFlow()

    internal var _cancelForm = Channel<Boolean>()
    var cancelForm = _cancelForm.receiveAsFlow()

    /**
     * Success stores the form parameters read by provideSlideHeightPercentage and publishes the
     * theme. Error publishes the exception, which the fragment turns into a cancel with that
     * exception.
     */
    private fun loadDataNormally() {
        viewModelScope.launch {
            getFormDataFromLocalDatabase(formKey).let {
                when (it) {
                    is FormData.Error -> {
                        _gettingDataException.value = it.exception
                    }

                    is FormData.Success -> {
                        _formParameters = it.formParameters
                        _theme.value = it.theme
                    }
                }
            }
        }
    }

    /**
     * A null bitmap does nothing. Otherwise the form data is loaded again on the IO dispatcher,
     * theme and title are published, and the bitmap is uploaded once for every ScreenShot layout
     * in every form data entry. With two such layouts there are two uploads and two tokens on
     * success, and the last result decides doSendScreenShot.
     */
    fun postScreenshotOrNot(bitmap: Bitmap?) {
        bitmap?.let { screenShotBitmap ->
            viewModelScope.launch(Dispatchers.IO) {
                getFormDataFromLocalDatabase(formKey).let { response ->
                    when (response) {
                        is FormData.Error -> {
                            _gettingDataException.value = response.exception
                        }

                        is FormData.Success -> {
                            _theme.value = response.theme
                            _title.value = response.formParameters?.form?.title
                            response.data.map { formDataStructure ->
                                checkIfThereIsScreenshotInFormList(formDataStructure.layouts) {
                                    if (it is FormNomenclatureStandardization.Layouts.ScreenShot) {
                                        when (val responseSource =
                                            postEncodedScreenshot.invoke(screenShotBitmap)) {
                                            is ResponseSource.Error -> {
                                                _doSendScreenshot = false
                                            }
                                            is ResponseSource.Success -> {
                                                _doSendScreenshot = true
                                                // Suspends until the fragment collects the token,
                                                // since the channel has no buffer.
                                                _token.send(responseSource.data)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Skipped once the page reported loaded, so a view model kept across recreation does not
     * reload it. With no stored rule for formKey, no URL is sent and the page never loads;
     * otherwise the rule's domain and first event replace the stored ones.
     */
    fun getWebViewFragmentParameters() {
        if (!isWebViewLoaded) {
            viewModelScope.launch {
                localDatabaseService.searchForExistingRuleIdWithFormKey(formKey)?.let { roomRule ->
                    toDomain(roomRule).apply {
                        this@WebViewViewModel.domain = this.domain
                        this@WebViewViewModel.eventName = this.events.first()
                    }
                    // The URL is built from the rule's domain, with formKey as the key query
                    // parameter.
                    _url.send("https://$domain/survey/public/webview?key=$formKey")
                }
            }
        }
    }

    fun setWebLoaded(isWebLoaded: Boolean) {
        this.isWebViewLoaded = isWebLoaded
    }

    /**
     * Despite its name, it only applies action to each item in order; being suspend lets action
     * perform the upload.
     */
    private suspend fun <T> checkIfThereIsScreenshotInFormList(
        layouts: Iterable<T>,
        action: suspend (T) -> Unit
    ) {
        for (layout in layouts) {
            action(layout)
        }
    }

    /**
     * Each event runs in its own coroutine. setFormState returns only after current bridge
     * subscribers take the state, so the close or cancel signal follows it. Sent and Opened send
     * no signal to the fragment.
     */
    fun setWebViewFormStates(formEvents: FormEvents) {
        viewModelScope.launch {
            when (formEvents) {
                FormEvents.Hidden -> {
                    logging("WebViewViewModel.kt", "Web view has been closed.")
                    FormMetaDataBridge.setFormState(FormState.FormClosed)
                    _closeForm.send(true)
                }

                FormEvents.Opened -> {
                    logging("WebViewViewModel.kt", "Web view has been opened.")
                    FormMetaDataBridge.setFormState(FormState.FormOpened)
                }

                is FormEvents.Sent -> {
                    logging("WebViewViewModel.kt", "Web view has posted feedback.")
                    FormMetaDataBridge.setFormState(
                        FormState.FormSent(provideFeedbackPostModel(formEvents.jsonData))
                    )
                }

                FormEvents.Cancel -> {
                    logging("WebViewViewModel.kt", "Web view has been cancelled.")
                    FormMetaDataBridge.setFormState(FormState.FormCanceled)
                    _cancelForm.send(true)
                }
            }
        }
    }

    /**
     * A jsonData that is not a JSON object, or has no "feedback" array, gives no entries. A missing
     * label, type or value becomes "". A non-object entry stops the loop but keeps the entries
     * already added.
     */
    private fun provideFeedbackPostModel(jsonData: String): FeedbackPostModel {
        var formKey = ""
        val dataList = arrayListOf<DataModel>()
        (try { JSONObject(jsonData) } catch (e: Exception) { JSONObject() }).run {
            (this.optJSONArray("feedback") ?: JSONArray()).run {
                try {
                    for (index in 0 until this.length()) {
                        this.getJSONObject(index).run {
                            var label = ""
                            try {
                                label = this.getString("label")
                            } catch (_: Exception) {
                            }
                            var type = ""
                            try {
                                type = this.getString("type")
                            } catch (_: Exception) {
                            }
                            var value = ""
                            try {
                                value = this.getString("value")
                            } catch (_: Exception) {
                            }

                            dataList.add(
                                DataModel(
                                    label = label,
                                    type = type,
                                    value = value
                                )
                            )
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                // The injected listener renamed the event's key field to formKey; if it is absent,
                // formKey stays empty. domain comes from the rule loaded by
                // getWebViewFragmentParameters.
                formKey = this.getString("formKey")
            } catch (_: Exception) {
            }
        }

        return FeedbackPostModel(
            formKey = formKey,
            domain = domain,
            feedback = dataList
        )
    }

    /**
     * Upper bound for the sheet height, as a percent of the display.
     */
    private val maxHeightPercentage = 94

    /**
     * With no slider type the result is 94; with a type, a configured value is used only when it
     * is 94 or less. Examples: 80 gives 80, 96 or 100 gives 94, and a missing value gives 94.
     */
    fun provideSlideHeightPercentage(): Int {
        return with(_formParameters) {
            val type = this?.streamProperties?.slider_props?.type

            if (type.isNullOrEmpty()) {
                maxHeightPercentage
            } else {
                val mHeight =
                    this?.streamProperties?.slider_props?.maxHeightPercentage ?: maxHeightPercentage
                if (mHeight == 100 || mHeight > maxHeightPercentage) {
                    maxHeightPercentage
                } else {
                    mHeight
                }
            }
        }
    }

    /**
     * Joins client and internal metadata into a map where a later entry wins on a duplicate key,
     * so internal entries override client ones. Backslashes are doubled because the JSON is placed
     * inside a single-quoted JavaScript string: a \n escape in the JSON becomes \\n in the script,
     * which the string literal turns back into \n for JSON.parse. The script is also written to
     * the debug log.
     */
    fun generateMetadataJson(): String? {
        if (!isMetaDataSetAlready) {
            return with(
                (FormMetaDataBridge.metaData + FormMetaDataBridge.defaultInternalMetadata)
                    .associate { it.key to it.value }
            ) {
                val jsonString = Gson().toJson(this).replace("\\", "\\\\")
                "var metaData = JSON.parse('$jsonString');".also {
                    Log.d("WebViewViewModel.kt", it)
                }
            }
        }

        return null
    }


    /**
     * Stored only; getWebViewFragmentParameters later replaces it with the rule's first event.
     */
    fun setEventName(eventName: String) {
        this.eventName = eventName
    }

    fun setDisplayHeight(screenHeight: Int) {
        this.displayHeight = screenHeight
    }
}

private const val TAG: String = "WebViewViewModel.kt"

/*
 * Backs a screen that shows a survey form in a web view. The caller supplies form parameters and
 * data, and a rule fetched for the form key gives the domain the form URL is built from. Events
 * reported by the page become form states published through FormMetaDataBridge. Channels carry
 * one-off signals (URL, close, cancel) to a collector, while StateFlows keep the latest theme,
 * title and error. setFormKey must run before getWebViewFragmentParameters, because the URL is
 * read from formKey when the coroutine runs.
 */
package com.oblanor.lite.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormDataStructure
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization.FormParameters
import com.oblanor.domain.formstates.FormState
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.post.Feedback
import com.oblanor.domain.models.post.FeedbackData
import com.oblanor.domain.models.post.RedirectInfo
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.presentation.utils.FormMetaDataBridge
import com.oblanor.presentation.utils.ex.logging
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class WebViewViewModel(private val oblanorSurveyRepository: OblanorSurveyRepository) : ViewModel() {

    private var _formParameters: FormParameters? = null
    private var _formData: List<FormDataStructure>? = null

    private var displayHeight = 0

    private var isMetaDataSetAlready: Boolean = false
    /**
     * When true, getWebViewFragmentParameters skips the rule fetch, so a page already loaded is
     * not given a new URL.
     */
    private var isWebViewLoaded: Boolean = false

    /**
     * Empty until a rule arrives, then copied into every Feedback built by
     * provideFeedbackPostModel; feedback posted before that carries an empty domain.
     */
    private var domain = ""
    private var eventName = ""
    private var formKey = ""

    /**
     * Channel() is a rendezvous channel: send suspends until a collector takes the value, and
     * receiveAsFlow hands each value to exactly one collector.
     */
    private val _url = Channel<String>()
    val url: Flow<String> = _url.receiveAsFlow()

    private val _theme = MutableStateFlow<Theme?>(null)
    val theme: StateFlow<Theme?> = _theme.asStateFlow()

    private val _title = MutableStateFlow<String?>(null)
    val title: StateFlow<String?> = _title.asStateFlow()

    internal val _closeForm = Channel<Boolean>()
    val closeForm: Flow<Boolean> = _closeForm.receiveAsFlow()

    private val _gettingDataException = MutableStateFlow<Exception?>(null)
    val gettingDataException: StateFlow<Exception?> = _gettingDataException.asStateFlow()

    internal val _cancelForm = Channel<Boolean>()
    var cancelForm: Flow<Boolean> = _cancelForm.receiveAsFlow()

    /**
     * Upper bound for the slider height percentage, also used as the default.
     */
    private val maxHeightPercentage = 94

    /**
     * If either argument is null the call does nothing and any values set earlier stay in place.
     */
    fun loadDataNormally(formParameters: FormParameters?, formDataStructure: List<FormDataStructure>?) {
        if (formParameters == null || formDataStructure == null) {
            return
        }
        _formParameters = formParameters
        _theme.value = _formParameters?.lightTheme
        _formData = formDataStructure
        _title.value = _formParameters?.formDetails?.title
    }

    fun getWebViewFragmentParameters() {
        if (!isWebViewLoaded) {
            viewModelScope.launch {
                // A null rule sends no URL, and the screen keeps waiting on url. Otherwise domain
                // and eventName are replaced by the rule's values, overriding anything set through
                // setEventName.
                oblanorSurveyRepository.getRule(formKey)?.let { rule ->
                    domain = rule.domain
                    eventName = rule.events.first()
                    val webUrl =
                        "https://$domain/survey/public/webview?key=$formKey"
                    _url.send(webUrl)
                }
            }
        }
    }


    fun setWebLoaded(isWebViewLoaded: Boolean) {
        this.isWebViewLoaded = isWebViewLoaded
    }

    /**
     * Each event runs in its own coroutine. For Cancel and Hidden the state is set first, and only
     * then is the screen signalled through its channel.
     */
    fun setWebViewFormStates(formEvents: FormEvents) {
        viewModelScope.launch {
            when (formEvents) {
                is FormEvents.Sent -> {
                    logging("WebViewViewModel.kt", "Web view has posted feedback.")
                    FormMetaDataBridge.setFormState(
                        FormState.FormSent(
                            provideFeedbackPostModel(
                                formEvents.jsonData
                            )
                        )
                    )
                }

                FormEvents.Cancel -> {
                    logging("WebViewViewModel.kt", "Web view has been cancelled.")
                    FormMetaDataBridge.setFormState(FormState.FormCanceled)
                    _cancelForm.send(true)
                }

                is FormEvents.Redirect -> {
                    val redirectInfo = provideRedirectInfoModel(formEvents.jsonData)
                    logging("WebViewViewModel.kt", "Web view has been redirected to " + redirectInfo.url)
                    FormMetaDataBridge.setFormState(FormState.Redirected(redirectInfo))
                }

                FormEvents.Opened -> {
                    logging("WebViewViewModel.kt", "Web view has been opened.")
                    FormMetaDataBridge.setFormState(FormState.FormOpened)
                }

                FormEvents.Hidden -> {
                    logging("WebViewViewModel.kt", "Web view has been closed.")
                    FormMetaDataBridge.setFormState(FormState.FormClosed)
                    _closeForm.send(true)
                }
            }
        }
    }

    /**
     * Sets only the cancelled state; unlike FormEvents.Cancel it sends nothing on _cancelForm.
     */
    fun cancelManually() {
        viewModelScope.launch {
            FormMetaDataBridge.setFormState(FormState.FormCanceled)
        }
    }


    /**
     * The local formKey shadows the property and is read from the message itself. A label, type or
     * value missing from an entry becomes an empty string rather than dropping the entry.
     */
    private fun provideFeedbackPostModel(message: String?): Feedback {
        var formKey = ""
        val array = ArrayList<FeedbackData>()
        // A message that fails to parse, or one with no "feedback" array, yields a Feedback with
        // no entries.
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
        val feedback: JSONArray = json.optJSONArray("feedback") ?: JSONArray()
        // An entry that is not a JSON object throws out of the loop, so the entries already added
        // are kept and the rest are lost.
        try {
            for (i in 0 until feedback.length()) {
                val jo = feedback.getJSONObject(i)
                var title = ""
                try {
                    title = jo.getString("label")
                } catch (e: Exception) {
                }
                var subTitle = ""
                try {
                    subTitle = jo.getString("type")
                } catch (e: Exception) {
                }
                var content = ""
                try {
                    content = jo.getString("value")
                } catch (e: Exception) {
                }
                array.add(FeedbackData(title, subTitle, content))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            formKey = json.getString("formKey")
        } catch (e: Exception) {

        }

        // The two flags and the number are fixed at false, false and 0 for every message; only the
        // key, domain and entries vary.
        return Feedback(
            false, false,
            formKey,
            0,
            domain,
            array
        )
    }

    /**
     * Unparseable text yields a RedirectInfo with every string empty. Otherwise each missing field
     * becomes an empty string, and the last argument is always null.
     */
    private fun provideRedirectInfoModel(message: String?): RedirectInfo {

        val json: JSONObject
        try {
            json = JSONObject(message)
        } catch (e: Exception) {
            e.printStackTrace()
            return RedirectInfo("", "", "", "", "", null)
        }
        var event = ""
        try {
            event = json.getString("event")
        } catch (e: Exception) {
        }
        var formKey = ""
        try {
            formKey = json.getString("formKey")
        } catch (e: Exception) {

        }
        var formName = ""
        try {
            formName = json.getString("formName")
        } catch (e: Exception) {

        }
        var triggerMethod = ""
        try {
            triggerMethod = json.getString("triggerMethod")
        } catch (e: Exception) {
        }
        var url = ""
        try {
            url = json.getString("url")
        } catch (e: Exception) {
        }

        return RedirectInfo(event, formKey, formName, triggerMethod, url, null)
    }

    fun provideSlideHeightPercentage(): Int {
        var result = 0
        // The slider's own limit applies only when its type is non-empty. Examples: type empty or
        // null gives 94. Otherwise a limit of 60 gives 60, while 0, null, 100 or 120 each give 94.
        if (!_formParameters?.streamProperties?.sliderProps?.type.isNullOrEmpty()) {
            result = _formParameters?.streamProperties?.sliderProps?.maxHeightPercentage
                ?: maxHeightPercentage
            if (result == 0) {
                result = maxHeightPercentage
            } else {
                if (result == 100) {
                    result = maxHeightPercentage
                } else if (result > maxHeightPercentage) {
                    result = maxHeightPercentage
                }
            }
        } else {
            result = maxHeightPercentage
        }
        return result
    }


    // Builds a JavaScript statement that exposes the metadata to the web form.
    fun generateMetadataJson():String?{
        // Returns null instead of a script when the metadata flag is already set.
        if (!isMetaDataSetAlready) {
            val list = FormMetaDataBridge.getMetaData()
            val map = mutableMapOf<String, Any>()
            for (i in list) {
                map[i.key] = i.value
            }
            // Added after the bridge's entries, so it overwrites any metadata entry with the same
            // key.
            map["SDK version"] = "Oblanor Android SDK 3.0.0"
            val jsonMapObject = Gson().toJson(map)
            // The map is serialised twice. The first pass makes JSON object text, and the second
            // turns that text into a quoted JavaScript string literal, which JSON.parse turns back
            // into an object in the page. For example {"a":"b"} is embedded as "{\"a\":\"b\"}".
            val returnObject = "var metaData = JSON.parse(${Gson().toJson(jsonMapObject)});"
            Log.d("WebViewViewModel.kt", returnObject)
            return returnObject
        }else{
            return null
        }
    }

    /**
     * Replaced by the rule's first event whenever getWebViewFragmentParameters gets a rule.
     */
    fun setEventName(eventName: String) {
        this.eventName = eventName
    }

    fun setFormKey(formKey: String) {
        this.formKey = formKey
    }

    fun setDisplayHeight(screenHeight: Int) {
        displayHeight = screenHeight
    }

    /**
     * Events reported by the web page. Sent and Redirect carry the page's raw JSON text, which
     * provideFeedbackPostModel and provideRedirectInfoModel parse.
     */
    sealed class FormEvents {
        data object Opened : FormEvents()
        data class Sent(val jsonData: String) : FormEvents()
        data object Cancel : FormEvents()
        data class Redirect(val jsonData: String) : FormEvents()
        data object Hidden : FormEvents()
    }

}

private const val TAG = "WebViewViewModel.kt"
private const val OBLANOR_ANDROID_SDK = "Oblanor Android SDK"
private const val SDK_VERSION = "SDK version"

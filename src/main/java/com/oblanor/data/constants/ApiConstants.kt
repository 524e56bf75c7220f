package com.oblanor.data.constants

object ApiConstants {
    const val BASE_URL_NOT_USED = "http://localhost"
    const val OBLANOR_APP_DOMAIN = "app.survey-platform.example"

    /**
     * Base URLs of the deployment rules host and the forms host. The system properties
     * "oblanor.deployments.base.url" and "oblanor.forms.base.url" point them at another host, such
     * as a server on this machine; they are read on every call.
     */
    val OBLANOR_DEPLOYMENTS_BASE_URL: String
        get() = System.getProperty("oblanor.deployments.base.url") ?: "https://deploy.oblanor.com/"

    val OBLANOR_FORMS_BASE_URL: String
        get() = System.getProperty("oblanor.forms.base.url") ?: "https://cacheorcheck.oblanor.com/"

    const val COMPACT_DEPLOYMENT_PATH_URL = "config/mobile/"

    /**
     * Ends with "key=", so the survey key is appended straight after it as the query value.
     */
    const val FORM_PATH_URL = "survey/public/json-stream?key="

    const val OBLANOR_POST_URL = "https://survey.survey-platform.example/api/1/data"

    const val OBLANOR_POST_SCREENSHOT_B64 = "https://capture.survey-platform.example/screen/mobile"

    const val OBLANOR_METRICS_URL = "https://metrics.survey-platform.example/datapoints"

}

/*
 * Runs when the WebView form reports back, ignoring all four arguments: it cancels the stored
 * collecting job and clears both form flags, letting the rule loops fetch again.
 */
package com.oblanor.android_sdk_web

import com.oblanor.android_sdk_web.data.models.FeedbackPostModel
import com.oblanor.android_sdk_web.data.models.MetricsModel
import com.oblanor.android_sdk_web.ui.dialog.fragments.WebViewFragment

/**
 * WebViewFormCallback for the WebView form.
 */
internal class WebViewFormCallback(private val oblanor: Oblanor) :
    Function4<WebViewFragment, FeedbackPostModel?, MetricsModel?, Exception?, Unit> {

    override fun invoke(
        fragment: WebViewFragment,
        feedbackPostModel: FeedbackPostModel?,
        metricsModel: MetricsModel?,
        exception: Exception?
    ) {
        // Does nothing when no collecting job is stored.
        Oblanor.collectingJob?.cancel()
        // Allow new requests once form is closed.
        oblanor.isFormOpen = false
        oblanor.isFormRequested = false
    }
}

/*
 * Works like the AppCompatActivity callback, but for a FragmentActivity host. For each bitmap it
 * builds dismiss and error actions and creates a WebViewFragment with the form key, bitmap and
 * event name. It then shows that fragment through oblanor.bottomDialogFragmentLauncher. When the
 * error has a throwable, both flags are cleared at once. Publishing the error state and cancelling
 * collectingJob then happen later, inside Oblanor.coroutineScope. Without a throwable, the error
 * action behaves exactly like dismissal.
 */
package com.oblanor.android_sdk_web

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.oblanor.android_sdk_web.core.ex.showBottomDialogFragment
import com.oblanor.android_sdk_web.ui.dialog.fragments.WebViewFragment
import com.oblanor.android_sdk_web.ui.stateprovider.FormMetaDataBridge
import com.oblanor.android_sdk_web.ui.states.FormState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FragmentActivityFormBitmapCallback(
    private val formKey: String,
    private val eventName: String,
    private val oblanor: Oblanor,
    private val activity: FragmentActivity,
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        // The fragment is shown from Oblanor.main, in a new scope for each bitmap.
        CoroutineScope(Oblanor.main).launch {
            val dismissAction = WebViewFragment.Action { _, _, _, _ ->
                Oblanor.collectingJob?.cancel()
                oblanor.isFormOpen = false
                oblanor.isFormRequested = false
            }
            val formErrorCallback = WebViewFragment.Action { _, _, _, e ->
                e?.run {
                    oblanor.isFormOpen = false
                    oblanor.isFormRequested = false
                    // Unlike the AppCompatActivity variant, isFormRequested is also cleared on
                    // this path. A null message is stored as the text "null".
                    Oblanor.coroutineScope.launch {
                        FormMetaDataBridge.setFormState(FormState.Error(e.message.toString(),true))
                        Oblanor.collectingJob?.cancel()
                    }
                } ?: kotlin.run {
                    oblanor.isFormOpen = false
                    oblanor.isFormRequested = false
                    Oblanor.collectingJob?.cancel()
                }
            }
            val fragment = WebViewFragment.create(formKey, bitmap, eventName, dismissAction, formErrorCallback)
            fragment.showBottomDialogFragment(
                oblanor.bottomDialogFragmentLauncher,
                activity,
            )
        }
    }
}

/*
 * Turns a bitmap into a bottom-sheet web form shown over an AppCompatActivity. On each call it
 * switches to Oblanor.main, builds a dismiss action and an error action, and passes both to
 * WebViewFragment.create along with the form key, bitmap and event name. It then shows the
 * fragment through the Oblanor instance's bottomDialogFragmentLauncher. Both actions share the
 * instance's isFormOpen and isFormRequested flags and the companion's collectingJob, which they
 * cancel.
 */
package com.oblanor.android_sdk_web

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import com.oblanor.android_sdk_web.core.ex.showBottomDialogFragment
import com.oblanor.android_sdk_web.ui.dialog.fragments.WebViewFragment
import com.oblanor.android_sdk_web.ui.stateprovider.FormMetaDataBridge
import com.oblanor.android_sdk_web.ui.states.FormState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * It implements (Bitmap) -> Unit, so it can be passed wherever a plain bitmap callback is
 * expected.
 */
internal class ActivityFormBitmapCallback(
    private val formKey: String,
    private val eventName: String,
    private val oblanor: Oblanor,
    private val activity: AppCompatActivity,
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        CoroutineScope(Oblanor.main).launch {
            val action = WebViewFragment.Action { _, _, _, _ ->
                Oblanor.collectingJob?.cancel()
                oblanor.isFormOpen = false
                // Dismissal clears isFormRequested as well. The error path with a throwable,
                // below, leaves it set and clears only isFormOpen.
                oblanor.isFormRequested = false
            }
            // With a throwable, the error state is published and then isFormOpen is cleared inside
            // Oblanor.coroutineScope; a null message is stored as "null". Without a throwable,
            // this behaves like dismissal.
            val formErrorCallback = WebViewFragment.Action { _, _, _, throwable ->
                throwable?.let {
                    Oblanor.coroutineScope.launch {
                        FormMetaDataBridge.setFormState(FormState.Error(throwable.message.toString(),true))
                        Oblanor.collectingJob?.cancel()
                        oblanor.isFormOpen = false
                    }
                } ?: kotlin.run {
                    Oblanor.collectingJob?.cancel()
                    oblanor.isFormOpen = false
                    oblanor.isFormRequested = false
                }
            }
            val fragment = WebViewFragment.create(formKey, bitmap, eventName, action, formErrorCallback)
            fragment.showBottomDialogFragment(
                oblanor.bottomDialogFragmentLauncher,
                activity,
            )
        }
    }
}

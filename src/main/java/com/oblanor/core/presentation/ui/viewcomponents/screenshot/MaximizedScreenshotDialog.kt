/*
 * Shows one bitmap enlarged in a cancelable dialog. create() stores the bitmap and the display
 * height in plain fields before the fragment is shown. onCreateDialog inflates the layout, queues
 * the sizing and the image, and wraps the root in an AlertDialog, and onStart then makes the
 * window wrap its content. Because the values live only in fields, an instance the system
 * recreates starts with no screenshot, and setScreenshot then does nothing.
 */
package com.oblanor.core.presentation.ui.viewcomponents.screenshot

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.MaximizedScreenshotDialogBinding
import com.oblanor.presentation.utils.ex.percentOf

internal class MaximizedScreenshotDialog : DialogFragment() {

    companion object {

        fun create(
            screenshot: Bitmap,
            displayHeight: Int
        ): MaximizedScreenshotDialog =
            MaximizedScreenshotDialog().apply {
                this.screenshot = screenshot
                this.displayHeight = displayHeight
            }
    }

    private var _binding: MaximizedScreenshotDialogBinding? = null

    /**
     * Gives non-null access to the layout and throws if read before onCreateDialog has assigned
     * _binding.
     */
    private val binding get() = _binding!!

    private var displayHeight: Int = 0

    private var screenshot: Bitmap? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = MaximizedScreenshotDialogBinding.inflate(layoutInflater)

        setScreenshot()

        return AlertDialog.Builder(requireActivity(), R.style.Oblanor_DialogFragmentTheme)
            .setView(binding.root)
            .setCancelable(true)
            .create()
    }

    /**
     * Height comes from 75.percentOf(displayHeight) and width is half of it, so a height of 1200
     * gives a width of 600. The work is posted because a root inflated without a parent has no
     * layoutParams until the dialog attaches it. A null screenshot skips everything.
     */
    private fun setScreenshot() {
        screenshot?.let { screenshotNotNull ->
            val height = 75.percentOf(displayHeight)
            val width = height / 2
            binding.root.post {
                binding.root.layoutParams.apply {
                    this.height = height
                    this.width = width
                }.also {
                    binding.root.layoutParams = it
                }

                binding.ivMaximizedScreenshot.setImageBitmap(screenshotNotNull)
            }
        }
    }
}

/*
 * Shows a dialog with a title, a description and an OK button whose texts newInstance stores in
 * the fragment arguments. onCreateView inflates the binding and sets those texts directly, with no
 * translation or color styling. The dialog cannot be cancelled, so the OK button's dismiss is the
 * only way to close it. createDialog builds a Dialog with the transparent overlay style, or
 * returns null without an activity.
 */
package de.brilero.vod.ui.generic.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LotteryDialogFragmentToggolinoBinding

class LotteryDialogToggolino : BaseDialogFragment() {
    companion object {
        private const val TITLE_TEXT = "TITLE_TEXT"
        private const val DESCRIPTION_TEXT = "DESCRIPTION_TEXT"
        private const val BUTTON_TEXT = "BUTTON_TEXT"

        /**
         * Creates a new instance of the LotteryDialogToggolino. Its texts travel in the arguments,
         * so a dialog the system recreates shows them again.
         */
        fun newInstance(title: String?, description: String?, buttonText: String?): LotteryDialogToggolino {
            return LotteryDialogToggolino().apply {
                arguments = Bundle().apply {
                    putString(TITLE_TEXT, title)
                    putString(DESCRIPTION_TEXT, description)
                    putString(BUTTON_TEXT, buttonText)
                }
            }
        }
    }

    /**
     * Read from the arguments that newInstance sets. A null value leaves the matching view without
     * text.
     */
    private val titleText: String? get() = arguments?.getString(TITLE_TEXT)
    /**
     * Using arguments?. yields null when the fragment has no arguments, whereas LotteryDialog
     * throws through requireArguments.
     */
    private val descriptionText: String? get() = arguments?.getString(DESCRIPTION_TEXT)
    private val buttonText: String? get() = arguments?.getString(BUTTON_TEXT)

    private lateinit var binding: LotteryDialogFragmentToggolinoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LotteryDialogFragmentToggolinoBinding.inflate(inflater, container, false)
        // Blocks back press and outside touches, so the listener set on buttonOk is the only way
        // to close the dialog.
        isCancelable = false

        // Texts are shown exactly as passed to newInstance, without a translator lookup.
        binding.title.text = titleText
        binding.description.text = descriptionText
        binding.buttonOk.text = buttonText
        binding.buttonOk.setOnClickListener { dismiss() }

        return binding.root
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return activity?.let {
            Dialog(it, R.style.TransparentOverlayDialog)
        }
    }
}

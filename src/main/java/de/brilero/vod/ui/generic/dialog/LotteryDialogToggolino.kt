package de.brilero.vod.ui.generic.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LotteryDialogFragmentToggolinoBinding

class LotteryDialogToggolino : BaseDialogFragment() {
    companion object

    /**
     * Null until assigned. A null value leaves the matching view without text.
     */
    private var titleText: String? = null
    private var descriptionText: String? = null
    private var buttonText: String? = null

    private lateinit var binding: LotteryDialogFragmentToggolinoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LotteryDialogFragmentToggolinoBinding.inflate(inflater, container, false)
        // Cannot be cancelled by back press or an outside touch; only the OK button dismisses it.
        isCancelable = false

        binding.title.text = titleText
        binding.description.text = descriptionText
        binding.buttonOk.text = buttonText
        binding.buttonOk.setOnClickListener { dismiss() }

        return binding.root
    }

    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return activity?.let {
            Dialog(it, R.style.TransparentOverlayDialog)
        }
    }
}

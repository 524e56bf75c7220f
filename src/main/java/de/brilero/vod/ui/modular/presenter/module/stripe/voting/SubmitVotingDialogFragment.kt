/*
 * Shows the outcome of a sent vote in a slide-up dialog and closes it with a slide-down animation.
 * newInstance puts the result flag and style into the arguments, where the getters read them on
 * each access, and keeps the callback only in a field. onCreateView inflates the layout and starts
 * the slide-up. onViewCreated tints the root and picks the result view, whose action runs the
 * callback, then animateDialogOut, then dismiss.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.voting

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.SubmitVotingDialogBinding
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.utils.parcelable

/**
 * Dialog shown after a vote is sent. It shows the success or failure state, runs submitCallback
 * when the user acts on that state, slides out, then dismisses. The state and style travel in the
 * arguments; the callback cannot, so a dialog the system recreates only slides out and dismisses.
 */
class SubmitVotingDialogFragment : BaseDialogFragment() {

    private lateinit var binding: SubmitVotingDialogBinding
    /**
     * Read fresh from the arguments on each access; a missing bundle or key counts as a failed
     * vote.
     */
    private val successful: Boolean get() = arguments?.getBoolean(KEY_SUCCESSFUL) ?: false
    private val moduleStyle: ModuleStyle? get() = arguments?.parcelable(KEY_MODULE_STYLE)
    /**
     * Set only by newInstance and never saved, so it stays null on a recreated instance; every
     * invoke is null-safe for that reason.
     */
    private var submitCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SubmitVotingDialogBinding.inflate(inflater, container, false)
        // Back presses and outside touches cannot close the dialog, so it only leaves through the
        // result view's action.
        isCancelable = false

        val animationSlideUp = AnimationUtils.loadAnimation(context, R.anim.voting_dialog_slide_up)
        binding.root.startAnimation(animationSlideUp)

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        view?.clearAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //bg color is set dynamically when view is created and the style is accessible
        moduleStyle?.also { binding.root.backgroundTintList = ColorStateList.valueOf(it.questionModuleBackgroundColor) }
        // Both outcomes follow the same order: run the callback, slide the dialog out, then
        // dismiss when the slide ends.
        if (successful) binding.submitVotingDialogView.showEnrollmentConfirmation { invokeCallbackAndDismiss() }
        else binding.submitVotingDialogView.showEnrollmentUnsuccessful {
            submitCallback?.invoke()

            animateDialogOut {
                // close dialog after voting is submitted
                dismiss()
            }
        }
    }

    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        activity?.also {
            // Without an attached activity no dialog is built and null is returned.
            return Dialog(it, R.style.TransparentOverlayDialog)
        }
        return null
    }

    private fun invokeCallbackAndDismiss() {
        submitCallback?.invoke()
        animateDialogOut {
            dismiss()
        }
    }

    private fun animateDialogOut(animationEnd: () -> Unit) {
        // With no view there is nothing to animate, so the end action runs at once and dismissal
        // still happens.
        if (view == null) {
            animationEnd.invoke()
            return
        }

        val animationSlideDown =
            AnimationUtils.loadAnimation(context, R.anim.voting_dialog_slide_down)
        animationSlideDown.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            // Dismissal waits for the slide-down to finish, so the dialog is not removed
            // mid-animation.
            override fun onAnimationEnd(animation: Animation) = animationEnd.invoke()
            override fun onAnimationRepeat(animation: Animation) = Unit
        })
        view?.startAnimation(animationSlideDown)
    }

    companion object {
        private const val KEY_SUCCESSFUL = "successful"
        private const val KEY_MODULE_STYLE = "module_style"

        /**
         * Use this instead of the constructor, since only this path sets the arguments and the
         * callback.
         */
        fun newInstance(
            successful: Boolean,
            moduleStyle: ModuleStyle,
            submitCallback: () -> Unit
        ): SubmitVotingDialogFragment {
            return SubmitVotingDialogFragment().also {
                it.arguments = Bundle().apply {
                    putBoolean(KEY_SUCCESSFUL, successful)
                    putParcelable(KEY_MODULE_STYLE, moduleStyle)
                }
                it.submitCallback = submitCallback
            }
        }
    }
}

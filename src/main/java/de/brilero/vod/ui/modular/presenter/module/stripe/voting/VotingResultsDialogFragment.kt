/*
 * Shows the outcome of a vote in an overlay dialog that cannot be cancelled. It has up to four
 * percentage bars, one per answer, with the user's own choice marked, and a button that leads on.
 * newInstance packs the data into the arguments bundle and onCreate unpacks it into fields.
 * onCreateView inflates the layout and starts a slide-up, then onViewCreated fills the bars and
 * styles the question panel and button. Pressing the button plays a slide-down before dismissing,
 * and onDismiss stops the animations before calling the dismiss callback.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.voting

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.VotingResultsDialogBinding
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.utils.CalculationUtils

/**
 * Only the dismiss callback is held by the instance. All other data comes in through the arguments
 * bundle built by newInstance. A dialog the system recreates has no callback and shows its results
 * only.
 */
class VotingResultsDialogFragment : BaseDialogFragment() {

    private var onDismissListener: (() -> Unit)? = null

    /**
     * Vote counts per answer, in the same order as answers; populatePercentages turns them into
     * percentages through CalculationUtils.
     */
    private var answerValues: List<Int>? = null
    private var answers: List<String>? = null
    private var moduleStyle: ModuleStyle? = null
    private var isLast: Boolean = false
    /**
     * Stays -1 until readArguments runs; -1 matches none of the indices 0 to 3 checked in
     * populatePercentages, so then no bar is marked as selected.
     */
    private var selectedPosition: Int = -1

    private lateinit var votingResultsDialogBinding: VotingResultsDialogBinding

    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return activity?.let {
            Dialog(it, R.style.TransparentOverlayDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        votingResultsDialogBinding = VotingResultsDialogBinding.inflate(inflater, container, false)

        // With cancelling off, neither back nor a tap outside closes the dialog, so in this code
        // the next button is the way out.
        isCancelable = false
        val slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.voting_dialog_slide_up)
        votingResultsDialogBinding.root.startAnimation(slideUpAnimation)

        return votingResultsDialogBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populatePercentages()

        setupViews()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Cancel animations on dialog dismiss
        votingResultsDialogBinding.percentageFillViewOne.cancelAnimation()
        votingResultsDialogBinding.percentageFillViewTwo.cancelAnimation()
        votingResultsDialogBinding.percentageFillViewThree.cancelAnimation()
        votingResultsDialogBinding.percentageFillViewFour.cancelAnimation()
        view?.clearAnimation()

        // Runs after the animations are cancelled; it is null for a dialog the system recreated,
        // and then nothing is notified.
        onDismissListener?.invoke()
    }

    private fun bindButtonStyle(moduleStyle: ModuleStyle) {
        val overlayWidth = resources.getDimensionPixelSize(R.dimen.voting_module_stoke_width)
        val overlayRadius = resources.getDimensionPixelSize(R.dimen.voting_module_submit_button_stoke_radius)

        with(votingResultsDialogBinding.nextButton) {
            // The button gets a fill in the primary colour, a stroke overlay in the contrast
            // colour drawn as its foreground, and text in that same contrast colour.
            background.setTint(moduleStyle.primaryColor)
            foreground = UiUtils.createStrokeDrawable(
                overlayWidth,
                moduleStyle.primaryContrast,
                overlayRadius
            )
            setTextColor(moduleStyle.primaryContrast)
            setOnClickListener {
                // Dismissing waits for the slide-down to finish, so the callback in onDismiss
                // fires only after the dialog has visibly left.
                animateDialogOut { dismissFragment() }
            }
        }

        // The label tells whether another question follows: the last one shows the done text and
        // any other shows the next text.
        if (isLast) {
            votingResultsDialogBinding.nextButton.text = translator?.get("SCREEN_VOTING_MODULE_DONE_BUTTON")
        } else {
            votingResultsDialogBinding.nextButton.text = translator?.get("SCREEN_VOTING_MODULE_NEXT_BUTTON")
        }
    }

    private fun dismissFragment() {
        dismiss()
    }

    private fun readArguments() {
        arguments?.let { bundle ->
            moduleStyle = try {
                // From Android 13 the typed getParcelable overload is used, and older releases use
                // the untyped one. Any exception while reading leaves moduleStyle null, which
                // setupViews treats as no styling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(KEY_MODULE_STYLE, ModuleStyle::class.java)
                } else {
                    bundle.getParcelable(KEY_MODULE_STYLE)
                }
            } catch (_: Exception) {
                null
            }
            selectedPosition = bundle.getInt(KEY_SELECTED_POSITION)
            answerValues = bundle.getIntegerArrayList(KEY_ANSWER_VALUES)
            answers = bundle.getStringArrayList(KEY_ANSWERS)
            isLast = bundle.getBoolean(KEY_IS_LAST)
        }
    }

    private fun populatePercentages() {
        // Each percentage goes to the bar at the same index, along with that answer's text and
        // whether it was the user's pick. For example, a result of [60, 40] with selectedPosition
        // 1 fills bar one to 60 and bar two to 40 and marks bar two. Indices above 3 have no bar
        // and are skipped, and a null result leaves every bar as inflated.
        val percentages = CalculationUtils.calculatePercentages(answerValues)

        percentages?.forEachIndexed { index, percentage ->
            when (index) {
                0 -> {
                    votingResultsDialogBinding.percentageFillViewOne.update(
                        percentage = percentage.toFloat(),
                        moduleStyle = moduleStyle,
                        currentAnswer = answers?.get(0),
                        isSelected = selectedPosition == 0
                    )
                }

                1 -> {
                    votingResultsDialogBinding.percentageFillViewTwo.update(
                        percentage = percentage.toFloat(),
                        moduleStyle = moduleStyle,
                        currentAnswer = answers?.get(1),
                        isSelected = selectedPosition == 1
                    )
                }

                2 -> {
                    votingResultsDialogBinding.percentageFillViewThree.update(
                        percentage = percentage.toFloat(),
                        moduleStyle = moduleStyle,
                        currentAnswer = answers?.get(2),
                        isSelected = selectedPosition == 2
                    )
                }

                3 -> {
                    votingResultsDialogBinding.percentageFillViewFour.update(
                        percentage = percentage.toFloat(),
                        moduleStyle = moduleStyle,
                        currentAnswer = answers?.get(3),
                        isSelected = selectedPosition == 3
                    )
                }
            }
        }
    }

    private fun setupViews() {
        // initialize accessibility
        AccessibilityTextProvider.apply {
            applyAccessibilityText(
                votingResultsDialogBinding.nextButton,
                config?.accessibilityConfig?.closeButton
            )
        }

        // Without a style, the question panel and button keep their layout defaults and the button
        // gets no click listener, since that is set only in bindButtonStyle.
        moduleStyle?.let { moduleStyle ->
            applyQuestionModuleStyle(moduleStyle)
            bindButtonStyle(moduleStyle)
        }
    }

    private fun applyQuestionModuleStyle(moduleStyle: ModuleStyle) {
        votingResultsDialogBinding.questionModule.backgroundTintList =
            ColorStateList.valueOf(moduleStyle.questionModuleBackgroundColor)
    }

    /**
     * With no view there is nothing to animate, so the callback runs at once; otherwise it runs
     * from onAnimationEnd once the slide-down ends.
     */
    private fun animateDialogOut(animationEnd: () -> Unit) {
        val view = this.view
        if (view == null) {
            animationEnd()
            return
        }

        val slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.voting_dialog_slide_down)

        slideDownAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                animationEnd()
            }

            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })

        this.view?.startAnimation(slideDownAnimation)
    }

    companion object {
        /**
         * These keys are shared by newInstance and readArguments, and a value survives only if
         * both sides use the same key.
         */
        private const val KEY_ANSWERS = "answers"
        private const val KEY_MODULE_STYLE = "module_style"
        private const val KEY_IS_LAST = "is_last"
        private const val KEY_SELECTED_POSITION = "selected_position"
        private const val KEY_ANSWER_VALUES = "answer_values"

        /**
         * Lists are copied into ArrayList because the Bundle list setters take that type. The
         * callback is kept on the instance rather than in the bundle.
         */
        fun newInstance(
            moduleStyle: ModuleStyle,
            selectedPosition: Int,
            answerValues: List<Int>,
            answers: List<String>,
            isLast: Boolean,
            onDismissListener: () -> Unit,
        ): VotingResultsDialogFragment {
            val args = Bundle()
            args.putParcelable(KEY_MODULE_STYLE, moduleStyle)
            args.putInt(KEY_SELECTED_POSITION, selectedPosition)
            args.putIntegerArrayList(KEY_ANSWER_VALUES, ArrayList(answerValues))
            args.putStringArrayList(KEY_ANSWERS, ArrayList(answers))
            args.putBoolean(KEY_IS_LAST, isLast)

            val fragment = VotingResultsDialogFragment()
            fragment.onDismissListener = onDismissListener
            fragment.arguments = args
            return fragment
        }
    }
}

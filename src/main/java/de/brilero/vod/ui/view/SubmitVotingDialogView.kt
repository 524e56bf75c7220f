/*
 * Hosts a title, a description and a button that show either a failed or a successful voting
 * enrollment result, with texts looked up by key through the Translator component. Both public
 * show methods pass their own keys and colours to bindContent. bindContent rewrites every text,
 * every colour and the click listener, so the last call decides everything that is displayed.
 */
package de.brilero.vod.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.SubmitVotingDialogViewBinding
import de.brilero.vod.ui.generic.helper.UiUtils

class SubmitVotingDialogView : ConstraintLayout {

    /**
     * Set by each constructor through initBinding, before any show method can run.
     */
    private lateinit var binding: SubmitVotingDialogViewBinding
    /**
     * Taken from the component registry when the view is created; if none is registered, the
     * labels are set to null text.
     */
    val translator: Translator? = Components.get(Translator::class.java)

    constructor(context: Context) : super(context) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding(context)
    }

    private fun initBinding(context: Context) {
        binding = SubmitVotingDialogViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Uses the unsuccessful colour both for the title and for the button background.
     */
    fun showEnrollmentUnsuccessful(action: () -> Unit) {
        bindContent(
            titleText = "VOTING_MODULE_ENROLLMENT_UNSUCCESSFUL_TITLE",
            titleColor = ContextCompat.getColor(context, R.color.voting_submit_unsuccessful_title_color),
            descriptionText = "VOTING_MODULE_ENROLLMENT_UNSUCCESSFUL_DESCRIPTION",
            descriptionColor = ContextCompat.getColor(context, R.color.edge_card_text_color),
            buttonText = "VOTING_MODULE_ENROLLMENT_UNSUCCESSFUL_BUTTON",
            buttonColor = ContextCompat.getColor(context, R.color.edge_card_text_color),
            buttonBackground = ContextCompat.getColor(context, R.color.voting_submit_unsuccessful_title_color),
            action = action
        )
    }

    /**
     * Shares the description and button text colours with the unsuccessful variant; only the title
     * colour and the button background differ.
     */
    fun showEnrollmentConfirmation(action: () -> Unit) {
        bindContent(
            titleText = "VOTING_MODULE_ENROLLMENT_CONFIRMATION_TITLE",
            titleColor = ContextCompat.getColor(context, R.color.voting_title_color),
            descriptionText = "VOTING_MODULE_ENROLLMENT_CONFIRMATION_DESCRIPTION",
            descriptionColor = ContextCompat.getColor(context, R.color.edge_card_text_color),
            buttonText = "VOTING_MODULE_ENROLLMENT_CONFIRMATION_BUTTON",
            buttonColor = ContextCompat.getColor(context, R.color.edge_card_text_color),
            buttonBackground = ContextCompat.getColor(context, R.color.voting_submit_successful_button_color),
            action = action
        )
    }

    private fun bindContent(
        titleText: String,
        @ColorInt titleColor: Int,
        descriptionText: String,
        @ColorInt descriptionColor: Int,
        buttonText: String,
        @ColorInt buttonColor: Int,
        @ColorInt buttonBackground: Int,
        action: () -> Unit
    ) {

        // The listener sits on the whole view, not just the button, and each bind replaces the
        // previous action.
        setOnClickListener { runAction(action, it) }

        binding.title.apply {
            text = translator?.get(titleText)
            setTextColor(titleColor)
        }

        binding.description.apply {
            text = translator?.get(descriptionText)
            setTextColor(descriptionColor)
        }

        val stokeWidth = resources.getDimensionPixelSize(R.dimen.voting_module_stoke_width)
        val buttonStrokeRadius = resources.getDimensionPixelSize(R.dimen.voting_module_submit_button_stoke_radius)

        binding.button.apply {
            text = translator?.get(buttonText)
            background.setTint(buttonBackground)
            setTextColor(buttonColor)
            // The button's outline stroke reuses the description colour and is drawn as a
            // foreground over the tinted background.
            foreground = UiUtils.createStrokeDrawable(stokeWidth, descriptionColor, buttonStrokeRadius)
        }
    }

    /**
     * Runs the callback from the latest show call, once per tap.
     */
    private fun runAction(action: () -> Unit, view: View) {
        action()
    }
}

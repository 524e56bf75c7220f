/*
 * Base for lottery and interaction form modules, whose holder keeps one validity flag for the
 * whole form. Each field validator does nothing when the field is optional. When a mandatory field
 * fails, the validator switches it to error styling, tints the outer card with the error colour
 * and clears the flag. When it passes, it marks the hint with a single trailing asterisk. No
 * validator sets the flag back to true, so a fresh validation pass depends on setValid(true) being
 * called first. At the presenter level, both the request range and the presenter selector are
 * null.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import android.content.Context
import android.text.TextUtils
import android.util.Range
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter
import de.brilero.vod.ui.utils.ValidatorUtils

import io.reactivex.disposables.CompositeDisposable

abstract class BaseLotteryModulePresenter<THolder : BaseLotteryModulePresenter.ViewHolder,TModuleConfig : ModuleConfig> (context: Context?, dataSourceLoader: DataSourceLoader?)
    : ModulePresenter<THolder, TModuleConfig>(context,dataSourceLoader) {

    abstract class ViewHolder(itemView: View) : ModulePresenter.ViewHolder(itemView) {

        /**
         * Resolved from Components once per holder, when the holder is constructed.
         */
        private val translator = Components.get(Translator::class.java)
        /**
         * Replaceable through setDisposables. In RxJava, a CompositeDisposable that has been
         * disposed also disposes anything added to it later, so a new instance is needed after
         * dispose().
         */
        private var disposables = CompositeDisposable()
        private var recyclerView: RecyclerView? = null
        private var textView: TextView? = null
        /**
         * Starts true, and the validators below can only turn it false, so one failing field keeps
         * the whole form invalid.
         */
        private var valid:Boolean = true

        fun dispose() {
            disposables.dispose()
        }

        override fun getRecyclerView(): RecyclerView? {
            return this.recyclerView
        }

        override fun getTitleView(): TextView? {
            return this.textView
        }

        protected fun setValid(valid: Boolean) {
            this.valid = valid
        }

        protected fun isValid():Boolean = valid

        protected fun getTranslator() = translator

        protected fun getDisposables() = disposables

        protected fun setDisposables(disposables: CompositeDisposable) {
            this.disposables = disposables
        }

        /**
         * Fails on an empty address or one rejected by ValidatorUtils. On failure it clears the
         * text, applies the error text size, swaps in the error hint only when one is given, and
         * colours the hint and the card. Optional fields are neither checked nor logged.
         */
        fun validateLotteryEmailField(isMandatory: Boolean, outerCardView: CardView, editText: EditText, email: String, errorHintText: String?) {
            if (isMandatory) {
                if ((TextUtils.isEmpty(email) || !ValidatorUtils.isValidEmail(email))) {
                    editText.setText("")
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.context.resources.getDimension(R.dimen.lottery_email_hint_error_text_size))
                    if (errorHintText != null) {
                        editText.hint = errorHintText
                    }
                    editText.setHintTextColor(ContextCompat.getColor(outerCardView.context, R.color.lottery_error_text_color))
                    outerCardView.setCardBackgroundColor(ContextCompat.getColor(outerCardView.context, R.color.lottery_error_text_color))
                    valid = false
                } else {
                    // The endsWith guard stops repeated validations from stacking asterisks. For
                    // example, "E-Mail" becomes "E-Mail*" and stays that way on later passes.
                    if (editText.hint?.endsWith("*") != true) editText.hint = "${editText.hint}*"
                }
                Log.d(TAG, "validateLotteryEmailField: ${editText.tag}: $valid")
            }
        }

        /**
         * Unlike the field validators, the log call sits outside the mandatory check, so it runs
         * for optional checkboxes too.
         */
        fun validateLotteryCheckBox(isMandatory: Boolean, outerCardView: CardView, checkBox: CheckBox, errorField: TextView) {
            if (isMandatory) {
                if (!checkBox.isChecked) {
                    outerCardView.setCardBackgroundColor(ContextCompat.getColor(outerCardView.context, R.color.lottery_error_text_color))
                    errorField.visibility = View.VISIBLE
                    valid = false
                } else {
                    errorField.visibility = View.GONE
                }
            }
            Log.d(TAG, "validateLotteryCheckBox: ${checkBox.tag}: $valid")
        }

        /**
         * Same as validateLotteryEmailField, except that it uses the interaction form's error text
         * size.
         */
        fun validateInteractionEmailField(isMandatory: Boolean, outerCardView: CardView, editText: EditText, email: String, errorHintText: String?) {
            if (isMandatory) {
                if ((TextUtils.isEmpty(email) || !ValidatorUtils.isValidEmail(email))) {
                    editText.setText("")
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.context.resources.getDimension(R.dimen.interaction_form_hint_error_text_size))
                    if (errorHintText != null) {
                        editText.hint = errorHintText
                    }
                    editText.setHintTextColor(ContextCompat.getColor(outerCardView.context, R.color.lottery_error_text_color))
                    outerCardView.setCardBackgroundColor(ContextCompat.getColor(outerCardView.context, R.color.lottery_error_text_color))
                    valid = false
                } else {
                    if (editText.hint?.endsWith("*") != true) editText.hint = "${editText.hint}*"
                }
                Log.d(TAG, "validateInteractionEmailField: ${editText.tag}: $valid")
            }
        }

        /**
         * Only emptiness fails here, so there is no text to clear. Unlike the email validators,
         * success restores the normal hint text size.
         */
        fun validateLotteryTextField(isMandatory: Boolean, outerCardView: CardView, editText: EditText, text: String, errorHintText: String?) {
            if (isMandatory) {
                if (TextUtils.isEmpty(text)) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.context.resources.getDimension(R.dimen.lottery_hint_error_text_size))
                    if (errorHintText != null) {
                        editText.hint = errorHintText
                    }
                    editText.setHintTextColor(ContextCompat.getColor(editText.context, R.color.lottery_error_text_color))
                    outerCardView.setCardBackgroundColor(ContextCompat.getColor(outerCardView.context, R.color.lottery_error_text_color))
                    valid = false
                } else {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.context.resources.getDimension(R.dimen.lottery_hint_normal_text_size))
                    if (editText.hint?.endsWith("*") != true) editText.hint = "${editText.hint}*"
                }
                Log.d(TAG, "validateLotteryTextField: ${editText.tag}: $valid")
            }
        }

        /**
         * Differs from validateLotteryCheckBox only in the card colour: it uses
         * interaction_error_text_color instead of the lottery colour.
         */
        fun validateCheckBox(isMandatory: Boolean, outerCardView: CardView, checkBox: CheckBox, errorField: TextView) {
            if (isMandatory) {
                if (!checkBox.isChecked) {
                    outerCardView.setCardBackgroundColor(ContextCompat.getColor(outerCardView.context, R.color.interaction_error_text_color))
                    errorField.visibility = View.VISIBLE
                    valid = false
                } else {
                    errorField.visibility = View.GONE
                }
            }
            Log.d(TAG, "validateCheckBox: ${checkBox.tag}: $valid")
        }

        /**
         * Interaction counterpart of validateLotteryTextField, using the interaction error and
         * normal text-size dimensions.
         */
        fun validateInteractionTextField(isMandatory: Boolean, outerCardView: CardView, editText: EditText, text: String, errorHintText: String?) {
            if (isMandatory) {
                if (TextUtils.isEmpty(text)) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.context.resources.getDimension(R.dimen.interaction_form_hint_error_text_size))
                    if (errorHintText != null) {
                        editText.hint = errorHintText
                    }
                    editText.setHintTextColor(ContextCompat.getColor(editText.context, R.color.lottery_error_text_color))
                    outerCardView.setCardBackgroundColor(ContextCompat.getColor(outerCardView.context, R.color.lottery_error_text_color))
                    valid = false
                } else {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.context.resources.getDimension(R.dimen.interaction_hint_normal_text_size))
                    if (editText.hint?.endsWith("*") != true) editText.hint = "${editText.hint}*"
                }
                Log.d(TAG, "validateInteractionTextField: ${editText.tag}: $valid")
            }
        }

        /**
         * Builds the hint from the given text rather than from the current hint. For example,
         * "Name" becomes "Name*" when the field reports mandatory, and stays "Name" otherwise.
         */
        fun setMandatoryHint(editText: LotteryEditText, hintText: String) {
            if (editText.isMandatory()) {
                editText.hint = "$hintText*"
            } else {
                editText.hint = hintText
            }
        }

        /**
         * Three cases: null means the field is not configured, so removeInputField is invoked;
         * true marks the field mandatory and appends an asterisk to its current hint; false leaves
         * the field unchanged.
         */
        fun applyMandatory(mandatory: Boolean?, textView: LotteryEditText, removeInputField: () -> Unit) {
            mandatory?.apply {
                if (this) {
                    textView.setMandatory(true)
                    textView.hint = "${textView.hint}*"
                }
            } ?: run {
                removeInputField()
            }
        }

    }
    companion object {
        /**
         * Tag used by every validator's Log.d call.
         */
        private const val TAG = "BaseLotteryModulePresenter"
    }
    /**
     * No request range at this level.
     */
    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>? {
        return null
    }
    /**
     * No presenter selector at this level, for any module config.
     */
    protected override fun createPresenterSelector(moduleConfig: TModuleConfig?): PresenterSelector?{
        return null
    }

}

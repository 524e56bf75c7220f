package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.config.model.page.InteractionField
import de.brilero.de.data3ready.vod.model.FieldItemImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.InteractionQuestionItemBinding

/**
 * The free-text questions of an interaction module: one input per configured field. Mandatory
 * fields are marked with "*" and must not be left empty.
 */
class InteractionQuestionsAdapter(private val fields: List<InteractionField>, private val moduleStyle: ModuleStyle) :
    RecyclerView.Adapter<InteractionQuestionsAdapter.ViewHolder>() {

    private val translator = Components.get(Translator::class.java)

    /**
     * The answers typed so far, by position; kept here so that recycled inputs do not lose them.
     */
    private val answers = arrayOfNulls<String>(fields.size)

    private val viewHolderList: ArrayList<ViewHolder> = ArrayList()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = InteractionQuestionItemBinding.bind(view)

        fun bind(position: Int) {
            val field = fields[position]
            // A config without input_* colours gives 0 (transparent): the inputs then take the
            // colours of the module's personal-info inputs.
            val context = binding.root.context
            fun orElse(color: Int, fallback: Int) = if (color != 0) color else fallback
            binding.answer.setBackgroundColor(orElse(moduleStyle.inputFieldBackgroundColor, moduleStyle.primaryContrast))
            binding.answer.setTextColor(orElse(moduleStyle.inputTextColor, context.getColor(R.color.interaction_module_input_text_color_2_black)))
            binding.answer.setHintTextColor(orElse(moduleStyle.placeholderColor, context.getColor(R.color.interaction_module_input_text_hint)))
            binding.questionCvRoot.setCardBackgroundColor(orElse(moduleStyle.inputFieldBorderColor, context.getColor(R.color.interaction_module_input_text_form_field_border_default)))
            binding.title.setTextColor(orElse(moduleStyle.inputFieldLabelColor, moduleStyle.secondaryColor))
            binding.title.text = if (field.mandatory) "${field.title}*" else field.title
            binding.answer.setMandatory(field.mandatory)
            binding.answer.setText(answers[position] ?: "")
            binding.inputTextAnswerMaxCharTextView.visibility = View.GONE
        }

        /**
         * Stores the typed answer; false when a mandatory answer is empty, then the error shows
         * in the input's hint.
         */
        fun validate(): Boolean {
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return true
            val text = binding.answer.text?.toString() ?: ""
            answers[position] = text
            if (fields[position].mandatory && TextUtils.isEmpty(text.trim())) {
                binding.answer.hint = translator?.get("INTERACTION_EMPTY_INPUT_FIELD")
                binding.answer.setHintTextColor(binding.answer.context.getColor(R.color.lottery_error_text_color))
                return false
            }
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.interaction_question_item, parent, false)
        return ViewHolder(view).also { viewHolderList.add(it) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            answers[position] = holder.binding.answer.text?.toString()
        }
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int = fields.size

    /**
     * Validates every shown question, so that each empty mandatory one shows its error; false once
     * any of them is empty.
     */
    fun validateAnswers(): Boolean {
        var result = true
        for (holder in viewHolderList) {
            if (!holder.validate()) {
                result = false
            }
        }
        // Questions that are not shown are checked against their stored answers.
        fields.forEachIndexed { index, field ->
            if (field.mandatory && answers[index].isNullOrBlank() && viewHolderList.none { it.bindingAdapterPosition == index }) {
                result = false
            }
        }
        return result
    }

    fun clearAnswers() {
        answers.fill(null)
        viewHolderList.forEach { it.binding.answer.setText("") }
    }

    /**
     * The questions with their answers, as sent to the backend.
     */
    fun getAnswers(): List<FieldItemImpl> {
        viewHolderList.forEach { holder ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                answers[position] = holder.binding.answer.text?.toString()
            }
        }
        return fields.mapIndexed { index, field -> FieldItemImpl(field.title, answers[index] ?: "") }
    }
}

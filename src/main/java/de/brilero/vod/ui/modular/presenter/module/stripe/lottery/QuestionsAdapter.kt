/*
 * Shows one styled input card per question string and collects the typed answers. Each holder the
 * adapter creates is kept in a list. Adapter-level validate walks every kept holder, showing an
 * error under empty inputs and storing non-empty text as that holder's answer. getFields then
 * pairs each holder's question with its stored answer, so it must run after a successful validate
 * or answers stay empty.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.vod.model.FieldItemImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.InteractionQuestionItemBinding

class QuestionsAdapter(private val fields: List<String>, private val moduleStyle: ModuleStyle) :
    RecyclerView.Adapter<QuestionsAdapter.ViewHolder>() {


    /**
     * Filled in creation order by onCreateViewHolder; since each position has its own view type,
     * there is one holder per bound question.
     */
    var viewHolderList: ArrayList<ViewHolder> = ArrayList()

    fun getFields(): List<FieldItemImpl> {
        val result = ArrayList<FieldItemImpl>()
        for (holder in viewHolderList) {
            // The answer is still empty here unless validate has copied text into it for this
            // holder.
            result.add(FieldItemImpl(holder.question, holder.answer))
        }
        return result
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val binding = InteractionQuestionItemBinding.bind(view)
        var question: String = ""
        var answer: String = ""
        fun bind(item: String) {
            question = item
            // styling 
            val inputFieldBackgroundColor: Int = moduleStyle.inputFieldBackgroundColor
            binding.answer.setBackgroundColor(inputFieldBackgroundColor)
            val inputFieldBorderColor: Int = moduleStyle.inputFieldBorderColor
            binding.questionCvRoot.setCardBackgroundColor(inputFieldBorderColor)

            // The trailing asterisk marks the question as required, matching the empty-input error
            // set below.
            binding.title.text = "$item*"
            binding.error.text = translator.get("INTERACTION_EMPTY_INPUT_FIELD")
        }

        fun validate(): Boolean {
            var result = true
            // isEmpty is true only for null or zero-length text, so an answer of just spaces
            // passes.
            if (TextUtils.isEmpty(binding.answer.text)) {
                result = false
                binding.error.visibility = View.VISIBLE
            } else {
                answer = binding.answer.text.toString()
                binding.error.visibility = View.GONE
            }
            return result
        }
    }

    val translator = Components.get(Translator::class.java)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.interaction_question_item, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolderList.add(viewHolder)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(fields[position])
    }

    override fun getItemCount(): Int {
        return fields.count()
    }

    // Each position has its own view type, so a holder is only ever reused for its own question.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun getViewHolder(position: Int): ViewHolder? {
        // Relies on view type equaling position; returns null if no holder has been created for
        // that position yet.
        return viewHolderList.firstOrNull { it.itemViewType == position }
    }

    fun validate() : Boolean {
        var result = true
        for(model in viewHolderList) {
            val validated = model.validate()
            // Every holder is still validated after a failure, so all empty fields show their
            // error; result keeps the first false.
            if (result) {
                result = validated
            }
        }
        return result
    }

}

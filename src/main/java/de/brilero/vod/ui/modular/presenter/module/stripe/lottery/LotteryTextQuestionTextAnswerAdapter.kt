/*
 * Shows the text answers of one lottery question as a list of cards and lets the user pick one.
 * Each bind looks up the stored answer for questionsId in the shared display model. It paints that
 * card in the selected colours and resets every other card. A tap first resets every holder
 * created so far, which the adapter keeps in viewHolders. It then highlights the tapped card and
 * passes its answer to listener. Colours come from moduleStyle when it is present; without it,
 * only the title colour changes.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.LotteryAnswerItem
import de.brilero.vod.api.generic.model.LotterySingleQuestionItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LotteryVotingAnswerTextCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils

class LotteryTextQuestionTextAnswerAdapter(
    val context: Context,
    private val questionsId: String,
    private val lotteryItemDisplayModel: LotteryItemDisplayModel,
    val answers: List<LotteryAnswerItem>,
    val moduleStyle: ModuleStyle?,
    val parentWidth: Int,
) :
    RecyclerView.Adapter<LotteryTextQuestionTextAnswerAdapter.ViewHolder>() {

    /**
     * Holds every holder ever created, so a tap can clear the highlight on all cards and not only
     * on the tapped one.
     */
    val viewHolders: ArrayList<ViewHolder> = ArrayList()
    val config = Components.get(Config::class.java)

    /**
     * Receives the tapped answer. Only user taps call it; binding an answer that is already
     * selected does not.
     */
    var listener: ((LotteryAnswerItem) -> Unit)? = null

    override fun getItemCount(): Int = answers.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(isAnswerSelected(position), answers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.lottery_voting_answer_text_card, parent, false)

        return ViewHolder(view).apply {
            viewHolders.add(this)
        }
    }

    private fun isAnswerSelected(position: Int): Boolean {
        // The entry for questionsId must be null or a LotterySingleQuestionItem, otherwise the
        // cast throws. Answers are matched by id, not by object identity.
        val lotteryQuestionItem = lotteryItemDisplayModel.questionItems[questionsId] as LotterySingleQuestionItem?
        val selectedAnswer = lotteryQuestionItem?.answer
        val answerItem = answers[position]
        return selectedAnswer is LotteryAnswerItem && answerItem.id == selectedAnswer.id
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val binding = LotteryVotingAnswerTextCardBinding.bind(view)
        /**
         * This is captured before any recolouring, so resetColors can restore the layout's own
         * title colours when there is no moduleStyle.
         */
        private val defaultTitleTextColors = binding.answerTitle.textColors

        private fun clearSelections() {
            viewHolders.forEach {
                it.resetColors()
            }
        }

        fun bind(isSelected: Boolean, answer: LotteryAnswerItem) {
            // On tablets each card is as wide as the parentWidth given to the adapter.
            if (DeviceUtils.isTablet(binding.root.context)) {
                with(binding.root.layoutParams) {
                    width = parentWidth
                }
            }
            binding.answerTitle.isVisible = true
            val answerTitle = answer.title?.trim()
            binding.answerTitle.text = answerTitle
            // The title is trimmed before it is shown and checked. adjustTextView runs only when
            // UiUtils reports that the trimmed text does not fit.
            if (!UiUtils.isTextFitting(binding.answerTitle, answerTitle)) {
                UiUtils.adjustTextView(binding.answerTitle)
            }
            binding.root.setOnClickListener {
                clearSelections()
                // layoutPosition is read at tap time, so the reported answer matches where the
                // card is shown now.
                selectAnswer(layoutPosition, true)
            }
            // Holders are recycled, so the unselected branch must reset colours left over from a
            // previous answer.
            if (isSelected) {
                selectAnswer(layoutPosition, false)
            } else {
                resetColors()
            }

            AccessibilityTextProvider.applyAccessibilityText(
                binding.root,
                config?.accessibilityConfig?.lotteryImageAnswer
            )
        }

        private fun selectAnswer(position: Int, notify: Boolean) {
            binding.answerTitle.setTextColor(
                context.getColor(R.color.voting_lottery_image_text_answer_font_color_selected)
            )
            // Without a moduleStyle only the text colour changes.
            moduleStyle?.let {
                // The selected look inverts the reset one: the outer card and the title take
                // primaryContrast, and the inner card takes primaryColor.
                binding.textAnswerOuterCv.setCardBackgroundColor(it.primaryContrast)
                binding.textAnswerInnerCv.setCardBackgroundColor(it.primaryColor)
                binding.answerTitle.setTextColor(it.primaryContrast)
            }
            if (notify) {
                listener?.let { it.invoke(answers[position]) }
            }
        }

        private fun resetColors() {
            moduleStyle?.let {
                binding.textAnswerOuterCv.setCardBackgroundColor(it.primaryColor)
                binding.textAnswerInnerCv.setCardBackgroundColor(it.primaryContrast)
                binding.answerTitle.setTextColor(it.primaryColor)
            }
            if (moduleStyle == null) {
                binding.answerTitle.setTextColor(defaultTitleTextColors)
            }
        }
    }

    companion object
}

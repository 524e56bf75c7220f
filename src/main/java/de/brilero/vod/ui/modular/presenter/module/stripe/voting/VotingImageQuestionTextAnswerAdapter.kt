/*
 * Lists a question's text answers in a RecyclerView and reports the chosen one through
 * onAnswerClick. Each holder made in onCreateViewHolder is kept in viewHolders. A click can then
 * return every holder to the default look before styling the tapped one. bind resets the style
 * before setting the title, so a recycled holder never carries a selection. Both looks are rounded
 * bordered backgrounds built from the item's colors and the voting radius and border dimensions.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.voting

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.generic.model.LotteryAnswerItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.LotteryQuestionItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.VotingSingleCorrectTextAnswerBinding
import de.brilero.vod.ui.generic.helper.UiUtils

class VotingImageQuestionTextAnswerAdapter(
    val context: Context,
    val lotteryQuestionItem: LotteryQuestionItem,
    val answers: List<LotteryAnswerItem>,
    val lotteryItem: LotteryItem
) :
    RecyclerView.Adapter<VotingImageQuestionTextAnswerAdapter.ViewHolder>() {

    private val resources: Resources = context.resources

    /**
     * Grows by one per onCreateViewHolder and is never trimmed; clearSelections resets every
     * holder in it.
     */
    private val viewHolders: ArrayList<ViewHolder> = arrayListOf()
    var onAnswerClick: ((lotteryItem: LotteryItem, question: LotteryQuestionItem, answer: LotteryAnswerItem) -> Unit)? =
        null

    override fun getItemCount(): Int {
        return answers.size
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Binds to the view inflated in onCreateViewHolder from the matching text answer layout.
         */
        private val binding = VotingSingleCorrectTextAnswerBinding.bind(view)

        private fun clearSelections() {
            viewHolders.forEach {
                it.resetStyle()
            }
        }

        private fun bindClickListener() {
            binding.root.setOnClickListener {
                onItemClick(this, it)
            }
        }

        fun bind(title: String?) {
            // Clears any selection this holder showed for an earlier position before the new title
            // goes in.
            resetStyle()
            binding.votingAnswerText.text = title
            bindClickListener()
        }

        /**
         * Since there is no item onDeselect callback, the onItemClick will not only trigger the selection, but also the deselection
         */
        private fun onItemClick(holder: ViewHolder, view: View) {
            // With no colors a tap neither restyles anything nor reports an answer.
            val colors = lotteryItem.colors ?: return

            clearSelections()
            applyStyle(colors)

            // Read at click time rather than in bind, so the position matches the holder's current
            // place in the adapter.
            val answerPosition = holder.bindingAdapterPosition
            val currentAnswer = answers[answerPosition]
            onAnswerClick?.invoke(
                lotteryItem,
                lotteryQuestionItem,
                currentAnswer
            )
        }

        private fun applyStyle(style: ModuleStyle) {
            // Selected look: text in the contrast color, and a background drawn from the contrast
            // and primary colors in that argument order.
            binding.votingAnswerText.setTextColor(style.primaryContrast)

            binding.votingAnswerRoot.background = UiUtils.createRoundedBorderDrawable(
                resources.getDimension(R.dimen.voting_module_radius),
                resources.getDimension(R.dimen.voting_module_border_width).toInt(),
                style.primaryContrast,
                style.primaryColor
            )
        }


        /**
         * Default look: the default voting color takes the place the contrast color has in
         * applyStyle, and the contrast color takes the primary color's place.
         */
        private fun resetStyle() {
            val color = ContextCompat.getColor(
                context,
                R.color.voting_item_default_background_color
            )
            // With no colors the holder keeps whatever text color and background it already had.
            val colors = lotteryItem.colors ?: return

            binding.votingAnswerText.setTextColor(color)

            binding.votingAnswerRoot.background = UiUtils.createRoundedBorderDrawable(
                resources.getDimension(R.dimen.voting_module_radius),
                resources.getDimension(R.dimen.voting_module_border_width).toInt(),
                color,
                colors.primaryContrast
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.voting_single_correct_text_answer, parent, false)
        return ViewHolder(view).also {
            viewHolders.add(it)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(answers[position].title)
    }
}

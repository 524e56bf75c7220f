/*
 * Shows a lottery question's text answers as a list and reports the tapped answer through
 * onVotingTextAnswerItemClicked. Each answer gets the module's normal colours when bound. When the
 * lottery item carries colours, a tap first resets every created row to the normal look, then
 * marks the tapped row as selected, then fires the callback. Every holder the adapter creates goes
 * into viewHolderList, so the reset reaches rows that are off screen or recycled. Without colours,
 * taps only fire the callback and no row changes its look.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.voting

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.generic.model.LotteryAnswerItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.LotteryQuestionItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.VotingSingleCorrectTextAnswerBinding
import de.brilero.vod.ui.generic.helper.UiUtils

class VotingTextAnswerAdapter constructor(
        val context: Context,
        val lotteryQuestionItem: LotteryQuestionItem,
        val answers: List<LotteryAnswerItem>,
        val lotteryItem: LotteryItem
) : RecyclerView.Adapter<VotingTextAnswerAdapter.ViewHolder>() {

    /**
     * Called on every tap with the lottery, the question and the answer at the row's current
     * position, whether or not colours are set.
     */
    var onVotingTextAnswerItemClicked: ((lottery: LotteryItem, lotteryQuestion: LotteryQuestionItem, lotteryAnswer: LotteryAnswerItem) -> Unit)? = null
    /**
     * Grows by one for each created holder and is never cleared; deselectViewHolders walks all of
     * them.
     */
    var viewHolderList = arrayListOf<VotingTextAnswerAdapter.ViewHolder>()
    val resources: Resources = context.resources

    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val answerText = answers[position].title
        // Binding runs each time a row is shown, so a recycled row goes back to the unselected
        // look even if it was selected before.
        holder.bind(answerText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.voting_single_correct_text_answer, parent, false)
        val viewHolder = ViewHolder(itemView)
        viewHolderList.add(viewHolder)
        return viewHolder
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val binding = VotingSingleCorrectTextAnswerBinding.bind(view)

        fun bind(answerText: String?) {
            binding.votingAnswerText.text = answerText
            // The listener is set on each bind and reads the position only at tap time, so it
            // always targets the answer the row shows when tapped.
            handleAnswerClick()

            // Unselected answers use the module's text and background colours; the selected one
            // uses primaryContrast on primaryColor, like the image-text answers.
            val colors: ModuleStyle = lotteryItem.colors ?: return

            binding.votingAnswerText.setTextColor(colors.textColorWithFallback)
            // Both colour arguments are the background colour, which gives the unselected look.
            binding.votingAnswerRoot.background = UiUtils.createRoundedDrawable(
                    resources.getDimension(R.dimen.voting_module_text_view_radius),
                    resources.getDimension(R.dimen.voting_module_border_width).toInt(),
                    colors.backgroundColorWithFallback,
                    colors.backgroundColorWithFallback
            )
        }

        private fun handleAnswerClick() {
            binding.root.setOnClickListener {
                // With no colours there is nothing to restyle, so the callback is fired and the
                // listener returns early.
                val colors = lotteryItem.colors ?: run {
                    onVotingTextAnswerItemClicked?.invoke(lotteryItem, lotteryQuestionItem, answers[adapterPosition])
                    return@setOnClickListener
                }
                // The reset must come before this row's restyle, or this row would be switched
                // back to the unselected look too.
                deselectViewHolders()

                binding.votingAnswerText.setTextColor(colors.primaryContrast)
                binding.votingAnswerRoot.background = UiUtils.createRoundedDrawable(
                        resources.getDimension(R.dimen.voting_module_text_view_radius),
                        resources.getDimension(R.dimen.voting_module_border_width).toInt(),
                        colors.questionModuleOutlineColor,
                        colors.primaryColor
                )

                onVotingTextAnswerItemClicked?.invoke(lotteryItem, lotteryQuestionItem, answers[adapterPosition])
            }
        }

        private fun deselectViewHolders() {
            viewHolderList.forEach {
                val viewHolderBinding = it.binding
                // Colours belong to the shared lottery item, so when they are null every holder is
                // skipped alike.
                val colors = lotteryItem.colors ?: return@forEach
                viewHolderBinding.votingAnswerText.setTextColor(colors.textColorWithFallback)
                viewHolderBinding.votingAnswerRoot.background = UiUtils.createRoundedDrawable(
                        resources.getDimension(R.dimen.voting_module_text_view_radius),
                        resources.getDimension(R.dimen.voting_module_border_width).toInt(),
                        colors.backgroundColorWithFallback,
                        colors.backgroundColorWithFallback
                )
            }
        }
    }
}

/*
 * Lists the answers of one voting question as tappable text cards and reports the answer that was
 * picked. Every holder created is kept in viewHolders, so a tap first resets each card to the
 * default look and then marks the tapped card, leaving one highlighted at a time. The tap sends
 * the lottery item, the question and the answer at the holder's current position to
 * onItemClickListener. Binding always restores the default look, so a highlight lasts only until
 * that holder is bound again.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.voting

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.LotteryAnswerItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.LotteryQuestionItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.VotingSingleCorrectTextCardAnswerBinding
import de.brilero.vod.ui.generic.helper.UiUtils

class VotingTextCardAnswerAdapter(
    val context: Context,
    val lotteryQuestionItem: LotteryQuestionItem,
    val answers: List<LotteryAnswerItem>,
    val lotteryItem: LotteryItem,
) : RecyclerView.Adapter<VotingTextCardAnswerAdapter.ViewHolder>() {
    /**
     * Only grows: each holder from onCreateViewHolder is added and none is removed, so
     * resetAllHolders also reaches holders that are currently off screen.
     */
    var viewHolders = ArrayList<ViewHolder>()
        private set
    val resources: Resources = context.resources

    var onItemClickListener: ((LotteryItem, LotteryQuestionItem, LotteryAnswerItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VotingTextCardAnswerAdapter.ViewHolder {
        return ViewHolder(
            VotingSingleCorrectTextCardAnswerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).also {
            viewHolders.add(it)
        }
    }

    override fun onBindViewHolder(holder: VotingTextCardAnswerAdapter.ViewHolder, position: Int) {
        val role = answers[position]
        holder.bind(role.title)
    }

    override fun getItemCount() = answers.size

    inner class ViewHolder(private val binding: VotingSingleCorrectTextCardAnswerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private var isScaled = false

        fun bind(title: String?) {
            // Shrink the answer cards on tablets when there are more than three answers.
            if (!isScaled && DeviceUtils.isTablet(context) && itemCount > 3) {
                // isScaled keeps a reused holder from shrinking again when it is rebound. For
                // example, a 200 px card becomes 160 px once, not 128 px on its second bind.
                val layoutParams = binding.votingAnswerRoot.layoutParams
                layoutParams.height = (layoutParams.height * 0.8f).toInt()
                layoutParams.width = (layoutParams.width * 0.8f).toInt()
                binding.votingAnswerRoot.layoutParams = layoutParams
                isScaled = true
            }

            applyDefaultStyle()

            binding.votingAnswerText.text = title

            setClickListener()
        }

        private fun setClickListener() {
            binding.root.setOnClickListener {
                // The reset comes before applySelectedStyle so that the tapped card is the only
                // one left highlighted.
                resetAllHolders()

                // Apply new background color
                applySelectedStyle()

                // Invoke listener
                onItemClickListener?.invoke(
                    lotteryItem,
                    lotteryQuestionItem,
                    answers[bindingAdapterPosition]
                )
            }
        }

        private fun applySelectedStyle() {
            // Without lottery colours the card keeps whatever style it already has.
            val lotteryColors = lotteryItem.colors ?: return

            binding.votingAnswerText.setTextColor(lotteryColors.primaryContrast)
            binding.votingAnswerRoot.background = UiUtils.createBorderedBackground(
                resources.getDimension(R.dimen.voting_module_radius),
                resources.getDimension(R.dimen.voting_module_border_width).toInt(),
                lotteryColors.primaryContrast,
                lotteryColors.primaryColor,
            )
        }

        private fun applyDefaultStyle() {
            val defaultBackgroundColor = ContextCompat.getColor(context, R.color.voting_item_default_background_color)
            // The default colour is read first but goes unused when the lottery has no colours,
            // since the method returns before changing anything.
            val lotteryColors = lotteryItem.colors ?: return

            binding.votingAnswerText.setTextColor(defaultBackgroundColor)
            binding.votingAnswerRoot.background = UiUtils.createBorderedBackground(
                resources.getDimension(R.dimen.voting_module_radius),
                resources.getDimension(R.dimen.voting_module_border_width).toInt(),
                defaultBackgroundColor,
                lotteryColors.primaryContrast,
            )
        }

        private fun resetAllHolders() {
            viewHolders.forEach { it.applyDefaultStyle() }
        }
    }

    companion object
}

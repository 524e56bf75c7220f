/*
 * Shows the answers of one lottery question as a list of image-and-text cards, and reports a
 * tapped answer through onAnswerClickListener together with the lottery and the question.
 * onCreateViewHolder inflates each card and records its holder in viewHolders. onBindViewHolder
 * hands the answer's image and title to the holder's bind. When the lottery item has colors, bind
 * paints the card in its unselected style. A tap first returns every recorded holder to that style
 * and then highlights the tapped card, so at most one card shows as chosen at a time. Without
 * colors, a tap only fires the callback.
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
import de.brilero.vod.ui.databinding.VotingSingleCorrectImageTextAnswerBinding
import de.brilero.vod.ui.generic.helper.UiUtils

class VotingImageTextAnswerAdapter(
    val context: Context,
    val lotteryQuestionItem: LotteryQuestionItem,
    val answers: List<LotteryAnswerItem>,
    val lotteryItem: LotteryItem
) : RecyclerView.Adapter<VotingImageTextAnswerAdapter.ViewHolder>() {

    /**
     * Receives the lottery, the question and the tapped answer. While it is null, taps still
     * restyle the cards but report nothing.
     */
    var onAnswerClickListener: ((LotteryItem, LotteryQuestionItem, LotteryAnswerItem) -> Unit)? =
        null

    val resources: Resources = context.resources
    /**
     * Every holder ever created is added here and never removed, so resetAllItemColors also
     * reaches holders that are off screen or waiting for reuse.
     */
    val viewHolders = arrayListOf<ViewHolder>()
    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val answerItem = answers[position]
        holder.bind(imageUrl = answerItem.image, title = answerItem.title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutBinding = VotingSingleCorrectImageTextAnswerBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        val vh = ViewHolder(layoutBinding)
        // Recording the holder is what lets a tap on one card clear the highlight on all the
        // others.
        this.viewHolders.add(vh)
        return vh
    }

    companion object {}

    inner class ViewHolder(private val binding: VotingSingleCorrectImageTextAnswerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Guards the tablet scaling in bind so a reused holder is shrunk only once; without it,
         * each rebind would shrink the boxes by a further 20%.
         */
        private var isScaled = false

        /**
         * Called from every bind, so the listener is replaced each time. The answer is looked up
         * by bindingAdapterPosition when the tap happens, not captured at bind time.
         */
        private fun initClickListener() {
            binding.root.setOnClickListener {
                // Without module colors there is nothing to highlight, so the tap only reports the
                // answer and leaves the card unchanged.
                val moduleStyle = lotteryItem.colors ?: run {
                    onAnswerClickListener?.invoke(lotteryItem, lotteryQuestionItem, answers[bindingAdapterPosition])
                    return@setOnClickListener
                }
                // Resetting must come first: the tapped holder is also in viewHolders, so
                // resetting after the highlight would wipe it out again.
                resetAllItemColors()
                binding.votingAnswerText.setTextColor(moduleStyle.primaryContrast)
                binding.votingAnswerTextRoot.background = UiUtils.createRoundedBackground(
                    resources.getDimension(R.dimen.voting_module_radius),
                    resources.getDimension(R.dimen.voting_module_border_width).toInt(),
                    moduleStyle.primaryContrast, moduleStyle.primaryColor
                )
                onAnswerClickListener?.invoke(
                    lotteryItem,
                    lotteryQuestionItem,
                    answers[bindingAdapterPosition]
                )
            }
        }

        fun bind(imageUrl: String?, title: String?) {
            // On tablets with more than three answers, the image and text boxes are scaled once to 80%
            // of their inflated layout size. For example, 200 px becomes 160 px.
            if (DeviceUtils.isTablet(context) && itemCount > 3 && !isScaled) {
                isScaled = true
                var layoutParams = binding.votingAnswerImageRoot.layoutParams
                layoutParams.height = (layoutParams.height * .8f).toInt()
                layoutParams.width = (layoutParams.width * .8f).toInt()
                binding.votingAnswerImageRoot.layoutParams = layoutParams

                layoutParams = binding.votingAnswerTextRoot.layoutParams
                layoutParams.height = (layoutParams.height * .8f).toInt()
                layoutParams.width = (layoutParams.width * .8f).toInt()
                binding.votingAnswerTextRoot.layoutParams = layoutParams
            }

            // One resource color serves as the unselected text color and as one of the two colors
            // of the rounded text background.
            val defaultTextColor =
                ContextCompat.getColor(context, R.color.voting_item_default_background_color)

            UiUtils.loadImage(remoteURL = imageUrl, imageView = binding.votingAnswerImage)
            binding.votingAnswerText.text = title

            this.initClickListener()

            // Rebinding always restores the unselected look, so a highlighted card loses its
            // highlight when it is reused for another position.
            val moduleStyle = lotteryItem.colors ?: return
            binding.votingAnswerImageRoot.setCardBackgroundColor(moduleStyle.primaryContrast)
            binding.votingAnswerText.setTextColor(defaultTextColor)
            binding.votingAnswerTextRoot.background = UiUtils.createRoundedBackground(
                resources.getDimension(R.dimen.voting_module_radius),
                resources.getDimension(R.dimen.voting_module_border_width).toInt(),
                defaultTextColor, moduleStyle.primaryContrast
            )
        }

        /**
         * Applies the same unselected colors as bind to each recorded holder; if the lottery has
         * no colors, every holder is left unchanged.
         */
        private fun resetAllItemColors() {
            this@VotingImageTextAnswerAdapter.viewHolders.forEach {
                val defaultTextColor = ContextCompat.getColor(
                    this@VotingImageTextAnswerAdapter.context,
                    R.color.voting_item_default_background_color
                )

                val moduleStyle = this@VotingImageTextAnswerAdapter.lotteryItem.colors ?: return@forEach
                it.binding.votingAnswerText.setTextColor(defaultTextColor)
                it.binding.votingAnswerTextRoot.background = UiUtils.createRoundedBackground(
                    this@VotingImageTextAnswerAdapter.resources.getDimension(R.dimen.voting_module_radius),
                    this@VotingImageTextAnswerAdapter.resources.getDimension(R.dimen.voting_module_border_width)
                        .toInt(),
                    defaultTextColor, moduleStyle.primaryContrast
                )
            }
        }
    }
}

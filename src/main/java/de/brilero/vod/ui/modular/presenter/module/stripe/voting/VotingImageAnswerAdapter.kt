/*
 * Lists a question's image answers in a RecyclerView and reports the chosen one through
 * onAnswerClick. Every holder created in onCreateViewHolder goes into viewHolders, and a click
 * walks that list to clear every overlay before marking the tapped card. bind loads the image,
 * applies the item's card color and accessibility text, and shrinks each card once on tablets with
 * more than three answers. The selection exists only as a view foreground, and bind wipes it, so a
 * rebound holder shows no mark.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.voting

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.LotteryAnswerItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.LotteryQuestionItem
import de.brilero.vod.ui.databinding.VotingSingleCorrectImageAnswerBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils

class VotingImageAnswerAdapter(
    val context: Context,
    private val lotteryQuestionItem: LotteryQuestionItem,
    private val answers: List<LotteryAnswerItem>,
    private val lotteryItem: LotteryItem
) :
    RecyclerView.Adapter<VotingImageAnswerAdapter.ViewHolder>() {
    private val resources: Resources = context.resources
    /**
     * Holders are added here and never removed; clearSelection relies on this to reach every
     * holder, including ones not on screen.
     */
    private val viewHolders: ArrayList<ViewHolder> = arrayListOf()
    /**
     * Receives the item, this adapter's question and the tapped answer; while null, a tap still
     * moves the overlay but reports nothing.
     */
    var onAnswerClick: ((lotteryItem: LotteryItem, question: LotteryQuestionItem, answer: LotteryAnswerItem) -> Unit)? = null
    private val config: Config? = Components.get<Config>()

    companion object {

    }

    override fun getItemCount(): Int {
        return answers.size
    }

    inner class ViewHolder(private val binding: VotingSingleCorrectImageAnswerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holders are rebound many times, and this flag limits the 80 percent shrink to one pass:
         * a 200 px card becomes 160 px once, not 128 px on the next bind.
         */
        private var isScaled = false

        private fun bindClickListener() {
            binding.root.setOnClickListener {
                onItemClick(this, it)
            }
        }

        fun bind(imageUrl: String?) {
            if (!isScaled && DeviceUtils.isTablet(context) && this@VotingImageAnswerAdapter.itemCount > 3){
                isScaled = true
                val layoutParams: ViewGroup.LayoutParams = binding.votingAnswerRoot.layoutParams

                layoutParams.height = (layoutParams.height * 0.8F).toInt()
                layoutParams.width = (layoutParams.width * 0.8F).toInt()

                binding.votingAnswerRoot.layoutParams = layoutParams
            }

            UiUtils.loadImage(
                imageUrl,
                binding.votingAnswerImage
            )

            lotteryItem.colors?.let { binding.votingAnswerRoot.setCardBackgroundColor(it.primaryContrast) }

            // Drops any selection overlay left over from the answer this holder showed before.
            binding.root.foreground = null

            AccessibilityTextProvider.applyAccessibilityText(binding.votingAnswerImage, config?.accessibilityConfig?.votingImageAnswer)

            bindClickListener()
        }

        /**
         * Since there is no item onDeselect callback, the onItemClick will not only trigger the selection, but also the deselection
         */
        private fun onItemClick(holder: ViewHolder, view: View) {
            // Without colors a tap does nothing at all: no overlay and no callback.
            val colors = lotteryItem.colors ?: return

            clearSelection()
            // This runs after clearSelection, so only this card carries the overlay in the item's
            // primary color.
            binding.root.foreground = UiUtils.createColorOverlay(colors.primaryColor, 128)

            onAnswerClick?.invoke(
                lotteryItem,
                this@VotingImageAnswerAdapter.lotteryQuestionItem,
                answers[holder.bindingAdapterPosition]
            )
        }


        private fun clearSelection() {
            viewHolders.forEach {
                it.binding.root.foreground = null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewBinding = VotingSingleCorrectImageAnswerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(viewBinding).also { viewHolders.add(it) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(answers[position].image)
    }
}

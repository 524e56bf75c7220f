/*
 * Shows the answers of one lottery question as cards that pair an image with, when
 * imageTextAvailable is set, the answer title, and lets the user pick one. Holders are recorded in
 * viewHolders when created. On bind, the stored answer for questionsId in displayModel decides
 * whether a card starts in the selected colors. Selection swaps the module style's two colors: an
 * unselected card uses primaryContrast as its background and primaryColor as its text, and the
 * selected card uses the reverse. A tap restores the unselected colors on every recorded holder,
 * applies the selected colors to the tapped card and hands the tapped element of answers to the
 * listener.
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
import de.brilero.vod.ui.databinding.LotteryVotingAnswerImageTextCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils

/**
 * imageTextAvailable applies to every card at once. answers must hold only LotteryAnswerItem
 * elements, because binding casts each one.
 */
internal class LotteryTextQuestionImageTextAnswerAdapter(
    private val context: Context,
    private val questionsId: String,
    private val displayModel: LotteryItemDisplayModel,
    val answers: List<*>,
    private val moduleStyle: ModuleStyle?,
    private val imageTextAvailable: Boolean,
) : RecyclerView.Adapter<LotteryTextQuestionImageTextAnswerAdapter.ViewHolder>() {
    /**
     * Holds every holder created and none is removed, so a tap recolors cards that are off screen
     * or waiting for reuse as well.
     */
    private val viewHolders = mutableListOf<ViewHolder>()
    private val config = Components.get(Config::class.java)
    private var answerClickListener: ((Any?) -> Unit)? = null

    inner class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val binding = LotteryVotingAnswerImageTextCardBinding.bind(rootView)

        private fun resetStyle() {
            // Without a moduleStyle no colors are set here, and the card keeps the colors it
            // already has.
            moduleStyle?.let { style ->
                binding.imageTextAnswerOuterCv.setCardBackgroundColor(style.primaryContrast)
                binding.answerTitle.setBackgroundColor(style.primaryContrast)
                binding.answerTitle.setTextColor(style.primaryColor)
            }
        }

        private fun resetAllViewHolders() {
            viewHolders.forEach { it.resetStyle() }
        }

        /**
         * Called again for recycled holders, so the title visibility and the colors are set on
         * every bind.
         */
        fun bind(selected: Boolean, item: LotteryAnswerItem) {
            adjustTabletLayout()
            UiUtils.loadImage(
                item.image,
                binding.answerImage,
            )

            if (imageTextAvailable) {
                binding.answerTitle.isVisible = true
                binding.answerTitle.text = item.title
            } else {
                // Hiding the title, rather than leaving it empty, lets the card drop the space the
                // title would take.
                binding.answerTitle.isVisible = false
            }

            binding.root.setOnClickListener { view -> onItemClick(view) }

            if (selected) {
                // A card that is already selected is only recolored here; the listener is not
                // called, because no tap happened.
                updateSelection(layoutPosition, fromClick = false)
            } else {
                resetStyle()
            }

            AccessibilityTextProvider.applyAccessibilityText(
                binding.root,
                config?.accessibilityConfig?.lotteryImageAnswer,
            )
        }

        private fun onItemClick(view: View) {
            // Restoring every recorded holder first leaves the tapped card as the only one in the
            // selected colors.
            resetAllViewHolders()
            updateSelection(layoutPosition, fromClick = true)
        }

        // On tablets the card is sized to about half the smallest screen width, the image in 16:9
        private fun adjustTabletLayout() {
            if (DeviceUtils.isTablet(context)) {
                // Example: a smallest width of 800 gives 0.48 × 800 = 384 as the width for both
                // the card and the image.
                val imageWidth = (DeviceUtils.getSmallestScreenWidth(context) * 0.48f).toInt()
                // Only the card's width is set; its height is left as the layout defines it.
                binding.imageTextAnswerOuterCv.layoutParams.apply {
                    width = imageWidth
                    binding.imageTextAnswerOuterCv.layoutParams = this
                }
                binding.answerImage.layoutParams.apply {
                    width = imageWidth
                    // The image height is the width divided by UiUtils.ASPECT_RATIO_16_9, so 384
                    // is divided by that ratio.
                    height = (imageWidth / UiUtils.ASPECT_RATIO_16_9.toFloat()).toInt()
                    binding.answerImage.layoutParams = this
                }
            }
        }

        private fun updateSelection(position: Int, fromClick: Boolean) {
            moduleStyle?.let { style ->
                binding.imageTextAnswerOuterCv.setCardBackgroundColor(style.primaryColor)
                binding.answerTitle.setBackgroundColor(style.primaryColor)
                binding.answerTitle.setTextColor(style.primaryContrast)
            }

            // A tap is reported with or without a moduleStyle.
            if (fromClick) {
                // position is the holder's layoutPosition, and the element is passed without a
                // cast.
                answerClickListener?.invoke(answers[position])
            }
        }
    }

    fun setAnswerClickListener(callback: ((Any?) -> Unit)?) {
        answerClickListener = callback
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val answerItem = answers[position] as LotteryAnswerItem
        holder.bind(isAnswerSelected(position), answerItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.lottery_voting_answer_image_text_card,
                parent,
                false,
            ),
        )
        viewHolders.add(viewHolder)
        return viewHolder
    }

    private fun isAnswerSelected(position: Int): Boolean {
        // A missing entry means nothing is selected. A non-null entry of another type makes this
        // cast throw.
        val questionItem = displayModel.questionItems[questionsId] as LotterySingleQuestionItem?
        val selectedAnswer = questionItem?.answer
        val answerItem = answers[position] as LotteryAnswerItem

        // Matches by id, so a separate object for the same answer still counts as selected.
        return selectedAnswer is LotteryAnswerItem &&
            answerItem.id == selectedAnswer.id
    }
}

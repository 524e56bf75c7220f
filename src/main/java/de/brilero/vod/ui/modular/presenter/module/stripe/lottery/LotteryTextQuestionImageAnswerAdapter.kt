/*
 * Shows the answers of one lottery question as image cards in a RecyclerView and lets the user
 * pick one. onCreateViewHolder inflates a card and records its holder in viewHolders.
 * onBindViewHolder looks up the stored answer for questionsId in displayModel to decide whether a
 * card starts highlighted. A tap clears the border on every recorded holder, draws a border in the
 * module's primary color on the tapped card and passes the tapped element of answers to the
 * listener set through setAnswerClickListener. The adapter does not write the choice back into
 * displayModel itself.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.LotteryAnswerItem
import de.brilero.vod.api.generic.model.LotterySingleQuestionItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LotteryVotingAnswerImageBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils

/**
 * answers is an untyped list, but binding casts each element to LotteryAnswerItem, so every
 * element must be one.
 */
internal class LotteryTextQuestionImageAnswerAdapter(
    private val context: Context,
    private val questionsId: String,
    private val displayModel: LotteryItemDisplayModel,
    val answers: List<*>,
    private val moduleStyle: ModuleStyle?,
) : RecyclerView.Adapter<LotteryTextQuestionImageAnswerAdapter.ViewHolder>() {
    /**
     * Holds every holder ever created and none is removed, so a tap also clears cards that are off
     * screen or waiting for reuse.
     */
    private val viewHolders = mutableListOf<ViewHolder>()
    private val config = Components.get(Config::class.java)
    /**
     * Receives the raw element of answers on a tap; while null, a tap only changes the border.
     */
    private var answerClickListener: ((Any?) -> Unit)? = null

    inner class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val binding = LotteryVotingAnswerImageBinding.bind(rootView)

        private fun resetBackground() {
            // Removes the border that applyFocusBorder sets as the foreground. Tablets get no card
            // color and phones get the fixed answer card color.
            binding.root.foreground = null
            if (DeviceUtils.isTablet(context)) {
                binding.imageAnswerOuterCv.setCardBackgroundColor(null)
            } else {
                binding.imageAnswerOuterCv.setCardBackgroundColor(
                    context.getColor(R.color.voting_lottery_image_text_answer_card_color),
                )
            }
        }

        private fun resetAllViewHolders() {
            viewHolders.forEach { it.resetBackground() }
        }

        /**
         * Runs again whenever a recycled holder is rebound, so both branches of the selection
         * check must fully set the card's look.
         */
        fun bind(selected: Boolean, item: LotteryAnswerItem) {
            adjustTabletLayout()
            UiUtils.loadImage(
                item.image,
                binding.answerImage,
            )

            binding.root.setOnClickListener { view -> onItemClick(view) }

            if (selected) {
                // With fromClick false, layoutPosition is not used to index answers, so this call
                // only draws the border and reports nothing.
                updateSelection(layoutPosition, fromClick = false)
            } else {
                resetBackground()
            }

            AccessibilityTextProvider.applyAccessibilityText(
                binding.root,
                config?.accessibilityConfig?.lotteryImageAnswer,
            )
        }

        private fun onItemClick(view: View) {
            // Clearing every recorded holder first keeps the border on one card at a time.
            resetAllViewHolders()
            updateSelection(layoutPosition, fromClick = true)
        }

        // On tablets the card is sized to about half the smallest screen width, in 16:9
        private fun adjustTabletLayout() {
            if (DeviceUtils.isTablet(context)) {
                // Example: a smallest width of 800 gives 0.48 × 800 = 384 for the card width, and
                // the height is 384 divided by UiUtils.ASPECT_RATIO_16_9.
                val imageWidth = (DeviceUtils.getSmallestScreenWidth(context) * 0.48f).toInt()
                binding.imageAnswerOuterCv.layoutParams.apply {
                    width = imageWidth
                    height = (imageWidth / UiUtils.ASPECT_RATIO_16_9.toFloat()).toInt()
                    binding.imageAnswerOuterCv.layoutParams = this
                }
            }
        }

        private fun applyFocusBorder(view: View, @ColorInt overlayColor: Int) {
            // Converts 2 dp to pixels, so the border keeps its thickness across screen densities.
            val borderWidth = UiUtils.dpToPx(context, 2f).toInt()

            view.foreground = UiUtils.createBorderDrawable(
                borderWidth,
                overlayColor,
                0,
            )
        }

        private fun updateSelection(position: Int, fromClick: Boolean) {
            // Without a moduleStyle no border is drawn, but a tap is still reported.
            moduleStyle?.let { style ->
                applyFocusBorder(binding.root, style.primaryColor)
            }

            if (fromClick) {
                // Passes the element as it is stored, without the cast used when binding.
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
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.lottery_voting_answer_image,
                    parent,
                    false,
                ),
        )
        viewHolders.add(viewHolder)
        return viewHolder
    }

    private fun isAnswerSelected(position: Int): Boolean {
        // A missing entry counts as no selection. A non-null entry of any other type makes this
        // cast throw.
        val questionItem = displayModel.questionItems[questionsId] as LotterySingleQuestionItem?
        val selectedAnswer = questionItem?.answer
        val answerItem = answers[position] as LotteryAnswerItem

        // Matches by id rather than identity, so an equal answer from a fresh object still shows
        // as selected.
        return selectedAnswer is LotteryAnswerItem &&
            answerItem.id == selectedAnswer.id
    }
}

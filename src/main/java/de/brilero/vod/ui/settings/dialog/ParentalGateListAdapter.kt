/*
 * Backs the keypad grid of the parental gate, where each list entry is a SelectorItem shown as one
 * key. A click first runs a button animation on the key. Only when the animation ends is the press
 * forwarded to ParentalItemSelectedListener, as a digit through onItemSelected or, for the item
 * whose value is -1, as onBackspace. Labels come from the Translator, which is looked up once when
 * the adapter is built.
 */
package de.brilero.vod.ui.settings.dialog

import android.animation.Animator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.typeadapter.SelectorItem
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.databinding.ParentalGateListItemBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.utils.AnimationUtils

class ParentalGateListAdapter(
    private val dataSet: List<*>, private val parentalItemSelectedListener: ParentalItemSelectedListener<Int>
) : RecyclerView.Adapter<ParentalGateListAdapter.ViewHolder>() {

    private val translator: Translator = Components.get(Translator::class.java)
    private val config: Config? = Components.get(Config::class.java)

    inner class ViewHolder(private val binding: ParentalGateListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun binding(): ParentalGateListItemBinding {
            return binding
        }

        fun bindText(value: SelectorItem) {
            // The item text is a translation key, resolved through the translator.
            binding().text1.text = translator.get(value.text)
        }

        fun setOnClickListener(value: SelectorItem, animationEndedListener: AnimationEndedListener) {
            // Only text1 reacts to taps, and it is also the view that gets animated.
            binding().text1.setOnClickListener {
                animateClick(this, value, animationEndedListener, it)
            }
        }

        private fun animateClick(
            viewHolder: ViewHolder,
            item: SelectorItem,
            animationEndedListener: AnimationEndedListener,
            view: View
        ) {
            val background: TextView = viewHolder.binding().text1
            val animatorListener = object : AnimatorListener() {
                // Forwarding waits for the animation end, so a press counts only once the key
                // animation finishes.
                override fun onAnimationEnd(animation: Animator) {
                    animationEndedListener.onAnimationEnded()
                }
            }
            // Missing colors fall back to white for both the normal and the selected state.
            AnimationUtils.animateButtonOnClick(
                background,
                animatorListener,
                item.color ?: Color.WHITE,
                item.selectedColor ?: Color.WHITE
            )
        }
    }

    override fun getItemCount() = dataSet.size

    fun bindContentDescription(holder: ViewHolder, selectorItem: SelectorItem) {
        // Digit keys are announced by their number; the backspace item instead passes "-1" to
        // AccessibilityTextProvider.
        if (selectorItem.value != -1) {
            holder.binding().root.contentDescription = selectorItem.value.toString()
        } else {
            AccessibilityTextProvider.applyAccessibilityText(
                holder.binding().root, selectorItem.value.toString()
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list is untyped, but every entry is cast here, so an entry that is not a
        // SelectorItem throws ClassCastException.
        val selectorItem = dataSet[position] as SelectorItem
        holder.bindText(selectorItem)
        bindContentDescription(holder, selectorItem)
        holder.setOnClickListener(selectorItem, object : AnimationEndedListener {

            override fun onAnimationEnded() {
                // -1 marks backspace; every other value is passed on as the pressed digit.
                if (selectorItem.value != -1) {
                    parentalItemSelectedListener.onItemSelected(selectorItem.value)
                } else {
                    parentalItemSelectedListener.onBackspace()
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // One layout serves every key, so viewType is not used; attachToParent is false because
        // RecyclerView adds the view itself.
        val viewHolder = ViewHolder(
            ParentalGateListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
        return viewHolder
    }

}

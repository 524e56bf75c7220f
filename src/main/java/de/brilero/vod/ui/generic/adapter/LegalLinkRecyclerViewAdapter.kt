/*
 * Shows a fixed list of legal link rows, each with a title, a chevron icon and a background. The
 * isToggolino flag picks which of two resource sets is used. Tapping a row runs the click action
 * stored on that item. The list and the flag are set once in the constructor and never change
 * afterwards.
 */
package de.brilero.vod.ui.generic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LegalLinkListViewItemBinding
import de.brilero.vod.ui.generic.helper.LegalLinkListViewItem
import de.brilero.vod.ui.generic.helper.LegalLinkListViewItemResources

/**
 * Adapter for a fixed list of legal links. Colours and icons follow the Toggolino or Brilero style
 * chosen at construction.
 */
class LegalLinkRecyclerViewAdapter(
    private val legalItems: List<LegalLinkListViewItem>,
    private val isToggolino: Boolean
) : RecyclerView.Adapter<LegalLinkRecyclerViewAdapter.LegalLinkViewHolder>() {

    override fun getItemCount(): Int {
        return legalItems.size
    }

    override fun onBindViewHolder(holder: LegalLinkViewHolder, position: Int) {
        val legalItem = legalItems[position]
        val context = holder.binding.root.context

        // The resource set is rebuilt on every bind. Only the flag decides which of the two sets
        // is used.
        val resources = if (isToggolino) {
            LegalLinkListViewItemResources(
                R.color.legal_link_list_view_toggolino_item_text_color,
                R.drawable.legal_links_toggolino_chevron_forward,
                R.drawable.legal_link_list_view_item_bg_light
            )
        } else {
            LegalLinkListViewItemResources(
                R.color.legal_link_list_view_brilero_item_text_color,
                R.drawable.legal_links_brilero_chevron_forward,
                R.drawable.legal_link_list_view_item_bg
            )
        }

        holder.binding.apply {
            // getColor resolves a single colour value, so any state-dependent colours in the
            // resource are not applied.
            legalLinkListViewItemTv.setTextColor(
                ContextCompat.getColor(context, resources.textColor)
            )
            legalLinkListViewItemChevronForwardIv.setImageResource(resources.chevronIcon)
            legalLinkListViewItemCl.background = ContextCompat.getDrawable(
                context,
                resources.backgroundDrawable
            )
            legalLinkListViewItemTv.text = legalItem.title
            // The click listener is replaced on each bind, so it always carries the item now shown
            // at this position.
            root.setOnClickListener {
                onItemClick(legalItem, it)
            }
        }
    }

    private fun onItemClick(
        legalLinkListViewItem: LegalLinkListViewItem,
        v: View
    ) {
        // The adapter holds no behaviour of its own here; the item's stored action decides what a
        // tap does.
        legalLinkListViewItem.clickAction.invoke()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegalLinkViewHolder {
        val binding = LegalLinkListViewItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LegalLinkViewHolder(binding)
    }

    /**
     * The binding is public so that onBindViewHolder can set the row's views directly.
     */
    class LegalLinkViewHolder(val binding: LegalLinkListViewItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}

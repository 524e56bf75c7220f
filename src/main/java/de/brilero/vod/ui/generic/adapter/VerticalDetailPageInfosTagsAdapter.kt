/*
 * Shows detail-page tags as text rows. Each row gets the shared text style from UiUtils, a
 * semibold font and the tag's own background colour. A null list counts as empty, so getItemCount
 * returns zero and no binding takes place.
 */
package de.brilero.vod.ui.generic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.generic.model.VerticalDetailPageTag
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.VerticalDetailPageInfosTagViewBinding
import de.brilero.vod.ui.generic.helper.UiUtils

class VerticalDetailPageInfosTagsAdapter(private var items: List<VerticalDetailPageTag>?) :
    RecyclerView.Adapter<VerticalDetailPageInfosTagsAdapter.TagsViewHolder>() {

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: TagsViewHolder, position: Int) {
        // items is not reassigned in this class, so get is only reached when getItemCount reported
        // rows for a non-null list.
        holder.bind(items?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagsViewHolder {
        val binding = VerticalDetailPageInfosTagViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TagsViewHolder(binding)
    }

    class TagsViewHolder(private val binding: VerticalDetailPageInfosTagViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: VerticalDetailPageTag?) {
            if (item != null) {
                binding.verticalDetailPageTagTextView.text = item.text
                // The font is set after applyTextStyle, so it overrides any typeface that call
                // applies.
                UiUtils.applyTextStyle(binding.verticalDetailPageTagTextView)
                binding.verticalDetailPageTagTextView.typeface = ResourcesCompat.getFont(
                    binding.verticalDetailPageTagTextView.context,
                    R.font.gibson_semibold
                )
                // Used as a colour int. This replaces any non-colour background drawable from the
                // layout, or recolours one that is already a colour.
                binding.verticalDetailPageTagTextView.setBackgroundColor(item.backgroundColor)
            }
        }
    }
}

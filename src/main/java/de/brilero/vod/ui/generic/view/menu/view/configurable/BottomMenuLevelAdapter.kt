/*
 * Turns a list of bottom-menu entries into RecyclerView rows, each with an icon, an optional title
 * and a background that is filled only when the entry is selected. onCreateViewHolder inflates the
 * row binding. onBindViewHolder casts the entry, tags the row for UI tests, draws it through
 * bindItem and installs a click listener that hands taps to the caller's callback. Icons come from
 * the shared cache map, keyed by locator, when present there and are loaded by locator otherwise.
 */
package de.brilero.vod.ui.generic.view.menu.view.configurable

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItemUi
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.BottomMenuLevelItemBinding
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.utils.AppiumTestUtils

/**
 * Every element of data must be a BottomMenuItemUi, because the cast in onBindViewHolder is
 * unchecked against List<*>.
 */
class BottomMenuLevelAdapter(
    private val data: List<*>,
    private val imageCacheMap: Map<String,Drawable>,
    private val clickCallback: (BottomMenuItemUi, Int, Boolean) -> Unit,
) : RecyclerView.Adapter<BottomMenuLevelAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A row whose element is of another type fails here with ClassCastException.
        val item = data[position] as BottomMenuItemUi
        AppiumTestUtils.setBottomNavigationItemContentDescription(holder.itemView, item.id)
        bindItem(holder, item, item.isSelected)
        holder.itemView.setOnClickListener {
            // Placeholder entries and the already-selected entry ignore taps, so the callback
            // never fires for the current tab.
            if (item.isPlaceHolderItem() || item.isSelected || (item.isHomeItem() && item.isSelected)) return@setOnClickListener
            // The callback gets the item, its bound position and the result of
            // shouldShowSelectedState().
            if (item.shouldShowSelectedState()) {
                clickCallback.invoke(item, position, true)
            } else {
                clickCallback.invoke(item, position, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = BottomMenuLevelItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    private fun bindItem(holder: ViewHolder, item: BottomMenuItem, isSelected: Boolean) {
        // Selection swaps both the icon and the background, and unselected rows get a transparent
        // background.
        val imgLocator = if (isSelected) {
            item.selectedIcon
        } else {
            item.defaultIcon
        }

        val backgroundColor = if (isSelected) {
            item.selectedBackgroundColor
        } else {
            Color.TRANSPARENT
        }
        holder.backgroundView.setBackgroundColor(backgroundColor)
        holder.title?.text = item.title


        // Bild aus dem Cache verwenden, sonst über den Locator laden
        val drawable = imageCacheMap[imgLocator]

        if(drawable != null) {
            UiUtils.loadDrawable(holder.icon, drawable)
        } else {
            UiUtils.loadImage(holder.icon, imgLocator)
        }
    }

    ////////////////////////////////////////////// ViewHolder //////////////////////////////////////////////

    inner class ViewHolder(binding: BottomMenuLevelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val icon: ImageView = binding.icon
        val backgroundView: ShapeableImageView =
            binding.backgroundView
        /**
         * The title is looked up by id rather than through the binding, so it may be null. The
         * safe call in bindItem then skips the text.
         */
        val title: TextView? = binding.root.findViewById(R.id.bottom_menu_item_title)
    }
}

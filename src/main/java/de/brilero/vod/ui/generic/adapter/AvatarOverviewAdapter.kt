/*
 * Backs a RecyclerView whose adapter position 0 is a fixed randomizer cell, followed by one cell
 * per display model, so position lookups go through toAvatarIndex and toAdapterPosition. Two
 * selection states coexist. Taps move selectedAvatarIndex, which drives the highlighted
 * background. selectedPosition is set from outside and drives the checkmark, selectedId and the
 * LiveData. The list starts empty until setItems is called.
 */
package de.brilero.vod.ui.generic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.AvatarOverviewItemViewBinding
import de.brilero.vod.ui.databinding.AvatarOverviewRandomizerItemViewBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl
import de.brilero.vod.ui.utils.AppiumTestUtils

class AvatarOverviewAdapter(
    onAvatarOverviewAvatarClickListener: OnProfileAvatarDisplayModelClickListener,
    onAvatarOverviewAvatarRandomizerClickListener: OnAvatarOverviewAvatarRandomizerClickListener,
    avatarSelectionCallback: AvatarSelectionCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keeps the last id when selectedPosition is reset to NO_POSITION.
     */
    private var selectedId: String? = null

    private val itemClickListener: OnProfileAvatarDisplayModelClickListener =
        onAvatarOverviewAvatarClickListener
    private val randomizerClickListener: OnAvatarOverviewAvatarRandomizerClickListener =
        onAvatarOverviewAvatarRandomizerClickListener
    private val selectionCallback: AvatarSelectionCallback = avatarSelectionCallback

    /**
     * Looked up once; when null, accessibility texts receive null entries.
     */
    private val config: Config? = Components.get(Config::class.java)

    /**
     * Avatar index, not adapter position; -1 means nothing is highlighted.
     */
    private var selectedAvatarIndex = -1

    private val selectedPositionLiveData = MutableLiveData<Int>()

    private var items: List<ProfileAvatarDisplayModelImpl> = emptyList()

    /**
     * Holds an avatar index, matching the index passed to AvatarViewHolder.bind. Any value besides
     * NO_POSITION must lie in 0 until items.size because it indexes items directly; for example, 2
     * with three items sets selectedId to items[2].id.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
        set(value) {
            field = value
            if (value != RecyclerView.NO_POSITION)
                selectedId = items[value].id
            // Also published for NO_POSITION, so observers see a cleared selection.
            selectedPositionLiveData.value = value
        }

    fun getSelectedPositionLiveData() = selectedPositionLiveData

    fun getSelectedId() = selectedId

    /**
     * The extra slot is the randomizer, so an empty list still shows one cell.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            SHARED_AVATARS_ITEM_TYPE_SHARED, SHARED_AVATARS_ITEM_TYPE_CUSTOM -> {
                val binding = AvatarOverviewItemViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AvatarViewHolder(binding)
            }

            ITEM_TYPE_RANDOMIZER -> {
                val binding = AvatarOverviewRandomizerItemViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AvatarRandomizerViewHolder(binding)
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AvatarViewHolder -> {
                // For example, adapter position 3 maps to avatar index 2.
                val avatarIndex = toAvatarIndex(position)
                val avatar = items[avatarIndex]
                // The background follows the tap-driven index, not selectedPosition.
                val isSelected = avatarIndex == selectedAvatarIndex

                holder.bind(avatar, isSelected, avatarIndex)
            }

            is AvatarRandomizerViewHolder -> {
                holder.bind()
            }
        }
    }

    override fun getItemViewType(position: Int): Int = when {
        // Checked first so items is never indexed with -1.
        position == ITEM_POSITION_RANDOMIZER -> {
            ITEM_TYPE_RANDOMIZER
        }

        else -> {
            val item = items[toAvatarIndex(position)]
            when (item) {
                is ProfileAvatarDisplayModelImpl.Shared -> SHARED_AVATARS_ITEM_TYPE_SHARED
                is ProfileAvatarDisplayModelImpl.Custom -> SHARED_AVATARS_ITEM_TYPE_CUSTOM
            }
        }
    }

    fun setItems(displayModels: List<ProfileAvatarDisplayModelImpl>) {
        this.items = displayModels
        // Neither selection index is reset, so after a list change both may point at other avatars
        // or past the end.
        notifyDataSetChanged()
    }

    inner class AvatarViewHolder(
        private val binding: AvatarOverviewItemViewBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            profileAvatarDisplayModelImpl: ProfileAvatarDisplayModelImpl,
            isSelected: Boolean,
            position: Int,
        ) {

            // A null or empty image URL falls back to the decoded preview image.
            profileAvatarDisplayModelImpl.image.takeUnless {
                it.isNullOrEmpty()
            }?.let {
                UiUtils.loadImage(
                    profileAvatarDisplayModelImpl.image,
                    binding.profileOverviewItemAvatarIv
                )
            } ?: UiUtils.loadDecodedImage(
                profileAvatarDisplayModelImpl.temporaryDecodedPreviewImage,
                binding.profileOverviewItemAvatarIv
            )

            binding.profileOverviewItemAvatarBackgroundIv.setBackgroundResource(
                getBackgroundResource(isSelected)
            )

            itemView.setOnClickListener {
                onItemClick(this, profileAvatarDisplayModelImpl, it)
            }

            // Compares the avatar index with selectedPosition, which is stored in the same terms.
            binding.profileOverviewItemCheckmarkIv.isVisible = position == selectedPosition

            AccessibilityTextProvider.applyAccessibilityText(
                binding.root,
                config?.accessibilityConfig?.avatarOverviewAvatarItem
            )

            AppiumTestUtils.setAvatarViewContentDescription(binding.root, position)
        }

        private fun onItemClick(
            holder: AvatarViewHolder,
            item: ProfileAvatarDisplayModelImpl,
            view: View,
        ) {
            // Reads the position at click time, not at bind time, so the index stays correct after
            // the item moves.
            val index = toAvatarIndex(holder.bindingAdapterPosition)

            // Re-tapping the highlighted avatar while locked does nothing: there is no refresh and
            // no listener call. Tapping another avatar always proceeds.
            if (selectedAvatarIndex == index && selectionCallback.isSelectionLocked()) return

            val oldSelectedAvatarIndex = selectedAvatarIndex
            selectedAvatarIndex = index

            // Redraws the previous cell unhighlighted, but only if one existed.
            if (oldSelectedAvatarIndex != -1) {
                notifyItemChanged(toAdapterPosition(oldSelectedAvatarIndex))
            }

            notifyItemChanged(toAdapterPosition(selectedAvatarIndex))

            // Runs after the highlight moved, so getSelectedAvatarIndex already returns the tapped
            // index.
            itemClickListener.onAvatarClick(item)
        }

        private fun getBackgroundResource(isSelected: Boolean): Int = if (isSelected) {
            R.drawable.avatar_overview_selected_item_bg
        } else {
            R.drawable.avatar_overview_unselected_item_bg
        }
    }

    inner class AvatarRandomizerViewHolder(
        private val binding: AvatarOverviewRandomizerItemViewBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            // Randomizer taps bypass selection and the lock; only the listener runs.
            itemView.setOnClickListener {
                randomizerClickListener.onRandomizerClick()
            }

            AccessibilityTextProvider.applyAccessibilityText(
                binding.root,
                config?.accessibilityConfig?.avatarOverviewRandomizerButton
            )
        }
    }

    fun interface OnAvatarOverviewAvatarRandomizerClickListener {
        fun onRandomizerClick()
    }

    fun interface OnProfileAvatarDisplayModelClickListener {
        fun onAvatarClick(item: ProfileAvatarDisplayModelImpl)
    }

    fun getConfig(): Config? {
        return config
    }

    fun getSelectedAvatarIndex(): Int {
        return selectedAvatarIndex
    }

    fun setSelectedAvatarIndex(selectedAvatarIndex: Int) {
        // Does not notify, so callers must refresh cells for the highlight to change.
        this.selectedAvatarIndex = selectedAvatarIndex
    }

    // The randomizer occupies adapter position 0, so avatars are shifted by one.
    fun toAdapterPosition(avatarPosition: Int): Int {
        return avatarPosition + ITEM_POSITION_NON_ADAPTER
    }

    /**
     * Adapter position 1 gives avatar index 0, and the randomizer position 0 gives -1.
     */
    fun toAvatarIndex(adapterPosition: Int): Int {
        return adapterPosition - ITEM_POSITION_NON_ADAPTER
    }

    fun interface AvatarSelectionCallback {
        fun isSelectionLocked(): Boolean
    }

    /**
     * Values 0 to 2 are view types. ITEM_POSITION_NON_ADAPTER must equal the number of leading
     * non-avatar cells.
     */
    companion object {
        private const val SHARED_AVATARS_ITEM_TYPE_SHARED = 0
        private const val SHARED_AVATARS_ITEM_TYPE_CUSTOM = 1
        private const val ITEM_TYPE_RANDOMIZER = 2
        private const val ITEM_POSITION_RANDOMIZER = 0
        private const val ITEM_POSITION_NON_ADAPTER = 1
    }
}

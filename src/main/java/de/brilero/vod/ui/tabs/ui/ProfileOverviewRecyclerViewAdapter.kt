/*
 * Shows profiles in a RecyclerView with two row kinds: real profiles and a create-profile tile.
 * submitProfiles diffs the incoming list against a copy of the current one using
 * ProfileOverviewDiffUtilCallback, replaces the backing list and dispatches the changes.
 * getItemViewType picks a holder kind for each item, and onBindViewHolder hands each holder its
 * item. Both holders share a base that sizes the row from the screen and the avatar from the row
 * height. Each then fills in its own content and forwards clicks to the selectProfileItem
 * callback.
 */
package de.brilero.vod.ui.tabs.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ItemCreateProfileLayoutBinding
import de.brilero.vod.ui.databinding.ItemProfileOverviewBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.tabs.CreateProfileDisplayModel
import de.brilero.vod.ui.tabs.ProfileDataDisplayModel
import de.brilero.vod.ui.tabs.ProfileDataDisplayModelImpl
import de.brilero.vod.ui.utils.AppiumTestUtils

class ProfileOverviewRecyclerViewAdapter<ProfileDataItem : ProfileDataDisplayModel>(
    private val selectProfileItem: (ProfileDataDisplayModel) -> Unit
) : RecyclerView.Adapter<ProfileOverviewRecyclerViewAdapter.BaseProfileOverviewViewHolder<ProfileDataItem>>() {

    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder; it is replaced only
     * through submitProfiles.
     */
    private val profiles = ArrayList<ProfileDataItem>()

    @Suppress("UNCHECKED_CAST")
    fun submitProfiles(profileDataList: List<ProfileDataDisplayModel>) {
        // The diff is computed against a snapshot copy, so clearing and refilling profiles below
        // does not change the old side the callback compares.
        val diffUtil = DiffUtil.calculateDiff(
            ProfileOverviewDiffUtilCallback(
                old = ArrayList(profiles),
                new = profileDataList
            )
        )
        // The list is swapped after the diff is calculated but before it is dispatched, so
        // getItemCount and the binds triggered by the notifications already see the new items.
        profiles.clear()
        // Unchecked cast: the elements are stored as ProfileDataItem without any runtime check.
        profiles.addAll(profileDataList as List<ProfileDataItem>)
        diffUtil.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProfileOverviewViewHolder<ProfileDataItem> {
        // Only ITEM_TYPE_NORMAL builds a profile holder; any other value, including
        // ITEM_TYPE_CREATE, builds a create-profile holder.
        return when (viewType) {
            ITEM_TYPE_NORMAL -> {
                ProfileOverviewViewHolder(
                    binding = ItemProfileOverviewBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    selectProfileItem
                )
            }
            else -> {
                CreateProfileViewHolder(
                    binding = ItemCreateProfileLayoutBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    selectProfileItem
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return profiles.size
    }

    override fun getItemViewType(position: Int): Int {
        // Subtypes other than the two known ones fall back to the normal profile row.
        return when (profiles[position]) {
            is ProfileDataDisplayModelImpl -> ITEM_TYPE_NORMAL
            is CreateProfileDisplayModel -> ITEM_TYPE_CREATE
            else -> ITEM_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: BaseProfileOverviewViewHolder<ProfileDataItem>, position: Int) {
        holder.bind(profiles[position], position)
    }

    abstract class BaseProfileOverviewViewHolder<ProfileDataItem>(
        itemView: View,
        private val profileImageView: ImageView
    ) : RecyclerView.ViewHolder(itemView) {
        abstract fun getImageSizeRatio(): Float

        open fun bind(
            profileDataDisplayModel: ProfileDataItem,
            position: Int
        ) {
            // Order matters: applyImageSize reads itemView.layoutParams.height, which
            // applyItemLayoutParams has just set.
            applyItemLayoutParams()
            applyImageSize()
        }

        private fun applyImageSize() {
            profileImageView.apply {
                layoutParams = layoutParams.apply {
                    // Produces a square avatar sized from the row height: a 580 px row with ratio
                    // 0.65 gives 377 x 377.
                    width = (itemView.layoutParams.height * getImageSizeRatio()).toInt()
                    height = (itemView.layoutParams.height * getImageSizeRatio()).toInt()
                }
            }
        }

        private fun applyItemLayoutParams() {
            itemView.apply {
                layoutParams = layoutParams.apply {
                    // Tablets set both dimensions: a 1600 x 2560 screen gives a 496 x 896 row.
                    if (DeviceUtils.isTablet(itemView.context)) {
                        val screenWith = DeviceUtils.getScreenWidth(itemView.context)
                        val screenHeight = DeviceUtils.getScreenHeight(itemView.context)
                        width = (screenWith * 0.31f).toInt()
                        height = (screenHeight * 0.35f).toInt()
                    } else {
                        // Phones set only the height, so a 2000 px screen gives 580 and the width
                        // stays as inflated.
                        val screenHeight = DeviceUtils.getScreenHeight(itemView.context)
                        height = (screenHeight * 0.29f).toInt()
                    }
                }
            }
        }
    }

    class ProfileOverviewViewHolder<ProfileDataItem>(
        private val binding: ItemProfileOverviewBinding,
        private val selectProfileItem: (ProfileDataItem) -> Unit
    ) : BaseProfileOverviewViewHolder<ProfileDataItem>(binding.root, binding.ivAvatar) {
        /**
         * Looked up once per holder; if it is absent, the accessibility value passed is null.
         */
        private val config: Config? = Components.get(Config::class.java)

        override fun bind(
            profileDataDisplayModel: ProfileDataItem,
            position: Int
        ) {
            super.bind(profileDataDisplayModel, position)

            // Only real profiles get content here; any other item type receives just the sizing
            // and the click listener.
            if (profileDataDisplayModel is ProfileDataDisplayModelImpl) {
                AccessibilityTextProvider.applyAccessibilityText(
                    view = binding.root,
                    value = config?.accessibilityConfig?.profileItem,
                    arg = profileDataDisplayModel.profileData.name
                )

                Glide.with(binding.ivAvatar)
                    .load(profileDataDisplayModel.profileActiveAvatarUrl)
                    .into(binding.ivAvatar)

                var profileNameColor = R.color.profile_brilero_orange
                // The "toggolino" platform gets a white name and the preschool test description;
                // every other platform keeps the orange name and the school description.
                if (profileDataDisplayModel.profileData.platform == "toggolino") {
                    AppiumTestUtils.setPreSchoolProfileViewContentDescription(binding.root, position)
                    profileNameColor = R.color.white
                } else {
                    AppiumTestUtils.setSchoolProfileViewContentDescription(binding.root, position)
                }

                binding.tvName.apply {
                    text = profileDataDisplayModel.profileData.name
                    setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            profileNameColor
                        )
                    )
                }
            }

            // The listener is replaced on every bind, so a recycled holder reports the item it
            // currently shows.
            binding.root.setOnClickListener { selectProfileItem(profileDataDisplayModel) }
        }

        override fun getImageSizeRatio(): Float {
            return 0.65f
        }
    }

    class CreateProfileViewHolder<ProfileDataItem>(
        private val binding: ItemCreateProfileLayoutBinding,
        private val selectProfileItem: (ProfileDataItem) -> Unit
    ) : BaseProfileOverviewViewHolder<ProfileDataItem>(binding.root, binding.ivAvatar) {
        /**
         * Without a Translator, the title text is set to null.
         */
        private val translator: Translator? = Components.get(Translator::class.java)

        override fun bind(
            profileDataDisplayModel: ProfileDataItem,
            position: Int
        ) {
            super.bind(profileDataDisplayModel, position)

            if (profileDataDisplayModel is CreateProfileDisplayModel) {
                AppiumTestUtils.setNewProfileViewProfileContentDescription(binding.root)

                binding.tvTitle.apply {
                    setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.create_profile_text_color
                        )
                    )
                    text = translator?.get("PROFILES_NEW_PROFILE")
                }
            }

            binding.root.setOnClickListener { selectProfileItem(profileDataDisplayModel) }
        }

        override fun getImageSizeRatio(): Float {
            // Gives a smaller icon than the 0.65 used for profile avatars, relative to the same
            // row height.
            return 0.35f
        }
    }

    companion object {
        /**
         * These are the values returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val ITEM_TYPE_NORMAL = 0
        private const val ITEM_TYPE_CREATE = 1
    }
}

/*
 * Shows a content item's title and scrollable description in a full-screen transparent dialog,
 * with an age range and genre tags added when the item is a game. onCreateView inflates the layout
 * and stores the binding, and onViewCreated then fills the views from dialogModelVal and wires the
 * close icon, so the binding must exist before either step runs. The card and text colors come
 * from the model's profile flag. onStart stretches the dialog window to fill the screen once the
 * window exists.
 */
package de.brilero.vod.ui.generic.dialog.alert

import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.generic.model.VerticalDetailPageTagImpl
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.VerticalDetailPageInfoAlertDialogBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.adapter.VerticalDetailPageInfosTagsAdapter
import de.brilero.vod.ui.generic.dialog.BaseAlertDialog
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.view.GenresFlexboxLayoutManager
import de.brilero.vod.ui.utils.SpannableUtils

class VerticalDetailPageInfoDialog : BaseAlertDialog() {

    /**
     * Assigned only in onCreateView; any method that reads it before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: VerticalDetailPageInfoAlertDialogBinding

    /**
     * Returns null because this layout has no RecyclerView of buttons; the close icon is its only
     * control.
     */
    override fun getButtonContainer(): RecyclerView? = null

    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        // Returns no dialog when the fragment is not attached to an activity.
        val context = activity ?: return null
        return Dialog(context, R.style.TransparentOverlayDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = VerticalDetailPageInfoAlertDialogBinding.inflate(inflater, container, false).run {
        binding = this
        root
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart rather than at creation, since the window is only sized reliably once
        // the dialog is showing; a null dialog or window skips the resize.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls read the binding, so they must stay after onCreateView has stored it.
        bindDialogModel()
        setupCloseListener()
    }

    private fun bindDialogModel() {
        // With no model, nothing is bound and the views keep their layout defaults.
        dialogModelVal?.let {
            setupAccessibility()
            binding.verticalDetailPageInfoTitle.text = it.contentItem?.title
            binding.verticalDetailPageInfoDescription.text = it.contentItem?.description
            // Lets a long description scroll inside its own TextView instead of growing the card.
            binding.verticalDetailPageInfoDescription.movementMethod = ScrollingMovementMethod()
            // Colors are applied before the game rows are shown or hidden, so the age and genre
            // titles are colored even when they stay hidden.
            applyProfileTheme(it.brileroProfile)
            bindContentItem(it.contentItem)
        }
    }

    private fun bindContentItem(contentItem: ContentItem?) {
        // Stops if the fragment is detached, because the age text needs a context for span colors.
        val context = context ?: return
        // Only GameItem shows the game group; any other type, or a null item, hides it.
        if (contentItem is GameItem) {
            show(binding.gameInfoIdGroup)
            // Uses the lowest value of ageRange as an Int, e.g. [6.0, 3.0, 10.0] gives 3 and the
            // text "<translated label> 3". A null or empty range makes the chain null and falls
            // through to the hide branch.
            contentItem.ageRange?.minOrNull()?.toInt()?.let {
                show(binding.verticalDetailPageInfosAgeRangeTitle)
                show(binding.verticalDetailPageInfosAgeRangeValue)
                val contentInfoAgeRange = "${translator?.get("SCREEN_VERTICAL_DETAIL_PAGE_AGE_RANGE")} $it"
                // Passes "brilero" as the substring to color with the orange profile color. The rest
                // of the text uses edge_card_text_color.
                val stylizedText = SpannableUtils.applyColorToSubstring(
                    context,
                    contentInfoAgeRange,
                    "brilero",
                    R.color.profile_brilero_orange,
                    R.color.edge_card_text_color,
                )
                binding.verticalDetailPageInfosAgeRangeValue.text = stylizedText
            } ?: kotlin.run {
                hide(binding.verticalDetailPageInfosAgeRangeTitle)
                hide(binding.verticalDetailPageInfosAgeRangeValue)
            }
            // Set on every game bind, whether or not the age row is visible.
            binding.verticalDetailPageInfosAgeRangeTitle.text = translator?.get("SCREEN_VERTICAL_DETAIL_PAGE_AGE_RECO_HINT")
            // Genres are built only for games, so non-game items never touch the tag list.
            setupGenres(contentItem)
        } else {
            hide(binding.gameInfoIdGroup)
        }
    }

    private fun setupGenres(contentItem: ContentItem?) {
        val context = context ?: return
        // Stays empty when there are no related tags, and the empty list is still handed to the
        // adapter below.
        val tags: MutableList<VerticalDetailPageTagImpl> = mutableListOf()
        binding.verticalDetailPageInfosGenresTitle.text = translator?.get("SCREEN_VERTICAL_DETAIL_PAGE_GENRES_HINT")
        val tagRecyclerView: RecyclerView = binding.verticalDetailPageInfosGenresTagsRecyclerView
        // isNullOrEmpty covers a null item, a null tag list and an empty one, hiding both genre
        // views in each case.
        if (contentItem?.relatedTags.isNullOrEmpty()) {
            hide(binding.verticalDetailPageInfosGenresTitle)
            hide(binding.verticalDetailPageInfosGenresTagsRecyclerView)
        } else {
            show(binding.verticalDetailPageInfosGenresTitle)
            show(binding.verticalDetailPageInfosGenresTagsRecyclerView)
            // Each tag gets the same dark card background color, and tags keep their original
            // order.
            contentItem?.relatedTags?.forEach { item ->
                tags.add(
                    VerticalDetailPageTagImpl(
                        item,
                        ContextCompat.getColor(context, R.color.dark_card_text_background),
                    ),
                )
            }
        }
        // A new adapter and layout manager replace any previous ones on every call.
        val adapter = VerticalDetailPageInfosTagsAdapter(tags)
        tagRecyclerView.layoutManager = GenresFlexboxLayoutManager(context)
        tagRecyclerView.adapter = adapter
    }

    /**
     * The Brilero profile gets a black card with light text. Other profiles get a light card with
     * dark text.
     */
    private fun applyProfileTheme(isBrileroProfile: Boolean) {
        // Title and description use a color resource from ContextCompat, while the section titles
        // use ResourcesCompat with a null theme; requireContext throws if the fragment is
        // detached.
        if (isBrileroProfile) {
            binding.verticalDetailPageInfoContainer
                .setCardBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black,
                    ),
                )
            binding.verticalDetailPageInfoTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.vertical_detail_page_background_toggolino,
                ),
            )
            binding.verticalDetailPageInfoDescription.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.vertical_detail_page_background_toggolino,
                ),
            )
            binding.verticalDetailPageInfosAgeRangeTitle.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.white,
                    null,
                ),
            )
            binding.verticalDetailPageInfosGenresTitle.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.white,
                    null,
                ),
            )
        } else {
            binding.verticalDetailPageInfoContainer
                .setCardBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.vertical_detail_page_background_toggolino,
                    ),
                )
            binding.verticalDetailPageInfoTitle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.light_black,
                ),
            )
            binding.verticalDetailPageInfoDescription.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.light_black,
                ),
            )
            binding.verticalDetailPageInfosAgeRangeTitle.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.vertical_detail_selectable_button_text_color_toggolino,
                    null,
                ),
            )
            binding.verticalDetailPageInfosGenresTitle.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.vertical_detail_selectable_button_text_color_toggolino,
                    null,
                ),
            )
        }
    }

    private fun setupCloseListener() {
        // A tap on the close icon container dismisses the dialog.
        binding.verticalDetailPageInfoCloseIconContainer.setOnClickListener { dismissOnClick(it) }
    }

    private fun setupAccessibility() {
        // With no config the close button gets no accessibility text, and a null
        // verticalPageAssetInfoCloseButton value is passed through as it is.
        config?.let {
            AccessibilityTextProvider.applyAccessibilityText(
                binding.verticalDetailPageInfoCloseIconContainer,
                it.accessibilityConfig?.verticalPageAssetInfoCloseButton,
            )
        }
    }

    /**
     * Ignores the clicked view and only dismisses.
     */
    private fun dismissOnClick(view: View) {
        dismiss()
    }
}

/*
 * Fills in the shared vertical detail layout for series content, mainly the play button and the
 * items tab label. showWithoutProgress shows the translated play label with the default video
 * icon. showWithProgress shows a continue-watching label instead. Both show the header buttons
 * only on tablets, and both apply the series play-button background and the same accessibility
 * text. newInstance packs the series item and a page config into the fragment's arguments.
 */
package de.brilero.vod.ui.details.vertical

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentVerticalDetailPageBinding
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils

class SeriesVerticalDetailPageFragment : VerticalDetailPageFragment<ContentItem>() {
    override fun showWithoutProgress(binding: FragmentVerticalDetailPageBinding) {
        // A fragment without a context counts as not a tablet, so the header buttons keep whatever
        // visibility they already had.
        if (context?.let { DeviceUtils.isTablet(it) } == true) {
            binding.verticalDetailPageHeaderButtons.show()
        }
        // Without a translator the label is set to null, which leaves it empty.
        binding.verticalDetailPagePlayButtonText.text =
            translator?.get("VERTICAL_DETAIL_PAGE_BUTTON_PLAY")
        UiUtils.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.vdp_video_icon_default, null),
            binding.verticalDetailPagePlayButtonImage,
        )
        binding.verticalDetailPagePlayButton.setBackgroundResource(R.drawable.series_play_button_background)
        AccessibilityTextProvider.applyAccessibilityText(binding.verticalDetailPagePlayButton, config?.accessibilityConfig?.verticalPagePlayButton)
    }

    override fun resetLayout(binding: FragmentVerticalDetailPageBinding) {
        // Only the items tab label is restored here; the play button keeps its last state.
        binding.verticalDetailPageItemsButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_TAB1")
    }

    override fun showWithProgress(
        binding: FragmentVerticalDetailPageBinding, progress: Double?,
    ) {
        if (context?.let { DeviceUtils.isTablet(it) } == true) {
            binding.verticalDetailPageHeaderButtons.show()
        }
        // The play icon is not set in this state, so the image view keeps whatever it already
        // shows.
        binding.verticalDetailPagePlayButtonText.text = getContinueWatchingLabel(watchedProgressInPercent = false)
        binding.verticalDetailPagePlayButton.setBackgroundResource(R.drawable.series_play_button_background)
        AccessibilityTextProvider.applyAccessibilityText(binding.verticalDetailPagePlayButton, config?.accessibilityConfig?.verticalPagePlayButton)
    }

    companion object {
        fun newInstance(
            seriesItem: SeriesItem,
            templatePageConfig: PageConfig?,
        ): SeriesVerticalDetailPageFragment {
            val fragment = SeriesVerticalDetailPageFragment()
            val args = Bundle()
            args.putParcelable(
                "PAGE_CONFIG",
                templatePageConfig ?: Components.get(ContentConfig::class.java).getPageById("series_main_page")
            )
            args.putParcelable("EXTRA_ITEM", seriesItem)
            fragment.arguments = args
            return fragment
        }
    }
}

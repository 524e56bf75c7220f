/*
 * Configures the vertical detail page for an audio series by filling in the play button's audio
 * icon, label, background and accessibility text, and the label of the items tab. Without
 * progress, the button shows the audio label. With progress, the label comes from
 * getContinueWatchingLabel(true), and the icon is not set here, so it keeps whatever drawable the
 * view already holds. On tablets both paths also show the header buttons; on other devices those
 * buttons are left as they are. newInstance stores the item and a page config in the fragment
 * arguments.
 */
package de.brilero.vod.ui.details.vertical

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentVerticalDetailPageBinding
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils

class AudioSeriesVerticalDetailPageFragment : VerticalDetailPageFragment<ContentItem>() {

    override fun showWithoutProgress(binding: FragmentVerticalDetailPageBinding) {
        context?.let {
            if (DeviceUtils.isTablet(it)) {
                binding.verticalDetailPageHeaderButtons.show()
            }
        }
        UiUtils.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdp_audio_icon_default, null), binding.verticalDetailPagePlayButtonImage)
        binding.verticalDetailPagePlayButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_BUTTON_AUDIO")
        binding.verticalDetailPagePlayButton.setBackgroundResource(R.drawable.series_audio_play_button_background)
        AccessibilityTextProvider.applyAccessibilityText(binding.verticalDetailPagePlayButton, config?.accessibilityConfig?.verticalPagePlayButton)
    }

    override fun resetLayout(binding: FragmentVerticalDetailPageBinding) {
        // If translator is null, the safe call yields null and the tab text is set to null.
        binding.verticalDetailPageItemsButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_TAB1")
    }

    override fun showWithProgress(binding: FragmentVerticalDetailPageBinding, progress: Double?) {
        context?.let {
            if (DeviceUtils.isTablet(it)) {
                binding.verticalDetailPageHeaderButtons.show()
            }
        }
        binding.verticalDetailPagePlayButtonText.text = getContinueWatchingLabel(true)
        binding.verticalDetailPagePlayButton.setBackgroundResource(R.drawable.series_audio_play_button_background)
        AccessibilityTextProvider.applyAccessibilityText(binding.verticalDetailPagePlayButton, config?.accessibilityConfig?.verticalPagePlayButton)
    }

    companion object {

        fun newInstance(audioSeriesItem: AudioSeriesItem, templatePageConfig: PageConfig?): AudioSeriesVerticalDetailPageFragment {
            return AudioSeriesVerticalDetailPageFragment().apply {
                arguments = Bundle().apply {
                    // A non-null templatePageConfig is used as is; the audio series page is looked
                    // up by id from the ContentConfig component only when it is null.
                    putParcelable("PAGE_CONFIG", templatePageConfig ?: Components.get(ContentConfig::class.java).getPageById("audio_series_main_page"))
                    putParcelable("EXTRA_ITEM", audioSeriesItem)
                }
            }
        }
    }
}

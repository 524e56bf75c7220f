/*
 * Configures the vertical detail page for a single audio item. showWithProgress turns a stored
 * position into a resume decision. It reads a binge-watching threshold from the player settings,
 * converts it from seconds to milliseconds, and passes it with the progress to
 * BookmarkUtils.calculateProgress. A result of 0 redraws the default audio play button through
 * showWithoutProgress. Any other result, including null when contentItem is null, shows the same
 * audio styling with a continue-listening label. newInstance stores the item and a page config in
 * the fragment arguments.
 */
package de.brilero.vod.ui.details.vertical

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.AudioItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.utils.BookmarkUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentVerticalDetailPageBinding
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import java.util.concurrent.TimeUnit

class AudioVerticalDetailPageFragment : VerticalDetailPageFragment<ContentItem>() {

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
        // Uses the audiobook tab key rather than the plain TAB1 key used for audio series.
        binding.verticalDetailPageItemsButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_TAB1_AUDIOBOOK")
    }

    override fun showWithProgress(binding: FragmentVerticalDetailPageBinding, progress: Double?) {
        val playerSettings = Components.get(Config::class.java)?.appConfig?.playerSettings
        // Every missing piece collapses to zero: absent player settings or a null threshold give
        // 0L, and a null runLength is passed as 0. For example, a threshold of 30 seconds becomes
        // 30000 milliseconds.
        val thresholdDuration = playerSettings?.let { TimeUnit.SECONDS.toMillis((it.getBingeWatchingThresholdByDuration(contentItem?.runLength ?: 0) ?: 0).toLong()) } ?: 0L

        // toLong truncates the Double progress toward zero, so 42.9 becomes 42; a null progress is
        // passed as 0.
        val resumePosition = contentItem?.let { BookmarkUtils.calculateProgress(it, progress?.toLong() ?: 0, thresholdDuration) }
        // Nothing to resume: fall back to the default play button
        if (resumePosition == 0L) {
            // Reusing the no-progress path keeps the fallback button identical to what an item
            // without progress shows.
            showWithoutProgress(binding)
        } else {
            context?.let {
                if (DeviceUtils.isTablet(it)) {
                    binding.verticalDetailPageHeaderButtons.show()
                }
            }
            UiUtils.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdp_audio_icon_default, null), binding.verticalDetailPagePlayButtonImage)
            binding.verticalDetailPagePlayButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_BUTTON_CONTINUE_LISTENING")
            binding.verticalDetailPagePlayButton.setBackgroundResource(R.drawable.series_audio_play_button_background)
            AccessibilityTextProvider.applyAccessibilityText(binding.verticalDetailPagePlayButton, config?.accessibilityConfig?.verticalPagePlayButton)
        }
    }

    companion object {

        fun newInstance(audioItem: AudioItem, templatePageConfig: PageConfig?): AudioVerticalDetailPageFragment {
            return AudioVerticalDetailPageFragment().apply {
                arguments = Bundle().apply {
                    // The audiobook main page is looked up only when no template config is given.
                    putParcelable("PAGE_CONFIG", templatePageConfig ?: Components.get(ContentConfig::class.java).getPageById("audiobook_main_page"))
                    putParcelable("EXTRA_ITEM", audioItem)
                }
            }
        }
    }
}

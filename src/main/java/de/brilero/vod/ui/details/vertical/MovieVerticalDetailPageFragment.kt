/*
 * Configures the vertical detail page for a movie using the video icon, the play button background
 * and movie-specific labels. showWithProgress reads a binge-watching threshold from the player
 * settings, converts it from seconds to milliseconds, and lets BookmarkUtils.calculateProgress
 * decide from the stored progress whether a resume position exists. A result of 0 falls back to
 * showWithoutProgress and its play label. Otherwise the same styling is applied with a
 * continue-watching label. On tablets both paths show the header buttons, and newInstance stores
 * the item and a page config in the fragment arguments.
 */
package de.brilero.vod.ui.details.vertical

import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.MovieItem
import de.brilero.vod.api.utils.BookmarkUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentVerticalDetailPageBinding
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import java.util.concurrent.TimeUnit

class MovieVerticalDetailPageFragment : VerticalDetailPageFragment<MovieItem>() {

    override fun showWithoutProgress(binding: FragmentVerticalDetailPageBinding) {
        context?.let {
            if (DeviceUtils.isTablet(it)) {
                binding.verticalDetailPageHeaderButtons.show()
            }
        }
        UiUtils.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdp_video_icon_default, null), binding.verticalDetailPagePlayButtonImage)
        binding.verticalDetailPagePlayButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_BUTTON_PLAY")
        binding.verticalDetailPagePlayButton.setBackgroundResource(R.drawable.series_play_button_background)
        AccessibilityTextProvider.applyAccessibilityText(binding.verticalDetailPagePlayButton, config?.accessibilityConfig?.verticalPagePlayButton)
    }

    override fun resetLayout(binding: FragmentVerticalDetailPageBinding) {
        // Uses the movie tab key; a null translator leaves the tab text null.
        binding.verticalDetailPageItemsButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_TAB1_MOVIE")
    }

    override fun showWithProgress(binding: FragmentVerticalDetailPageBinding, progress: Double?) {
        val playerSettings = Components.get(Config::class.java)?.appConfig?.playerSettings
        // Missing settings, a null threshold or a null runLength all reduce to zero. For example,
        // a threshold of 20 seconds yields 20000 milliseconds for calculateProgress.
        val thresholdDuration = playerSettings?.let { TimeUnit.SECONDS.toMillis((it.getBingeWatchingThresholdByDuration(contentItem?.runLength ?: 0) ?: 0).toLong()) } ?: 0L

        // A null contentItem skips the calculation and leaves resumePosition null, which fails the
        // 0L check and so shows the continue-watching button.
        val resumePosition = contentItem?.let { BookmarkUtils.calculateProgress(it, progress?.toLong() ?: 0, thresholdDuration) }
        // Nothing to resume: fall back to the default play button
        if (resumePosition == 0L) {
            // Falling back through showWithoutProgress keeps the play label, icon and background
            // identical to those of a movie without progress.
            showWithoutProgress(binding)
        } else {
            context?.let {
                if (DeviceUtils.isTablet(it)) {
                    binding.verticalDetailPageHeaderButtons.show()
                }
            }
            UiUtils.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.vdp_video_icon_default, null), binding.verticalDetailPagePlayButtonImage)
            binding.verticalDetailPagePlayButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_BUTTON_CONTINUE_WATCHING")
            binding.verticalDetailPagePlayButton.setBackgroundResource(R.drawable.series_play_button_background)
            AccessibilityTextProvider.applyAccessibilityText(binding.verticalDetailPagePlayButton, config?.accessibilityConfig?.verticalPagePlayButton)
        }
    }

    companion object {

        fun newInstance(movieItem: MovieItem, templatePageConfig: PageConfig?): MovieVerticalDetailPageFragment {
            return MovieVerticalDetailPageFragment().apply {
                arguments = Bundle().apply {
                    // The movie main page is looked up only when templatePageConfig is null.
                    putParcelable("PAGE_CONFIG", templatePageConfig ?: Components.get(ContentConfig::class.java).getPageById("movie_main_page"))
                    putParcelable("EXTRA_ITEM", movieItem)
                }
            }
        }
    }
}

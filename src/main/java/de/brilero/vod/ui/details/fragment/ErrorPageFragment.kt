/*
 * Shows an error page inside the modular page layout, with a background taken from the HOME page
 * config that scrolls along with the page list. newInstance puts the given config into the
 * arguments. onViewCreated applies the inherited page config, then initPage syncs scrolling,
 * resets the content type, signals page loading and sets the background. Views are reused across
 * onCreateView calls unless none exist yet or a reload was requested.
 */
package de.brilero.vod.ui.details.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.modular.fragment.ModularNavigationFragment
import de.brilero.vod.ui.utils.BackgroundUtils
import de.brilero.vod.ui.utils.TopMenuStateHandler

class ErrorPageFragment : ModularNavigationFragment() {

    /**
     * Resolved once when the fragment is constructed and may be null, so every use is null-safe.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

    companion object {
        private val canonicalName = ErrorPageFragment::class.java.canonicalName

        fun newInstance(pageConfig: PageConfig): ErrorPageFragment {
            val fragment = ErrorPageFragment()
            val bundle = Bundle()
            bundle.putParcelable("PAGE_CONFIG", pageConfig)
           fragment.arguments = bundle
            return fragment
        }
    }

    private var backgroundScrollListener: RecyclerView.OnScrollListener? = null

    private fun initPage() {
        // Removing the previous listener first keeps repeated initPage calls from stacking
        // listeners, which would move the background by a multiple of each delta.
        backgroundScrollListener?.let { getModularPageView()?.removeOnScrollListener(it) }
        getModularPageView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Mirrors each scroll delta, so dy = 40 on the list moves the background 40 px as
                // well.
                binding?.scrollableBackgroundView?.scrollBy(dx, dy)
            }
        }.also { backgroundScrollListener = it })

        Components.get(ContentTypeTracker::class.java)?.contentType = ContentType.DEFAULT
        Components.get(TopMenuStateHandler::class.java)?.onPageLoading()

        // The background comes from the HOME page rather than this page's config; a null
        // contentConfig passes null on.
        val pageConfig = contentConfig?.getPageById("HOME")

        BackgroundUtils.setPageBackground(
            pageConfig,
            null,
            null,
            null,
            null,
            null,
            context,
            binding?.scrollableBackgroundView,
            null,
            false,
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When no binding exists the reload flag is left untouched; otherwise getAndSet clears it,
        // so one reload request rebuilds the views only once.
        if(binding == null || reloadFlag.getAndSet(false)) {
            inflateViews(inflater, container)
            applyLayoutBackground()
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Also set in onViewCreated; repeating it here re-reports the page each time it resumes.
        analyticsLogHandler?.setCurrentPage(AnalyticsLogHandler.CurrentPage.ERROR_PAGE_FRAGMENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsLogHandler?.setCurrentPage(AnalyticsLogHandler.CurrentPage.ERROR_PAGE_FRAGMENT)

        applyPageConfig(pageConfig)
        initPage()
    }
}

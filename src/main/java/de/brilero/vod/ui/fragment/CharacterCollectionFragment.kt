/*
 * Shows a character collection as a modular page. newInstance packs the module config, user type
 * and a prebuilt page config into the arguments, and onCreate reads the module config back.
 * onCreateView then inflates the binding once and builds the page from that config, loading its
 * modules into the modular page view while a scroll listener moves the background view by the same
 * offsets. A top navigation selection reloads the same modules, or pops back and shows an error
 * page when no collection page can be built. onDestroyView releases the page view and drops the
 * binding and root view, so the next onCreateView inflates afresh.
 */
package de.brilero.vod.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.logger.CollectionType
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.collection.CollectionFragment
import de.brilero.vod.ui.databinding.FragmentCharacterCollectionBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.view.ModularPageView
import de.brilero.vod.ui.utils.BackgroundUtils
import de.brilero.vod.ui.utils.TopMenuStateHandler

import io.reactivex.disposables.CompositeDisposable

class CharacterCollectionFragment : CollectionFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every access is null-safe, so calls
     * outside the view's lifetime do nothing.
     */
    private var binding: FragmentCharacterCollectionBinding? = null
    /**
     * Stays null when the arguments are missing or unparcelling fails, and then
     * setupCollectionPage, applyPageLayout and onTopNavigationItemSelected do nothing.
     */
    private var moduleConfig: ModuleConfig? = null
    private var modularPage: ModularPageView? = binding?.modularPage
    /**
     * Only cleared, not disposed, in onStop, so it can take new subscriptions after the fragment
     * starts again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reads through the live binding, so it returns null before onCreateView and after
     * onDestroyView.
     */
    override fun getModularPageView(): ModularPageView? = binding?.modularPage

    override fun setModularPageView(view: ModularPageView?) {
        modularPage = view
    }


    companion object {
        private const val TAG = "CharacterCollectionFragment"
        /**
         * The keys written here must match those read in onCreate; the user type is stored as the
         * enum's name, and the page config is built once here and kept under PAGE_CONFIG.
         */
        fun newInstance(
            moduleConfig: ModuleConfig,
            userType: UserType,
            openedFromBottomNav: Boolean,
        ): CharacterCollectionFragment {
            val fragment = CharacterCollectionFragment()
            val bundle = Bundle()
            bundle.putString("USER_TYPE", userType.name)
            bundle.putParcelable("module_config", moduleConfig)
            bundle.putParcelable("PAGE_CONFIG", moduleConfig.buildCollectionPage())
            bundle.putBoolean("openedFromBottomNav", openedFromBottomNav)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Does nothing when moduleConfig is null or buildCollectionPage returns null, which leaves the
     * page empty.
     */
    private fun setupCollectionPage() {
        moduleConfig?.buildCollectionPage()?.let { collectionPageConfig ->
            // Keep the background in sync with the scrolled modules
            binding?.modularPage?.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                // Moves the background by exactly the list's scroll, e.g. a 120 px upward scroll
                // of the modules scrolls the background 120 px as well.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    binding?.scrollableBackgroundView?.scrollBy(dx, dy)
                }
            })
            Components.get(ContentTypeTracker::class.java)
                .contentType = ContentType.DEFAULT
            // The background comes from the config's HOME page, not from this collection's own
            // config.
            BackgroundUtils.setPageBackground(
                contentConfig?.getPageById("HOME"),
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
            // The top menu handler, when registered, is told about loading before the modules
            // start to load.
            Components.get(TopMenuStateHandler::class.java)?.onPageLoading()
            binding?.modularPage?.loadModulesForUser(collectionPageConfig.modules, userType)
        }
    }


    override fun applyPageLayout() {
        // Only the collection's page layout config is applied; without one, the root keeps the
        // background from its layout.
        moduleConfig?.collectionConfig?.pageLayoutConfig?.let {
            UiUtils.applyBackground(
                binding?.root,
                it.backgroundImage,
                it.pageBackgroundColor,
            )
        }
    }


    override fun onTopNavigationItemSelected(menuItem: TopNavigationItem?) {
        // Unlike setupCollectionPage, this adds no scroll listener and does not notify the top
        // menu handler; it only resets the content type and background and reloads the modules.
        moduleConfig?.let { moduleConfig ->
            val collectionPageConfig = moduleConfig.buildCollectionPage()
            if (collectionPageConfig != null) {
                Components.get(ContentTypeTracker::class.java)
                    .contentType = ContentType.DEFAULT
                BackgroundUtils.setPageBackground(
                    contentConfig?.getPageById("HOME"),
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
                binding?.modularPage?.loadModulesForUser(
                    collectionPageConfig.modules,
                    userType,
                )
            } else {
                // The error path runs only when a Navigator component is registered, but the calls
                // go through the fragment's own navigator, which may still be null.
                if (Components.get(Navigator::class.java) != null) {
                    navigator?.popBackStack()
                    navigator?.showErrorPage()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            moduleConfig = try {
                // API 33 and later use the typed getParcelable; older versions fall back to the
                // deprecated untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("module_config", ModuleConfig::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getParcelable("module_config")
                }
            } catch (e: Exception) {
                // Any failure while unparcelling leaves moduleConfig null instead of crashing the
                // fragment.
                null
            }
            // A missing key reads as false.
            openedFromBottomNav =
                requireArguments().getBoolean("openedFromBottomNav", false)
        }
        collectionType = CollectionType.CHARACTER_COLLECTION
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The view is built only when no root view is kept; since onDestroyView clears rootView, a
        // recreated view inflates a new binding.
        if (rootView == null) {
            binding = FragmentCharacterCollectionBinding.inflate(inflater, container, false)
            // Page setup and layout must follow inflation, because both read the binding.
            setupCollectionPage()
            applyPageLayout()
            if (rootView == null) {
                initLayout()
            }
            rootView = binding?.root
        }
        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
        navigator?.resetContentFrameElevation()
    }


    override fun onDestroyView() {
        // The page view is cleared and released before the binding is nulled, as
        // getModularPageView reaches it through the binding.
        getModularPageView()?.clearLoaderState()
        getModularPageView()?.release()
        canTrackPageListener = null
        binding = null
        rootView = null
        super.onDestroyView()
    }


    override fun onResume() {
        super.onResume()
        navigator?.activity?.topNavigationView?.visibility = View.VISIBLE
    }


    override fun onStop() {
        super.onStop()
        disposables.clear()
    }


    override fun isCollapsible(): Boolean = false


    override fun onCollectionOpened() {
        analyticsLogHandler?.setDetailPageOpenedFromCharacterStripe(true)
        super.onCollectionOpened()
    }
}

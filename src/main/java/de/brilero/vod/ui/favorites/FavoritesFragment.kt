/*
 * Shows the user's favorites as a modular page built from a ModuleConfig that arrives in the
 * fragment arguments. onCreate reads that config and picks a collection type before calling the
 * base class. onCreateView inflates the binding, counts the profile's favorite IDs, loads the
 * page, applies the background and registers the root view with the base class; onViewCreated then
 * switches to the fallback views when the count is zero. Every view access goes through the
 * nullable binding, so calls made after onDestroyView clears it do nothing.
 */
package de.brilero.vod.ui.favorites

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleDataSourceMethod
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.logger.CollectionType
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.collection.CollectionFragment
import de.brilero.vod.ui.databinding.FragmentFavoritesBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.view.ModularPageView
import de.brilero.vod.ui.utils.BackgroundUtils
import de.brilero.vod.ui.utils.TopMenuStateHandler

import io.reactivex.disposables.CompositeDisposable

class FavoritesFragment : CollectionFragment() {

    // Page configuration containing collection details
    private var moduleConfig: ModuleConfig? = null

    // View binding for accessing layout views
    private var binding: FragmentFavoritesBinding? = null

    // Count of favorite items
    private var favoriteCount = 0

    // The main page content view
    private var modularPage: ModularPageView? = null

    // Provides access to the embedded ModularPageView to CollectionFragment
    override fun getModularPageView(): ModularPageView? = binding?.modularPage

    // Subscriptions that are cleared when the fragment stops
    private val disposables = CompositeDisposable()

    // Loads and initializes the modular page layout within the fragment
    private fun setupPage() {
        // If the config is missing or buildCollectionPage returns null, no scroll listener,
        // background or modules are set up, but onCreateView still calls applyPageBackground.
        val pageConfig = moduleConfig?.buildCollectionPage() ?: return
        
        // Copies each scroll delta of the list onto the background view, so a dy of 120 px moves
        // the background by 120 px as well.
        binding?.modularPage?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                binding?.scrollableBackgroundView?.scrollBy(dx, dy)
            }
        })
        // Resets the shared content type tracker to DEFAULT before loading, the same step
        // onMenuItemSelected takes.
        Components.get(ContentTypeTracker::class.java).contentType = ContentType.DEFAULT

        // Fetch and apply background assets
        val homePage = contentConfig?.getPageById("HOME")
        // The background comes from the page with id "HOME", not from moduleConfig, and is drawn
        // into the scrollable background view that the listener above moves.
        BackgroundUtils.setPageBackground(
            homePage,
            null,
            null,
            null,
            null,
            null,
            context,
            binding?.scrollableBackgroundView,
            null,
            false
        )

        // Callback used to interact with UI elements on parent component (MainActivity)
        Components.get(TopMenuStateHandler::class.java)?.onPageLoading()

        // Render module content into the page
        binding?.modularPage?.loadModulesForUser(
            pageConfig.modules,
            userType
        )
    }

    // Displays UI fallback when no content exists
    private fun showEmptyState() {
        // favoriteCount is read once in onCreateView, so the fallback appears only if the profile
        // had no favorite IDs at that moment; any other count leaves the modular page as it is.
        if (favoriteCount != 0) return

        // This local shadows the translator property; the title lookup tolerates both a null
        // translator and a null moduleConfig.
        val translator = translator
        val title = translator?.get(moduleConfig?.title)
        val profileManager = Components.get(BrileroProfileManager::class.java)
        val currentProfile = profileManager.currentProfile
        // A null current profile gives false here, so the default colors and image stay in place.
        val isPSKProfile = currentProfile?.platform == "toggolino"

        binding?.apply {
            // The modular page is hidden outright instead of left empty, and the three fallback
            // views take its place.
            modularPage.visibility = View.GONE
            favoriteFallbackTitle.visibility = View.VISIBLE
            favoriteFallbackMessage.visibility = View.VISIBLE
            favoriteFallbackImage.visibility = View.VISIBLE

            // Applies assets and colors when the profile platform is Toggolino
            if (isPSKProfile) {
                // The preschool colors and image are applied only while the fragment has a
                // context.
                context?.let { ctx ->
                    favoritesCollectionTitleTextView.setTextColor(ContextCompat.getColor(ctx, R.color.black))
                    favoriteFallbackTitle.setTextColor(ContextCompat.getColor(ctx, R.color.black))
                    favoriteFallbackMessage.setTextColor(ContextCompat.getColor(ctx, R.color.black))
                    favoriteFallbackImage.setImageDrawable(
                        ContextCompat.getDrawable(ctx, R.drawable.favorites_preschool_fallback_image)
                    )
                }
            }

            // The title is set whichever profile branch ran.
            favoritesCollectionTitleTextView.text = title

            // A second Translator lookup from Components; if it returns null, the fallback title
            // and message keep whatever text the layout gives them.
            val translator = Components.get(Translator::class.java)
            translator?.let {
                favoriteFallbackTitle.text = it.get("SCREEN_FAVORITES_EMPTY_TITLE")
                favoriteFallbackMessage.text = it.get("SCREEN_FAVORITES_EMPTY_BODY")
            }
        }
    }

    // Applies the background defined in module config, if available
    override fun applyPageBackground() {
        val layoutConfig: LayoutConfig? = moduleConfig
            ?.collectionConfig
            ?.pageLayoutConfig

        // Without a pageLayoutConfig the root background is left unchanged.
        if (layoutConfig != null) {
            UiUtils.setLayoutBackground(
                binding?.root,
                layoutConfig.backgroundImage,
                layoutConfig.pageBackgroundColor
            )
        }
    }

    // Reloads modular page when a menu item is selected from top navigation
    override fun onMenuItemSelected(menuItem: TopNavigationItem) {
        val config = moduleConfig ?: return
        // The page is rebuilt from the stored config on every menu selection; the selected item
        // itself is not used.
        val pageConfig = config.buildCollectionPage()

        // Repeats the loading steps of setupPage but adds no second scroll listener and does not
        // call TopMenuStateHandler.
        if (pageConfig != null) {
            Components.get(ContentTypeTracker::class.java).contentType = ContentType.DEFAULT

            val homePage = contentConfig?.getPageById("HOME")
            BackgroundUtils.setPageBackground(
                homePage,
                null,
                null,
                null,
                null,
                null,
                context,
                binding?.scrollableBackgroundView,
                null,
                false
            )

            binding?.modularPage?.loadModulesForUser(
                pageConfig.modules,
                userType
            )
        } else if (Components.get(Navigator::class.java) != null) {
            // Navigate away on failure
            navigator?.popBackStack()
            // This branch runs only when a Navigator is registered in Components; it pops this
            // fragment and then opens the error page.
            navigator?.showErrorPage()
        }
    }

    // Lifecycle method triggered during fragment creation
    override fun onCreate(savedInstanceState: Bundle?) {
        // Without arguments, moduleConfig stays null and the collection type is not set here.
        if (arguments != null) {
            val parcelable: Parcelable? = try {
                // API 33 and above use the typed getParcelable; older versions use the deprecated
                // untyped overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireArguments().getParcelable(
                        "module_config",
                        ModuleConfig::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getParcelable<Parcelable>("module_config")
                }
            } catch (e: Exception) {
                // Any exception while reading the parcelable leaves moduleConfig null, which later
                // makes setupPage return early.
                null
            }
            moduleConfig = parcelable as ModuleConfig?

            setOpenedFromBottomNav(requireArguments().getBoolean("openedFromBottomNav", false))

            // Maps the request method to a collection type; for example, CharacterContent selects
            // FAVORITES_COLLECTION, while a null or unlisted method leaves the type untouched.
            when (moduleConfig?.dataSourceConfig?.request?.method) {

                ModuleDataSourceMethod.MarketingWorldContent ->
                    setCollectionType(CollectionType.MARKETING_WORLD_COLLECTION)

                ModuleDataSourceMethod.CharacterContent ->
                    setCollectionType(CollectionType.FAVORITES_COLLECTION)

                ModuleDataSourceMethod.MixedContent,
                ModuleDataSourceMethod.GameContent,
                ModuleDataSourceMethod.ContentItem ->
                    setCollectionType(CollectionType.COLLECTION)

                else -> {}
            }
        }

        // The base onCreate runs only after moduleConfig, the bottom-nav flag and the collection
        // type have been set.
        super.onCreate(savedInstanceState)
    }

    // Inflates layout and sets up modular content
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before setupPage and applyPageBackground, since both read views
        // through it.
        binding = FragmentFavoritesBinding.inflate(inflater, container, false)

        // Track favorites count
        favoriteCount = Components.get(BrileroProfileManager::class.java).favoriteIds.size

        setupPage()
        applyPageBackground()

        // onDestroyView resets the stored view to null, so initView runs again each time the view
        // is recreated.
        if (getFragmentView() == null) initView()
        setFragmentView(binding?.root)

        return getFragmentView()
    }

    // Clean up navigational layout behavior on fragment destruction
    override fun onDestroy() {
        super.onDestroy()
        navigator?.resetContentFrameElevation()
    }

    // Clean up UI bindings and listeners when the view is destroyed
    override fun onDestroyView() {
        // Runs before binding is set to null, because getModularPageView reads the page through
        // the binding.
        getModularPageView()?.clearLoaderState()
        getModularPageView()?.release()
        // The explicit cast selects the listener overload with a null argument.
        setCanTrackPageListener(null as ModularPageView.CanTrackPageListener?)

        binding = null
        setFragmentView(null)
        super.onDestroyView()
    }

    // Called when the fragment becomes visible; shows the top navigation
    override fun onResume() {
        super.onResume()
        // The top navigation is made visible again on every resume.
        navigator?.activity?.getTopNavigationView()?.visibility = View.VISIBLE
    }

    // Cancel subscriptions to avoid leaks
    override fun onStop() {
        super.onStop()
        // clear() keeps the container reusable after the next start, unlike dispose().
        disposables.clear()
    }

    // Show empty-state message when nothing is displayed
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so favoriteCount is already filled in.
        showEmptyState()
    }

    // Delegates back handling to the superclass
    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    // Stores the given page view reference
    override fun setModularPageView(view: ModularPageView?) {
        // Stored in its own field; getModularPageView reads through the binding and not from this
        // field.
        modularPage = view
    }

    override fun isHomePage(): Boolean {
        return false
    }

    companion object {

        private val TAG: String = FavoritesFragment::class.java.simpleName

        // Factory method to instantiate FavoritesFragment with required data
        fun newInstance(
            moduleConfig: ModuleConfig,
            userType: UserType,
            openedFromBottomNav: Boolean
        ): FavoritesFragment {
            val fragment = FavoritesFragment()
            val args = Bundle()

            // Pass user type
            args.putString("USER_TYPE", userType.name)
            // The config is stored twice: as is under "module_config", which onCreate reads back,
            // and as the built page under "PAGE_CONFIG", which is null when building fails.
            moduleConfig.let {
                // Pass configuration required to render the page
                args.putParcelable("module_config", it)
                args.putParcelable("PAGE_CONFIG", it.buildCollectionPage())
            }
            // onCreate reads this flag back and falls back to false when it is absent.
            args.putBoolean("openedFromBottomNav", openedFromBottomNav)

            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows one collection as a modular page of its own and reports it to analytics once the page can
 * be tracked. newInstance packs the user type, the page config, the module config and the bottom
 * menu item into the arguments. onCreate reads back the module config and the bottom-menu flag.
 * onCreateView inflates the layout, wires the page view, the scrolling background and the track
 * listener, and then displays the page config. Subclasses change the look through
 * applyPageBackground and applyPageLayout, and the tracking through initLayout, onCollectionOpened
 * and the collection type.
 */
package de.brilero.vod.ui.collection;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.api.account.model.UserType;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.config.model.page.PageConfig;
import de.brilero.vod.api.config.model.page.TopNavigationItem;
import de.brilero.vod.api.logger.AnalyticsLogHandler;
import de.brilero.vod.api.logger.CollectionType;
import de.brilero.vod.ui.databinding.CollectionPageBinding;
import de.brilero.vod.ui.modular.fragment.ModularNavigationFragment;
import de.brilero.vod.ui.modular.view.ModularPageView;

/**
 * A collection page: all items of one collection module shown as a page of its own (opened from
 * a collection teaser or the bottom menu). The favourites and character collections build on it.
 */
public class CollectionFragment extends ModularNavigationFragment {

    /**
     * Argument key for the module config. newInstance writes it and onCreate reads it, so the two
     * must use the same key.
     */
    private static final String ARG_MODULE_CONFIG = "module_config";

    /**
     * Looked up once when the fragment is constructed. It stays null when no AnalyticsLogHandler
     * component is registered, and then onCollectionOpened logs nothing.
     */
    @Nullable
    protected final AnalyticsLogHandler analyticsLogHandler = Components.get(AnalyticsLogHandler.class);

    @Nullable
    private CollectionPageBinding collectionBinding;

    @Nullable
    private ModuleConfig moduleConfig;

    /**
     * Sent to analytics as is. The setter may replace COLLECTION with another type or with null.
     */
    @Nullable
    private CollectionType collectionType = CollectionType.COLLECTION;

    /**
     * Starts false and is then taken from the "openedFromBottomNav" argument in onCreate. It is
     * sent to analytics with the collection.
     */
    private boolean openedFromBottomNav;

    @Nullable
    private ModularPageView.CanTrackPageListener canTrackPageListener;

    @Nullable
    private View fragmentView;

    @NonNull
    public static CollectionFragment newInstance(@Nullable PageConfig pageConfig, @Nullable ModuleConfig moduleConfig,
                                                 @NonNull UserType userType, @Nullable BottomMenuItem bottomMenuItem) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putString("USER_TYPE", userType.name());
        // When a module config is given, pageConfig is ignored and the page is built from the
        // module's collection page. pageConfig is used only when moduleConfig is null.
        args.putParcelable("PAGE_CONFIG", moduleConfig != null ? moduleConfig.buildCollectionPage() : pageConfig);
        args.putParcelable(ARG_MODULE_CONFIG, moduleConfig);
        args.putParcelable("bottom_menu_item", bottomMenuItem);
        // Opened from the bottom menu when a bottom menu item is handed over.
        args.putBoolean("openedFromBottomNav", bottomMenuItem != null);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    public CollectionType getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(@Nullable CollectionType collectionType) {
        this.collectionType = collectionType;
    }

    public boolean getOpenedFromBottomNav() {
        return openedFromBottomNav;
    }

    public void setOpenedFromBottomNav(boolean openedFromBottomNav) {
        this.openedFromBottomNav = openedFromBottomNav;
    }

    @Nullable
    public ModularPageView.CanTrackPageListener getCanTrackPageListener() {
        return canTrackPageListener;
    }

    /**
     * Sets the listener told when the page has loaded and can be tracked; it is also handed to the
     * page view.
     */
    public void setCanTrackPageListener(@Nullable ModularPageView.CanTrackPageListener canTrackPageListener) {
        this.canTrackPageListener = canTrackPageListener;
        // Before onCreateView there is no page view, so the listener is only stored here.
        // initLayout calls this setter again once the view exists and passes the listener on then.
        ModularPageView pageView = getModularPageView();
        if (pageView != null) {
            pageView.setCanTrackPageListener(canTrackPageListener);
        }
    }

    @Nullable
    public View getFragmentView() {
        return fragmentView;
    }

    public void setFragmentView(@Nullable View fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Nullable
    @Override
    public ModularPageView getModularPageView() {
        // When the base class holds no page view but the binding is still kept, the binding's
        // modularPage is returned. Callers such as onDestroyView can still reach it that way.
        ModularPageView pageView = super.getModularPageView();
        if (pageView == null && collectionBinding != null) {
            return collectionBinding.modularPage;
        }
        return pageView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                // API 33 and later use the typed getParcelable. Older versions use the untyped
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    moduleConfig = arguments.getParcelable(ARG_MODULE_CONFIG, ModuleConfig.class);
                } else {
                    moduleConfig = arguments.getParcelable(ARG_MODULE_CONFIG);
                }
            } catch (Exception e) {
                // Any failure while reading the parcelable leaves the fragment without a module
                // config. analytics then gets a null title and the fragment carries on.
                moduleConfig = null;
            }
            // The field's current value is the default, so a value set through the setter before
            // onCreate survives when the argument is absent.
            openedFromBottomNav = arguments.getBoolean("openedFromBottomNav", openedFromBottomNav);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept after the view is destroyed, and it is inflated again only when
        // there is none or a reload was requested. getAndSet(false) clears the request, so one
        // request rebuilds once. Otherwise the earlier root view is returned unchanged.
        if (collectionBinding == null || getReloadFlag().getAndSet(false)) {
            collectionBinding = CollectionPageBinding.inflate(inflater, container, false);
            final CollectionPageBinding binding = collectionBinding;
            // The page view and the root must be set before initLayout. initLayout passes the
            // listener through getModularPageView, and displayPage runs last, after the background
            // and layout have been applied.
            setModularPageView(binding.modularPage);
            setScrollableBackground(binding.scrollableBackgroundView);
            // The pattern background follows the list.
            binding.modularPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scrolls the background by the same dx and dy as the list. A 40 px scroll of
                    // the list moves the pattern 40 px.
                    binding.scrollableBackgroundView.scrollBy(dx, dy);
                }
            });
            setRootView(binding.getRoot());
            initLayout();
            applyPageBackground();
            applyPageLayout();
            displayPage(getPageConfig());
        }
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        ModularPageView pageView = getModularPageView();
        if (pageView != null) {
            // Clears the page view's loader state before the base class tears the view down.
            pageView.clearLoaderState();
        }
        super.onDestroyView();
    }

    /**
     * Prepares the page once per view: the collection is reported to analytics once its modules
     * have loaded.
     */
    protected void initLayout() {
        if (canTrackPageListener == null) {
            // Installs the analytics report only when no listener is set, so a listener given
            // through the setter before the view was created is kept.
            canTrackPageListener = this::onCollectionOpened;
        }
        setCanTrackPageListener(canTrackPageListener);
    }

    /**
     * Same as {@link #initLayout()}.
     */
    protected void initView() {
        initLayout();
    }

    /**
     * Reports the opened collection to analytics.
     */
    protected void onCollectionOpened() {
        if (analyticsLogHandler != null) {
            // The title comes from the module config and is null without one. The flag tells
            // whether the page came from the bottom menu.
            analyticsLogHandler.logCollectionPage(
                    collectionType,
                    moduleConfig != null ? moduleConfig.getTitle() : null,
                    false,
                    openedFromBottomNav
            );
        }
    }

    /**
     * Whether the page may collapse the top navigation while scrolling.
     */
    public boolean isCollapsible() {
        return true;
    }

    /**
     * Sets the page's own background; the base collection uses the page config's background.
     */
    protected void applyPageBackground() {
    }

    /**
     * Applies the collection's page layout (background image and colour).
     */
    protected void applyPageLayout() {
        applyLayoutBackground();
    }

    @Override
    public void onTopNavigationItemSelected(@Nullable TopNavigationItem menuItem) {
        // A chosen item goes to the overridable onMenuItemSelected. Only a null selection is left
        // to the base class.
        if (menuItem != null) {
            onMenuItemSelected(menuItem);
        } else {
            super.onTopNavigationItemSelected(null);
        }
    }

    /**
     * Shows the collection again for the chosen filter.
     */
    protected void onMenuItemSelected(@NonNull TopNavigationItem menuItem) {
        showMenuItem(menuItem);
    }

    /**
     * Back presses are not consumed by the collection.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isHomePage() {
        return false;
    }
}

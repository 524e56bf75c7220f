package de.brilero.vod.ui.modular.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;

import de.brilero.vod.api.config.model.page.PageConfig;
import de.brilero.vod.api.config.model.page.TopNavigationItem;
import de.brilero.vod.ui.animated.AnimatedExoWrapper;
import de.brilero.vod.ui.databinding.BaseNavigationFragmentBinding;
import de.brilero.vod.ui.generic.Navigator;

/**
 * A navigation page with the common layout (base_navigation_fragment): the page background
 * (repeating pattern with stage area, Fresco stage image, characters and logo, animated stage
 * video) behind a {@link de.brilero.vod.ui.modular.view.ModularPageView}. The home page, the
 * character and audio world pages, the error page and the collections build on it.
 */
public abstract class ModularNavigationFragment extends BaseModularNavigationFragment {

    @Nullable
    private BaseNavigationFragmentBinding binding;

    @Nullable
    private AnimatedExoWrapper exoWrapper;

    @Nullable
    private ScrollablePatternWithStageAreaView scrollableBackground;

    @Nullable
    private SimpleDraweeView frescoBackground;

    @Nullable
    private CharactersAndLogoWebpView logoCharactersView;

    @Nullable
    public BaseNavigationFragmentBinding getBinding() {
        return binding;
    }

    @Nullable
    public AnimatedExoWrapper getExoWrapper() {
        return exoWrapper;
    }

    public void setExoWrapper(@Nullable AnimatedExoWrapper exoWrapper) {
        this.exoWrapper = exoWrapper;
    }

    @Nullable
    public ScrollablePatternWithStageAreaView getScrollableBackground() {
        return scrollableBackground;
    }

    public void setScrollableBackground(@Nullable ScrollablePatternWithStageAreaView scrollableBackground) {
        this.scrollableBackground = scrollableBackground;
    }

    @Nullable
    public SimpleDraweeView getFrescoBackground() {
        return frescoBackground;
    }

    public void setFrescoBackground(@Nullable SimpleDraweeView frescoBackground) {
        this.frescoBackground = frescoBackground;
    }

    @Nullable
    public CharactersAndLogoWebpView getLogoCharactersView() {
        return logoCharactersView;
    }

    public void setLogoCharactersView(@Nullable CharactersAndLogoWebpView logoCharactersView) {
        this.logoCharactersView = logoCharactersView;
    }

    @Nullable
    @Override
    protected View getContentView() {
        return binding != null ? binding.getRoot() : null;
    }

    /**
     * Inflates the page layout and keeps its views; the root becomes the fragment's root view.
     */
    protected void inflateViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = BaseNavigationFragmentBinding.inflate(inflater, container, false);
        setModularPageView(binding.modularPage);
        setScrollableBackground(binding.scrollableBackgroundView);
        setFrescoBackground(binding.frescoBackgroundView);
        setLogoCharactersView(binding.logoCharactersFrescoView);
        setRootView(binding.getRoot());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An existing view is kept unless a reload was requested; getAndSet clears that request.
        if (binding == null || getReloadFlag().getAndSet(false)) {
            inflateViews(inflater, container);
            applyPageConfig(getPageConfig());
            applyLayoutBackground();
        }
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        if (exoWrapper != null) {
            exoWrapper.releasePlayer();
            exoWrapper = null;
        }
        super.onDestroyView();
    }

    /**
     * Shows the page of the given config; by default the same as {@link #displayPage}.
     */
    protected void applyPageConfig(@Nullable PageConfig pageConfig) {
        displayPage(pageConfig);
    }

    /**
     * Sets the page background and loads the page's modules for the current user type; without a
     * page config the page is left and the error page shown.
     */
    protected void displayPage(@Nullable PageConfig pageConfig) {
        if (pageConfig == null) {
            Navigator navigator = getNavigator();
            if (navigator != null) {
                navigator.popBackStack();
                navigator.showErrorPage();
            }
            return;
        }
        exoWrapper = new AnimatedExoWrapper();
        if (binding != null) {
            exoWrapper.setPlayerView(binding.stageExoview);
        }
        setPageBackground(pageConfig, scrollableBackground, frescoBackground, logoCharactersView, exoWrapper, false);
        if (getModularPageView() != null) {
            getModularPageView().loadModulesForUser(pageConfig.getModules(), getUserType());
        }
        updateContentPadding();
    }

    @Override
    public void showMenuItem(@Nullable TopNavigationItem menuItem) {
        showPageForMenuItem(menuItem);
    }

    /**
     * Marks the item as the page's selected filter and shows the page's modules again, filtered by
     * the item's content type.
     */
    protected void showPageForMenuItem(@Nullable TopNavigationItem menuItem) {
        setTopNavigationItem(menuItem);
        setSelectedTopNavigationItem(menuItem);
        PageConfig pageConfig = getPageConfig();
        if (pageConfig != null && getModularPageView() != null) {
            getModularPageView().loadModulesForUser(pageConfig.getModules(), getUserType());
        }
    }

    /**
     * Restores the page's navigation when the page comes back to the front: the bottom menu, the
     * radio of the top navigation and the selected filter.
     */
    protected void handlePageNavigation() {
        setupBottomMenu();
        updateTopNavigationRadio();
        if (getSelectedTopNavigationItem() != null && getBottomMenuView() != null) {
            getBottomMenuView().setSelectedItem(getSelectedTopNavigationItem());
        }
    }

    /** Resumes the auto-scrolling sliders of this page (see ModularPageView#resumeAutoScroll). */
    public void startAutoScroll() {
        if (getModularPageView() != null) {
            getModularPageView().resumeAutoScroll();
        }
    }

    /** Pauses the auto-scrolling sliders of this page, e.g. while a dialog covers it. */
    public void stopAutoScroll() {
        if (getModularPageView() != null) {
            getModularPageView().pauseAutoScroll();
        }
    }
}

package de.brilero.vod.ui.modular.fragment;

import androidx.annotation.Nullable;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.page.TopNavigationItem;
import de.brilero.vod.ui.generic.BaseFragment;
import de.brilero.vod.ui.modular.view.ModularPageView;

/**
 * Base of the pages that show their content as a {@link ModularPageView}: holds the page view and
 * the top navigation item (content filter) that is selected on the page.
 */
public abstract class ModularPageFragment extends BaseFragment {

    @Nullable
    private ModularPageView modularPageView;

    @Nullable
    private TopNavigationItem topNavigationItem;

    @Nullable
    public ModularPageView getModularPageView() {
        return modularPageView;
    }

    public void setModularPageView(@Nullable ModularPageView view) {
        this.modularPageView = view;
    }

    /**
     * Sets the page view; a null view drops the reference to it.
     */
    protected void setView(@Nullable ModularPageView view) {
        setModularPageView(view);
    }

    /**
     * The app's config, or null when none is registered.
     */
    @Nullable
    protected Config getConfig() {
        return Components.get(Config.class);
    }

    @Nullable
    public TopNavigationItem getTopNavigationItem() {
        return topNavigationItem;
    }

    public void setTopNavigationItem(@Nullable TopNavigationItem topNavigationItem) {
        this.topNavigationItem = topNavigationItem;
    }

    /**
     * Called by the Navigator when a top navigation item (content filter) is chosen; a null item
     * means no filter.
     */
    public void onTopNavigationItemSelected(@Nullable TopNavigationItem menuItem) {
        showMenuItem(menuItem);
    }

    /**
     * Shows the page for the given top navigation item.
     */
    public void showMenuItem(@Nullable TopNavigationItem menuItem) {
        setTopNavigationItem(menuItem);
    }

    /**
     * Called before the page is built to read the page config again; does nothing by default.
     */
    protected void onPageRefresh() {
    }
}

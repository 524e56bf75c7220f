/*
 * Binds the cards of one page module. When the presenter is a BaseModularCardPresenter, binding
 * passes it this module's config and index. A click, which ItemBridgeAdapter's listener routes to
 * onUnbindItem, goes to the presenter's module-aware handleItemClick. Any other presenter uses the
 * base class paths.
 */
package de.brilero.vod.ui.generic.adapter;

import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter;
import de.brilero.vod.ui.generic.presenter.BasePresenter;
import de.brilero.vod.ui.generic.presenter.Presenter;
import de.brilero.vod.ui.generic.presenter.PresenterSelector;
import de.brilero.vod.ui.utils.AppiumTestUtils;

public class ModularItemBridgeAdapter extends ItemBridgeAdapter {
    /**
     * The same config is passed to every bind and click handled for this module.
     */
    private ModuleConfig moduleConfig;
    private int moduleIndex;

    public ModularItemBridgeAdapter(ModuleConfig moduleConfig, ArrayObjectAdapter adapter, PresenterSelector presenterSelector, int moduleIndex) {
        super(adapter, presenterSelector);
        this.moduleConfig = moduleConfig;
        this.moduleIndex = moduleIndex;
    }

    @Override
    protected void bindItem(
            BasePresenter presenter, Presenter.ViewHolder viewHolder,
            Object item, int position) {

        // Runs for every presenter before the type check, so the fallback path also gets this
        // unbind ahead of the base class's own bind and unbind.
        presenter.unbindViewHolder(viewHolder, item, position);
        // Both checks guard the casts that follow.
        if (presenter instanceof BaseModularCardPresenter && viewHolder instanceof BaseModularCardPresenter.ViewHolder) {
            BaseModularCardPresenter modularPresenter = (BaseModularCardPresenter) presenter;
            BaseModularCardPresenter.ViewHolder modularViewHolder = (BaseModularCardPresenter.ViewHolder) viewHolder;
            // The holder gets the module index, not the item position, before bindItem
            // reads it.
            modularViewHolder.setPosition(moduleIndex);
            modularPresenter.bindItem(moduleConfig, modularViewHolder, item);
            modularPresenter.unbindViewHolder(viewHolder, item, position);
            AppiumTestUtils.setPresenterContentDescription(modularPresenter, modularViewHolder, item, position);
        } else {
            super.bindItem(presenter, viewHolder, item, position);
        }
    }

    @Override
    protected void onUnbindItem(
            BasePresenter presenter,Presenter.ViewHolder viewHolder, Object item) {
        if (presenter instanceof BaseModularCardPresenter) {
            BaseModularCardPresenter modularPresenter = (BaseModularCardPresenter) presenter;
            // Only the presenter type is checked here. The holder cast assumes a modular presenter
            // always creates its own ViewHolder type, and it throws a ClassCastException
            // otherwise.
            BaseModularCardPresenter.ViewHolder modularViewHolder = (BaseModularCardPresenter.ViewHolder) viewHolder;
            modularPresenter.handleItemClick(moduleConfig, modularViewHolder, item);
        } else {
            super.onUnbindItem(presenter, viewHolder, item);
        }
    }
}

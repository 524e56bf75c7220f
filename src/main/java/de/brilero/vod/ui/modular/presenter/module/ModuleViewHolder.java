package de.brilero.vod.ui.modular.presenter.module;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.ui.generic.presenter.Presenter;

/**
 * The view holder of a module: the module's own list of items and its title, as far as its layout
 * has them. Subclasses return them from getRecyclerView() and getTitleView(); callers may read
 * them as recyclerView and titleView.
 */
public abstract class ModuleViewHolder extends Presenter.ViewHolder {

    public ModuleViewHolder(View itemView) {
        super(itemView);
    }

    public abstract RecyclerView getRecyclerView();

    public abstract TextView getTitleView();
}

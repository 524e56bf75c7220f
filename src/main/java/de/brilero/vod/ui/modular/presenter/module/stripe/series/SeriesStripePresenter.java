/*
 * Presents a series stripe module by inflating a layout that holds a title and a grid
 * RecyclerView. Every module config gets the same selector for its items. The base
 * StripeModulePresenter gets the title and grid views through the ViewHolder's accessor overrides.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector;
import de.brilero.vod.ui.generic.presenter.PresenterSelector;
import de.brilero.vod.ui.modular.DataSourceLoader;
import de.brilero.vod.ui.modular.presenter.module.stripe.StripeModulePresenter;

public class SeriesStripePresenter extends StripeModulePresenter<SeriesStripePresenter.ViewHolder> {

    /**
     * This one ClassPresenterSelector is built with no constructor arguments and lives as long as
     * the presenter. It is returned for every module config, so all stripes from this presenter
     * share it.
     */
    private PresenterSelector presenterSelector = new ClassPresenterSelector(
    );

    public SeriesStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    /**
     * The moduleConfig argument is ignored. Each call returns the same shared selector instance.
     */
    @Override
    protected PresenterSelector createPresenterSelector(ModuleConfig moduleConfig) {
        return presenterSelector;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // The parent is passed so the root gets its layout params, and attachToRoot is false
        // because the RecyclerView machinery attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.series_a1_stripe, parent, false);
        return new ViewHolder(view);
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to the enclosing
     * presenter.
     */
    public class ViewHolder extends StripeModulePresenter.ViewHolder {

        private TextView titleView;
        private RecyclerView recyclerView;

        /**
         * Both views are looked up once, when the holder is created. If the inflated layout lacks
         * either id, findViewById returns null and so does the matching getter.
         */
        protected ViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.series_a1_stripe_title);
            this.recyclerView = view.findViewById(R.id.series_a1_stripe_grid);
        }

        @Override
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        @Override
        public TextView getTitleView() {
            return titleView;
        }
    }

}

/*
 * Binds a collection module's title view after the base presenter's own binding. It picks a text
 * color from the module style or, when there is no module or style, from the layout config, and
 * then applies a bundled semibold font. Subclasses supply the concrete holder type, which must
 * extend the nested ViewHolder, and they inherit a null placeholder.
 */
package de.brilero.vod.ui.modular.presenter.module.collection.mixed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import de.brilero.vod.api.config.model.LayoutConfig;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.config.model.page.ModuleStyle;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.DataSourceLoader;
import de.brilero.vod.ui.modular.presenter.module.collection.CollectionModulePresenter;

public abstract class MixedCollectionModulePresenter<THolder extends MixedCollectionModulePresenter.ViewHolder> extends CollectionModulePresenter<THolder> {
    private final String logTag = MixedCollectionModulePresenter.class.getCanonicalName();

    public MixedCollectionModulePresenter(Context context,
                                          DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public void bindViewHolder(THolder viewHolder,
                               @Nullable ModuleConfig module,
                               int maxWidth) {
        super.bindViewHolder(viewHolder, module, maxWidth);
        // If the holder has no title view, a warning is logged and neither color nor font is set,
        // although the base binding above has already run.
        TextView textView = viewHolder.getTitleView();
        if (textView == null) {
            Log.w(logTag, "MixedCollectionModulePresenter TextView is null!");
            return;
        }
        ModuleStyle moduleStyle = module == null ? null : module.getModuleStyle();
        if (moduleStyle != null) {
            // The style color is applied directly unless the emptiness check below sends it to the
            // layout config branch, which prefers the config's font color when a config exists.
            int color = moduleStyle.getTitleColorWithFallback();
            if (TextUtils.isEmpty(String.valueOf(color))) {
                LayoutConfig layoutConfig = getLayoutConfig();
                if (layoutConfig != null) {
                    textView.setTextColor(layoutConfig.getFontColor());
                } else {
                    textView.setTextColor(color);
                }
            } else {
                textView.setTextColor(color);
            }
        } else {
            // With no module or no style, the layout config's font color is used; with no layout
            // config either, the view keeps whatever color it already had.
            LayoutConfig layoutConfig = getLayoutConfig();
            if (layoutConfig != null) {
                textView.setTextColor(layoutConfig.getFontColor());
            }
        }
        // Set typeface on title view
        if (getContext() != null) {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.gibson_semibold);
            textView.setTypeface(typeface);
        }
    }

    @Override
    protected Object createPlaceholder() {
        return null;
    }

    public static abstract class ViewHolder extends CollectionModulePresenter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}

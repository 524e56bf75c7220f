/*
 * A default button presenter for vertical buttons that picks one of two layouts from the api
 * config and uses the notification corner radius.
 */
package de.brilero.vod.ui.generic.button;

import android.content.Context;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.LayoutConfig;
import de.brilero.vod.ui.R;

public class VerticalDefaultButtonPresenter extends DefaultButtonPresenter
{
    /**
     * As a field initializer, this is set only after the superclass constructor returns.
     */
    protected final LayoutConfig layoutConfig =
            Components.get(Config.class).getLayoutConfig();

    public VerticalDefaultButtonPresenter(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayout()
    {
        // The config is read on every call, so the layout follows the current isToggolinoConfig
        // value.
        return (Components.get(Config.class).getApiConfig().isToggolinoConfig()) ? R.layout.vertical_default_button_toggolino : R.layout.vertical_default_button;
    }

    @Override
    protected int getCornerRadius()
    {
        return R.dimen.notification_button_corner_radius;
    }
}

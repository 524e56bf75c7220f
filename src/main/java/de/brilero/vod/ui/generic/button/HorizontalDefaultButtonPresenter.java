/*
 * A default button presenter that swaps in the horizontal layout and its own corner radius.
 */
package de.brilero.vod.ui.generic.button;

import android.content.Context;

import de.brilero.vod.ui.R;

public class HorizontalDefaultButtonPresenter extends DefaultButtonPresenter
{
    public HorizontalDefaultButtonPresenter(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.horizontal_default_button;
    }

    /**
     * Returns a dimension resource id rather than a pixel value; the caller resolves it.
     */
    @Override
    protected int getCornerRadius()
    {
        return R.dimen.rounded_vertical_button_radius_threeready;
    }
}

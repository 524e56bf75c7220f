/*
 * A secondary button presenter that always inflates vertical_default_button. Its corner radius
 * comes from SecondaryButtonPresenter's parents, not from the vertical default presenter.
 */
package de.brilero.vod.ui.generic.button;

import android.content.Context;

import de.brilero.vod.ui.R;

public class VerticalSecondaryButtonPresenter extends SecondaryButtonPresenter
{
    public VerticalSecondaryButtonPresenter(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.vertical_default_button;
    }
}

/*
 * A secondary button presenter that inflates the horizontal layout. Its corner radius and
 * backgrounds come unchanged from SecondaryButtonPresenter and its parents.
 */
package de.brilero.vod.ui.generic.button;

import android.content.Context;

import de.brilero.vod.ui.R;

public class HorizontalSecondaryButtonPresenter extends SecondaryButtonPresenter
{
    public HorizontalSecondaryButtonPresenter(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.horizontal_default_button;
    }
}

/*
 * Picks the horizontal variant of the default or secondary button presenter per item. Both
 * variants are held in an array that is filled at construction.
 */
package de.brilero.vod.ui.generic.button;

import android.content.Context;

import de.brilero.vod.ui.generic.presenter.Presenter;
import de.brilero.vod.ui.generic.presenter.PresenterSelector;

public class HorizontalButtonPresenter extends PresenterSelector
{
    private final Presenter[] presenters = new Presenter[3];

    public HorizontalButtonPresenter(Context context)
    {
        presenters[0] = new HorizontalDefaultButtonPresenter(context);
        presenters[1] = new HorizontalSecondaryButtonPresenter(context);
    }

    @Override
    public Presenter getPresenter(Object item)
    {
        // SECONDARY models map to slot 1; PRIMARY models, any other type and any non-model item
        // map to slot 0, the default presenter.
        if (item instanceof ActionButtonModel)
        {
            switch (((ActionButtonModel) item).getButtonType())
            {
                case SECONDARY:
                    return presenters[1];
                case PRIMARY:
                default:
                    return presenters[0];
            }
        }
        return presenters[0];
    }

    @Override
    public Presenter[] getPresenters()
    {
        // Returns the internal array itself, not a copy.
        return presenters;
    }
}

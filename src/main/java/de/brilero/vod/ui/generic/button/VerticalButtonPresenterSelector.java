/*
 * Picks the vertical default or secondary button presenter per item. Both are created once in the
 * constructor and are also stored in the array returned by getPresenters.
 */
package de.brilero.vod.ui.generic.button;

import android.content.Context;

import de.brilero.vod.ui.generic.presenter.Presenter;
import de.brilero.vod.ui.generic.presenter.PresenterSelector;

public class VerticalButtonPresenterSelector extends PresenterSelector
{
    private final VerticalDefaultButtonPresenter defaultPresenter;

    private final VerticalSecondaryButtonPresenter secondaryButtonPresenter;

    private final Presenter[] presenters = new Presenter[3];

    public VerticalButtonPresenterSelector(final Context context)
    {
        defaultPresenter = new VerticalDefaultButtonPresenter(context);
        secondaryButtonPresenter = new VerticalSecondaryButtonPresenter(context);
        presenters[0] = defaultPresenter;
        presenters[1] = secondaryButtonPresenter;
    }

    @Override
    public Presenter getPresenter(Object item)
    {
        // SECONDARY models get slot 1; every other model type gets slot 0.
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

        // Items that are not ActionButtonModel, null included, get the default presenter, which is
        // the same object as slot 0.
        return defaultPresenter;
    }

    @Override
    public Presenter[] getPresenters()
    {
        // Returns the internal array, not a copy.
        return presenters;
    }
}

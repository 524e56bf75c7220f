/*
 * Chooses a default or a secondary button presenter for each item. Both presenters are built once
 * in the constructor from the same context and are kept for the selector's lifetime.
 */
package de.brilero.vod.ui.generic.button;

import android.content.Context;

import de.brilero.vod.ui.generic.presenter.Presenter;
import de.brilero.vod.ui.generic.presenter.PresenterSelector;

public class ButtonPresenterSelector extends PresenterSelector
{
    private final DefaultButtonPresenter defaultPresenter;

    private final SecondaryButtonPresenter secondaryButtonPresenter;

    private final Presenter[] presenters = new Presenter[2];

    public ButtonPresenterSelector(Context context)
    {
        defaultPresenter = new DefaultButtonPresenter(context);
        secondaryButtonPresenter = new SecondaryButtonPresenter(context);
        presenters[0] = defaultPresenter;
        presenters[1] = secondaryButtonPresenter;
    }

    @Override
    public Presenter getPresenter(Object item)
    {
        // Only an ActionButtonModel whose type is SECONDARY gets the secondary presenter. Any
        // other item, including null and models of other types, falls through to the default one.
        if (item instanceof ActionButtonModel)
        {
            if (((ActionButtonModel) item).getButtonType() == ActionButtonModel.ButtonType.SECONDARY)
            {
                return secondaryButtonPresenter;
            }
        }
        return defaultPresenter;
    }

    @Override
    public Presenter[] getPresenters()
    {
        // Returns the internal array itself, ordered default then secondary.
        return presenters;
    }
}

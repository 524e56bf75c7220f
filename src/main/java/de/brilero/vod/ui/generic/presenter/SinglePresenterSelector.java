/*
 * Returns the one presenter given at construction for every item, null included, and lists it as
 * its only presenter.
 */
package de.brilero.vod.ui.generic.presenter;

public final class SinglePresenterSelector extends PresenterSelector {
    
    private final Presenter presenter;

    public SinglePresenterSelector(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Presenter getPresenter(Object item) {
        return presenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return new Presenter[]{presenter};
    }
}

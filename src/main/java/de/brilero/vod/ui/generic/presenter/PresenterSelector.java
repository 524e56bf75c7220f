/*
 * Base for choosing a presenter per item; getPresenters returns null unless a subclass overrides
 * it.
 */
package de.brilero.vod.ui.generic.presenter;

public abstract class PresenterSelector {

    abstract public Presenter getPresenter(Object item);

    public Presenter[] getPresenters() {
        return null;
    }
}

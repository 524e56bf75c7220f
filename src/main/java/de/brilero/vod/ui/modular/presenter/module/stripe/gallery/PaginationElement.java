package de.brilero.vod.ui.modular.presenter.module.stripe.gallery;

/**
 * One dot of a gallery's pagination; the dot of the shown page is selected.
 */
public class PaginationElement {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

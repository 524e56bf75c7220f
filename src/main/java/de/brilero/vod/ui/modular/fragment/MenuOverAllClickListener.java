/*
 * Single-method callback for a click, fired with no arguments.
 */
package de.brilero.vod.ui.modular.fragment;

public interface MenuOverAllClickListener {
    void onClicked();
}

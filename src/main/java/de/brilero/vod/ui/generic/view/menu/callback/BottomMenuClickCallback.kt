/*
 * Declares the callbacks a bottom menu reports: an item position click, a back press and a
 * nullable selected color.
 */
package de.brilero.vod.ui.generic.view.menu.callback

interface BottomMenuClickCallback {
    fun onItemClicked(position: Int)
    fun onBackClicked()
    fun onColorSelected(selectionColor: Int?)
}

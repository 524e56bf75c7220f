package de.brilero.vod.ui.settings.dialog

/**
 * Interface definition for a callback to be invoked when an item in this list has been selected.
 */
interface ParentalItemSelectedListener<T> {

    /**
     * item is the digit value. Backspace comes through onBackspace instead.
     */
    fun onItemSelected(item: T)
    fun onBackspace()

}

/*
 * Fixed column counts for unlimited-items modules on phones: ONE gives 1 column, TWO gives 2.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.editorial

enum class UnlimitedItemsModulePhoneColumnNum(private val columnCount: Int) {

    ONE(1),
    TWO(2);

    fun getColumnCount(): Int {
        return columnCount
    }

}

/*
 * Kinds of confirmation checkbox in lottery forms.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

enum class CheckBoxType {
    LEGAL_CONFIRMATION, PARENT_CONFIRMATION, RADIO_CONFIRMATION
}

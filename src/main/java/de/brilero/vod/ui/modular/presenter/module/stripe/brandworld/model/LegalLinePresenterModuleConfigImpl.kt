/*
 * Module config for the LegalLinePresenter type. Its text can be set only through the one-argument
 * constructor because the setter is private, and the no-argument constructor leaves it null.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.model

import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.vod.api.config.model.page.ModuleType

class LegalLinePresenterModuleConfigImpl : ModuleConfigImpl {
    var legalLineText: String? = null
        private set

    constructor() : super()

    constructor(legalLineText: String) : this() {
        this.legalLineText = legalLineText
    }

    override fun getType() = ModuleType.LegalLinePresenter
}

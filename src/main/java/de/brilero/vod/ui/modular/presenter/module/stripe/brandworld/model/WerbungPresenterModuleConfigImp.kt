/*
 * Module config for the WerbungPresenter type. Its only constructor takes an existing instance and
 * passes it to the ModuleConfigImpl constructor.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.model

import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.vod.api.config.model.page.ModuleType

class WerbungPresenterModuleConfigImp : ModuleConfigImpl {

    constructor(moduleConfig: WerbungPresenterModuleConfigImp): super(moduleConfig)

    override fun getType() = ModuleType.WerbungPresenter
}

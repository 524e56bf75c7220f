/*
 * Wraps one fixed ModuleConfig as a HandlerSource tied to the EMS teaser change URI.
 */
package de.brilero.vod.ui.utils

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.source.HandlerSource

import io.reactivex.ObservableEmitter

class EmsTeaserModuleObserver(
    private val module: ModuleConfig
) : HandlerSource<ModuleConfig>(ChangeNotifier.emsTeaserUri()) {

    override fun getData(): ModuleConfig {
        return module
    }

    /**
     * Calls not caused by a change notification emit nothing; notified calls go to the base emit.
     */
    override fun emit(emitter: ObservableEmitter<in ModuleConfig>, fromNotification: Boolean) {
        if (fromNotification) {
            super.emit(emitter, fromNotification)
        }
    }
}

/*
 * Ties a fixed module config to the continue-watching change URI; getData always returns the
 * module given at construction.
 */
package de.brilero.vod.handler.bookmark

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.source.HandlerSource

internal class ContinueWatchingModuleUpdateObservable(
    private val module: ModuleConfig
) : HandlerSource<ModuleConfig>(ChangeNotifier.continueWatchingUri()) {

    override fun getData(): ModuleConfig {
        return module
    }
}

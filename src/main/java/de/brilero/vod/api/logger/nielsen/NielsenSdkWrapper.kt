/*
 * Forwards a NielsenCommand to the handler that NielsenAppSdkHandlerProvider returns for a
 * NielsenSdkType, but only when the NIELSEN feature is published in the Config component. It
 * returns false when the feature is off or no handler exists, and otherwise returns the handler's
 * own result.
 */
package de.brilero.vod.api.logger.nielsen

import android.app.Application
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.logger.nielsen.handler.NielsenAppSdkHandlerProvider
import de.brilero.vod.api.logger.nielsen.handler.NielsenCommand
import de.brilero.vod.api.logger.nielsen.handler.NielsenSdkType
import de.brilero.vod.api.utils.PublishDetailUtils

class NielsenSdkWrapper(val app: Application) : Component {

    private val nielsenAppSdkHandlerProvider = NielsenAppSdkHandlerProvider(app)

    /**
     * Evaluated once on the first execute call and cached. A Config registered or changed later is
     * not seen.
     */
    private val isNielsenEnabled by lazy {
        PublishDetailUtils.isFeaturePublished(
            Components.get(Config::class.java)?.featureControl,
            FeatureType.NIELSEN
        )
    }

    fun execute(nielsenSdkType: NielsenSdkType, command: NielsenCommand): Boolean {
        if (!isNielsenEnabled) return false

        nielsenAppSdkHandlerProvider.getByType(nielsenSdkType)?.let {
            return it.execute(command)
        }
        return false
    }
}

package de.brilero.vod.playback.specific.factory

import de.cyletra.vp2gen.npaw.model.PlayerNpawConfig

internal class CbcNpawConfigFactory(
    private val userState: String
) {

    /**
     * Only userState differs per instance; userId and appVersionName are always the fixed constants.
     */
    fun create(): PlayerNpawConfig {
        return PlayerNpawConfig(
            userId = NPAW_USER_NAME,
            userState = userState,
            appVersionName = NPAW_APP_LIB_VERSION
        )
    }

    private companion object {
        private const val NPAW_USER_NAME = "<NPAW_ACCOUNT_CODE>"
        private const val NPAW_APP_LIB_VERSION = "0.0"
    }
}

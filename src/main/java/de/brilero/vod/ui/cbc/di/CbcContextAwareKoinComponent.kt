package de.brilero.vod.ui.cbc.di

import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent

/**
 * PlayerCore context aware of Koin. Acts as global Service Locator.
 */
interface CbcContextAwareKoinComponent : PlayerCoreContextAwareKoinComponent

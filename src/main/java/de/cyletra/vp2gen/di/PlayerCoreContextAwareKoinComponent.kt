package de.cyletra.vp2gen.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Indicates that the component can access KoinContext and therefore not need to hold an instance of a Koin instance
 */
interface PlayerCoreContextAwareKoinComponent : KoinComponent {

    /**
     * Resolves from the player library's own Koin instead of the global Koin context.
     */
    override fun getKoin(): Koin = PlayerCoreKoinContext.koin
}

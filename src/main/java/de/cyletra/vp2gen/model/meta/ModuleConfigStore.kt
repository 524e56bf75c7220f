/*
 * Stores module configs as strings keyed by each factory's configTypeName, so a config put through
 * one factory is read back through a factory with the same name. Each get deserializes a new
 * object from the stored text instead of returning the one that was put.
 */
package de.cyletra.vp2gen.model.meta

import timber.log.Timber

/**
 * This class enables configs for modules to pass them on for further utilization.
 */
class ModuleConfigStore {

    private val configs: MutableMap<String, String> = mutableMapOf()

    fun <T : ModuleConfig> get(factory: ModuleConfigFactory<T>): T? =
        configs[factory.configTypeName]?.let { factory.deserialize(it) }

    fun <T : ModuleConfig> put(moduleConfig: T?, factory: ModuleConfigFactory<T>) {
        // A null config is skipped, which leaves any stored value unchanged.
        if (moduleConfig == null) return
        if (configs.contains(factory.configTypeName)) {
            Timber.w("ModulesConfigs::put config while already config for configType: \"${factory.configTypeName}\" exists -> overwriting existing config!")
        }
        configs[factory.configTypeName] = factory.serialized(moduleConfig)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ModuleConfigStore

        // Stores are equal when their serialized strings match.
        if (configs != other.configs) return false

        return true
    }

    override fun hashCode(): Int = configs.hashCode()
}

/*
 * Converts one module config type to and from a string, under a type name key.
 */
package de.cyletra.vp2gen.model.meta

interface ModuleConfigFactory<T : ModuleConfig> {
    fun deserialize(stringConfig: String): T
    fun serialized(config: T): String
    val configTypeName: String
}

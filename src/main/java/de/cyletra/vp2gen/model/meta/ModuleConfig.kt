package de.cyletra.vp2gen.model.meta

/**
 * The config of one module that a [VideoConfig] passes on through its [ModuleConfigStore]; each
 * kind has its [ModuleConfigFactory].
 */
interface ModuleConfig

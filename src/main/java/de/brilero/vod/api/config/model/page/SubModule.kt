/*
 * Contract for a sub-module exposing exactly one ModuleConfig.
 */
package de.brilero.vod.api.config.model.page

interface SubModule {
    val moduleConfig: ModuleConfig
}

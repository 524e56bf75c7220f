package de.brilero.vod.api.config.model.page

/**
 * Marker interface for module data source parameters.
 */
interface ModuleDataSourceParam

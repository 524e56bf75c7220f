package de.brilero.vod.api.config.model

import de.brilero.vod.api.component.Component
import java.io.Serializable

/**
 * Apart from other config types (ContentConfig, LayoutConfig, AppConfig, ...) the BaseConfig type makes
 * a reference to the [Component] interface, so every BaseConfig type is a component.
 *
 * @see Component
 */
interface BaseConfig : Component, Serializable

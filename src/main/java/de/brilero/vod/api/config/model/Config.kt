/*
 * Root config that is both an observer of BaseConfig state and itself a BaseConfig. Each config
 * part is a nullable property, so any part may be absent. Three FeatureControl slots share one
 * type, and which slot holds a given feature is left to the implementation.
 */
package de.brilero.vod.api.config.model

import de.brilero.vod.api.component.ComponentObserver
import de.brilero.vod.api.config.model.accessibility.AccessibilityConfig

abstract class Config : ComponentObserver<BaseConfig>(), BaseConfig {

    abstract val contentConfig: ContentConfig?
    abstract val apiConfig: ApiConfig?
    abstract val layoutConfig: LayoutConfig?
    abstract val accessibilityConfig: AccessibilityConfig?
    abstract val appConfig: AppConfig?
    abstract val featureControl: FeatureControl?
    abstract val advancedFeatureControl: FeatureControl?
    abstract val deprecatedFeatureControl: FeatureControl?
    abstract val availableProfiles: List<AvailableProfiles>?
}

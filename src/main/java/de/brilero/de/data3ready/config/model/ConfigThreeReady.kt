/*
 * Top-level app configuration that Gson fills section by section from snake_case JSON keys. It
 * exposes a combined feature control that prefers the advanced source. The combined control is
 * built once, on first access, and then cached.
 */
package de.brilero.de.data3ready.config.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.AdvancedFeatureControlImpl
import de.brilero.de.data3ready.config.adapter.AdvancedFeatureControlTypeAdapter
import de.brilero.de.data3ready.config.model.accessibility.AccessibilityConfigImpl
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FeatureControl
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.logger.Log

/**
 * Every section is nullable, so callers must allow for any of them being absent from the JSON.
 */
class ConfigThreeReady : Config {
    /**
     * Copies every section from another ConfigThreeReady. When config is null or any other Config
     * type, the safe cast yields null and all sections end up null.
     */
    constructor(config: Config?) {
        val other = config as? ConfigThreeReady
        this.apiConfig = other?.apiConfig
        this.contentConfig = other?.contentConfig
        this.layoutConfig = other?.layoutConfig
        this.appConfig = other?.appConfig
        this.deprecatedFeatureControl = other?.deprecatedFeatureControl
        this.advancedFeatureControl = other?.advancedFeatureControl
        this.availableProfiles = other?.availableProfiles
        this.accessibilityConfig = other?.accessibilityConfig
    }

    @SerializedName("api_config")
    override val apiConfig: ApiConfigImpl?

    @SerializedName("content_config")
    override val contentConfig: ContentConfigThreeReady?

    @SerializedName("layout_config")
    override val layoutConfig: LayoutConfigImpl?

    @Expose
    @SerializedName("app_config")
    override val appConfig: AppConfigImpl?

    @Expose
    @SerializedName("feature_control")
    override val deprecatedFeatureControl: FeatureControlImpl?

    @Expose
    @JsonAdapter(AdvancedFeatureControlTypeAdapter::class)
    @SerializedName("advanced_feature_control")
    override val advancedFeatureControl: AdvancedFeatureControlImpl?

    @Expose
    @SerializedName("available_profiles")
    override val availableProfiles: List<AvailableProfilesImpl>?

    @Expose
    @SerializedName("accessibility_config")
    override val accessibilityConfig: AccessibilityConfigImpl?

    private var mixedFeatureControl: FeatureControl? = null

    // Prefers the advanced feature control and falls back to the deprecated one.
    override val featureControl: FeatureControl?
        get() {
        // The wrapper is created on the first access and reused afterwards. It reads both sections
        // on each lookup, not when it is created.
        if (mixedFeatureControl == null) {
            mixedFeatureControl = object : FeatureControl {
                override fun getPublishDetailsByFeatureType(type: FeatureType): List<PublishDetail>? {
                    val advanced = if (advancedFeatureControl != null) {
                        advancedFeatureControl?.getPublishDetailsByFeatureType(type)
                    } else null
                    // An empty advanced result counts as missing. For example, if the advanced
                    // lookup returns an empty list, the deprecated control is asked instead. If
                    // that section is null too, the result is null.
                    return if (!advanced.isNullOrEmpty()) {
                        advanced
                    } else if (deprecatedFeatureControl != null) {
                        deprecatedFeatureControl?.getPublishDetailsByFeatureType(type)
                    } else {
                        null
                    }
                }
            }
        }
        return mixedFeatureControl
    }

    /**
     * Only writes a debug log entry and does not change any section.
     */
    override fun update() {
        Log.d(TAG, "$TAG --> update")
    }

    companion object {
        /**
         * The tag is the class's canonical name. It is also repeated inside the update message.
         */
        private val TAG = ConfigThreeReady::class.java.canonicalName
    }
}

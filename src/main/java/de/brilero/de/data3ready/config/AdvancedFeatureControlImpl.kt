/*
 * Holds publish-detail lists keyed by feature type name and refreshes them from an observed
 * config. update() adopts the subject's map only when the new state is also an
 * AdvancedFeatureControlImpl. A lookup returns null when there is no map or no entry for the key.
 */
package de.brilero.de.data3ready.config

import de.brilero.vod.api.component.ComponentObserver
import de.brilero.vod.api.config.model.BaseConfig
import de.brilero.vod.api.config.model.FeatureControl
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.config.model.publishDetail.PublishDetail

data class AdvancedFeatureControlImpl(var featureControlFields: HashMap<String, ArrayList<PublishDetail>>? = null) :
    ComponentObserver<BaseConfig>(), FeatureControl {
    override fun update() {
        componentSubject.getUpdatedState()?.also {
            if (it is AdvancedFeatureControlImpl) {
                this.featureControlFields = it.featureControlFields
            }
        }
    }

    override fun getPublishDetailsByFeatureType(type: FeatureType): List<PublishDetail>? {
        return featureControlFields?.get(type.type)
    }
}

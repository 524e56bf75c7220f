/*
 * Returns the publish details for a FeatureType, or null, so callers must handle both null and an
 * empty list.
 */
package de.brilero.vod.api.config.model

import de.brilero.vod.api.config.model.publishDetail.PublishDetail

interface FeatureControl : BaseConfig {

    fun getPublishDetailsByFeatureType(type:FeatureType) : List<PublishDetail>?
}

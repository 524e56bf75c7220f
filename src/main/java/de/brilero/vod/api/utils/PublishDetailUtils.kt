/*
 * Answers whether a feature, or a single publish detail, counts as published, through two
 * stateless companion functions. The FeatureControl form checks only the rule flag and the hide
 * flag of that feature type's details. The PublishDetail form also needs the platform rule and a
 * valid time interval from TimeUtils.
 */
package de.brilero.vod.api.utils

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.config.model.FeatureControl
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.generic.helper.TimeUtils

class PublishDetailUtils : Component {
    companion object {

        fun isFeaturePublished(
            featureControl: FeatureControl?,
            type: FeatureType
        ) : Boolean {
            if (featureControl != null) {
                val pdList = featureControl.getPublishDetailsByFeatureType(type)
                // A null featureControl, a null or empty list, or a list of only null, hidden or
                // unpublished details all give false. The first visible, rule-published detail
                // gives true.
                if (pdList != null && pdList.isNotEmpty()) {
                    for (publishDetail in pdList) {
                        if (publishDetail != null && publishDetail.isPublishedRule && !publishDetail.forcefullyHide) {
                            return true
                        }
                    }
                } else
                    return false
            }
            return false
        }

        fun isFeaturePublished(publishDetail: PublishDetail?) : Boolean{
            return publishDetail?.let {
                !publishDetail.forcefullyHide
                        && publishDetail.isPublishedRule
                        && publishDetail.platformCheckRule
                        && TimeUtils.isValidTimeInterval(publishDetail)
            } ?: false
        }
    }
}

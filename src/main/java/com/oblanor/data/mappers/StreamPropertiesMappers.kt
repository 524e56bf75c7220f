/*
 * Converts stream properties from the model to the domain type and fills in defaults for absent
 * values.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.form.submodels.StreamPropertiesModel
import com.oblanor.domain.models.form.submodels.StreamProperties

/**
 * Missing strings become empty, missing id, organisationId, projectId and timeout become 0, and
 * missing flags become false. advanced and sliderProps are converted only when present, while
 * notifyObject, translation and disableBranding pass through as they are.
 */
internal fun StreamPropertiesModel.toDomain(): StreamProperties {
    return StreamProperties(
        this.advanced?.toDomain(),
        this.description ?: "",
        this.exitContent ?: "",
        this.footer ?: "",
        this.id ?: 0,
        this.logo ?: "",
        this.modal ?: false,
        this.name ?: "",
        this.notificationEmail ?: false,
        this.notifyObject,
        this.notifyBoolean ?: false,
        this.organisationId ?: 0,
        this.platform ?: "",
        this.projectId ?: 0,
        this.slider ?: false,
        this.sliderProps?.toDomain(),
        this.timeout ?: 0,
        this.title ?: "",
        this.type ?: "",
        this.businessOnly ?: false,
        this.translation,
        this.disableBranding
    )
}

/*
 * Maps slider properties from the model to the domain type.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.form.submodels.SliderPropsModel
import com.oblanor.domain.models.form.submodels.SliderProps

/**
 * A missing position or type becomes an empty string, and a missing maxHeightPercentage becomes 0.
 */
internal fun SliderPropsModel.toDomain(): SliderProps{
    return SliderProps(
        this.position ?: "",
        this.type ?: "",
        this.maxHeightPercentage ?: 0
    )
}

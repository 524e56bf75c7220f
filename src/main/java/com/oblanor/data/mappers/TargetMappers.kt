/*
 * Maps targets from the model to the domain type, either one at a time or as a list.
 */
package com.oblanor.data.mappers

import com.oblanor.data.models.formrule.submodels.TargetModel
import com.oblanor.domain.models.deployment.responses.submodels.Target

internal fun TargetModel.toDomain(): Target{
    return Target(
        this.os,
        this.version
    )
}

internal fun List<TargetModel>.toDomain(): List<Target>{
    return this.map { it.toDomain() }
}

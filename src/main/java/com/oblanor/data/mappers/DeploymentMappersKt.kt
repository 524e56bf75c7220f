@file:JvmName("DeploymentMappersKt")

package com.oblanor.data.mappers

import com.oblanor.data.models.deployment.DeploymentModel
import com.oblanor.domain.models.deployment.responses.Deployment

/**
 * code and serverSide pass through unchanged, and each deployment entry is mapped on its own.
 */
fun DeploymentModel.toDomain() = Deployment(
    code = code,
    serverSide = serverSide,
    deployment = deployment.map { it.toDomain() })

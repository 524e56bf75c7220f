@file:JvmName("SyncMetadataEntityKt")

package com.oblanor.data.localdb.model

import com.oblanor.domain.models.deployment.RulesSync

/**
 * toLongOrNull gives null for empty or non-numeric lastFetch instead of throwing.
 */
fun SyncMetadataEntity.toDomain() = RulesSync(lastFetch = lastFetch.toLongOrNull(), deploymentRulesCount = deploymentRulesCount)

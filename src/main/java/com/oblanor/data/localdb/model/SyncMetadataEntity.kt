/*
 * Room row for the last deployment rules sync, keyed by a fixed default id, plus a mapper to
 * RulesSync.
 */
package com.oblanor.data.localdb.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.oblanor.data.constants.LocalDBConstants
import com.oblanor.domain.models.deployment.RulesSync

@Entity(tableName = LocalDBConstants.SYNC_METADATA_ENTITY)
data class SyncMetadataEntity(
    @PrimaryKey val id: Int = LocalDBConstants.SYNC_SINGLETON_ID,
    val lastFetch: String,
    val deploymentRulesCount: Int
)

/**
 * lastFetch is text, so a non-numeric value yields a null syncDatetime, while "1700" yields 1700L.
 */
fun SyncMetadataEntity.toDomain() = RulesSync(syncDatetime = lastFetch.toLongOrNull(), rulesCount = deploymentRulesCount)

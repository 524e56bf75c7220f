package com.oblanor.data.localdb.model

data class SyncMetadataEntity(
    val id: Int = 1,
    val lastFetch: String,
    val deploymentRulesCount: Int
)

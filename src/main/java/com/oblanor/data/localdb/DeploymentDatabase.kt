/*
 * Room database of form, rule, sync metadata and feedback tables, giving out both DAOs.
 */
package com.oblanor.data.localdb

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.oblanor.data.localdb.converters.Converters
import com.oblanor.data.localdb.model.FeedbackEntity
import com.oblanor.data.localdb.model.FormEntity
import com.oblanor.data.localdb.model.FormRuleEntity
import com.oblanor.data.localdb.model.SyncMetadataEntity

/**
 * Changing any entity's columns requires raising version.
 */
@Database(
    entities = [FormEntity::class, FormRuleEntity::class, SyncMetadataEntity::class, FeedbackEntity::class],
    version = 2
)
/**
 * Converters apply database-wide, in every entity and DAO.
 */
@TypeConverters(Converters::class)
abstract class DeploymentDatabase : RoomDatabase() {
    abstract fun deploymentDao(): DeploymentDao
    abstract fun syncDao(): SyncDao
}

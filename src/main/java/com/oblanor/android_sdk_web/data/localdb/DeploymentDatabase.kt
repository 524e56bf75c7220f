/*
 * Room database over the rules and FormEntity tables at schema version 3, using Converters for
 * non-primitive columns and handing out DeploymentDao.
 */
package com.oblanor.android_sdk_web.data.localdb

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.oblanor.android_sdk_web.data.localdb.converters.Converters
import com.oblanor.android_sdk_web.data.localdb.model.FormRulesEntity
import com.oblanor.android_sdk_web.domain.model.FormEntity

/**
 * With exportSchema false, no schema file is written at build time.
 */
@Database(entities = [FormRulesEntity::class, FormEntity::class], version =3, exportSchema = false)
@TypeConverters(Converters::class)
internal abstract class DeploymentDatabase : RoomDatabase() {
    abstract fun deploymentDao(): DeploymentDao
}

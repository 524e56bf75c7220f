/*
 * Supplies shared data-layer singletons: a Room database created on first access, plus Moshi (with
 * Kotlin reflection support) and plain Gson instances created when this object loads. The database
 * delegate is registered with resettableLazyManager, which resetLazies resets.
 */
package com.oblanor.manualdi

import androidx.room.Room
import com.google.gson.Gson
import com.oblanor.android_sdk_web.core.delegate.ResettableLazyManager
import com.oblanor.android_sdk_web.core.delegate.resettableLazy
import com.oblanor.android_sdk_web.data.localdb.DeploymentDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.coroutineScope

internal object DatabaseModule {
    internal val resettableLazyManager = ResettableLazyManager()

    /**
     * Reads LibraryModule.application, so initializeDI must have run before deploymentDao is first
     * read or the lateinit access throws; on a schema version change without a migration, the
     * tables are dropped and rebuilt, losing stored rows.
     */
    private fun provideRoomDatabase(): DeploymentDatabase {
        return Room.databaseBuilder(
            LibraryModule.application,
           DeploymentDatabase::class.java,
            "deploymentModel-oblanor-local-database"
        ).fallbackToDestructiveMigration().build()
    }
    val deploymentDao: DeploymentDatabase by resettableLazy(resettableLazyManager) {
        provideRoomDatabase()
    }

    val moshi: Moshi =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    val gson: Gson = Gson()

    suspend fun resetLazies() = coroutineScope {
        resettableLazyManager.reset()
    }
}

/*
 * Clears the local cache by delegating, when invoked, to its own LocalDatabaseService instance.
 */
package com.oblanor.android_sdk_web.domain.usecase

import com.oblanor.android_sdk_web.data.localdb.services.LocalDatabaseService

class ClearCache {
    private val dao = LocalDatabaseService()
    suspend operator fun invoke(): Unit = dao.clearCache()
}

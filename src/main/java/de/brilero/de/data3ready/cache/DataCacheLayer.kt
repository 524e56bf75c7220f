/*
 * Keeps any value in memory under a string key for 30 minutes, holding at most 150 entries.
 * addData stamps each entry with its expiry time. getData returns an entry only while that time
 * lies in the future and drops it otherwise. onDestroy empties the cache. The backing map is
 * access-ordered and synchronized, so a read refreshes an entry's recency, and the least recently
 * used entry leaves first.
 */
package de.brilero.de.data3ready.cache

import android.annotation.SuppressLint
import android.util.Log
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit

object DataCacheLayer {
    private val TAG = javaClass.canonicalName
    private val VALID_CACHE_TIME_LIMIT = TimeUnit.MINUTES.toMillis(30)
    private const val ENABLE_DEBUG_LOGS = true
    private const val MAX_CACHE_SIZE = 150

    private val cacheMap = createThreadSafeAutoDeleteCacheMap()


    fun <Type> getData(key: String) : Type? {
        // Locking on the map makes the read, the expiry check and the removal one atomic step
        // against other threads.
        synchronized(cacheMap) {
            try {
                val cacheObject = cacheMap[key]

                if (cacheObject != null) {
                    val cacheTime = cacheObject.first

                    // A positive difference means not yet expired: an entry added at 10:00 is
                    // served until just before 10:30 and removed on the first read after that.
                    if (cacheTime - System.currentTimeMillis() > 0) {
                        if (ENABLE_DEBUG_LOGS) {
                            val date = if (cacheTime == Long.MIN_VALUE) "Never!" else Date(cacheTime)
                            Log.d(TAG, "$key is valid until: $date")
                        }
                        return cacheObject.second as? Type
                    } else {
                        if (ENABLE_DEBUG_LOGS) Log.v(TAG, "$key has expired!")
                        cacheMap.remove(key)
                    }
                }
            } catch (e: Throwable) {

            }
        }
        return null
    }

    fun addData(key: String, data: Any) {
        val cacheTimeLimit = System.currentTimeMillis() + VALID_CACHE_TIME_LIMIT

        cacheMap[key] = Pair(cacheTimeLimit, data)
        if (ENABLE_DEBUG_LOGS) Log.v(TAG, "Added to cache with Key: $key CacheMapSize: ${cacheMap.size}")
    }


    fun onDestroy() {
        if (ENABLE_DEBUG_LOGS) Log.v(TAG, "Clear all data cache!")
        cacheMap.clear()
    }

    @SuppressLint("NewApi")
    private fun createThreadSafeAutoDeleteCacheMap() = Collections.synchronizedMap(object : LinkedHashMap<String, Pair<Long, Any?>>(MAX_CACHE_SIZE, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Pair<Long, Any?>>): Boolean {
            // Checked after each insert: the eldest entry is dropped when the 151st key arrives or
            // when it has already expired, and at most one entry leaves per insert.
            return size > MAX_CACHE_SIZE || (eldest.value.first - System.currentTimeMillis()) <= 0
        }
    })
}

package de.cyletra.vp2gen.offline

import android.content.Context

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import java.io.File

/**
 * The storage directory and database provider are used only by the default SimpleCache, so they
 * are ignored when a cache is passed in.
 */
public class PlayerOfflineDownloadCache(
    context: Context,
    dataBaseProvider: StandaloneDatabaseProvider,
    storageDirectory: File = File(context.cacheDir, "/tvnow-offline"),
    simpleCache: Cache = SimpleCache(
        storageDirectory,
        NoOpCacheEvictor(), // do not evict any data
        dataBaseProvider
    )
) : Cache by simpleCache

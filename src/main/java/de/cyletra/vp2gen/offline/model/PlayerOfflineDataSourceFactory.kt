/*
 * Supplies ExoPlayer data sources that fetch over HTTP through a ResolvingDataSource, letting the
 * PlayerSessionResolver rewrite each DataSpec before it is opened.
 */
package de.cyletra.vp2gen.offline.model

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import de.cyletra.vp2gen.core.player.PlayerSessionResolver

class PlayerOfflineDataSourceFactory(
    private val sessionResolver: PlayerSessionResolver,
    private val resolvingDataSource: ResolvingDataSource.Factory = ResolvingDataSource.Factory(DefaultHttpDataSource.Factory(), sessionResolver),
) : DataSource.Factory {
    /**
     * Every call delegates to one shared factory, so all sources use the same resolver.
     */
    override fun createDataSource(): DataSource = resolvingDataSource.createDataSource()
}

/*
 * Loads and parses a resource synchronously with ExoPlayer's ParsingLoadable, returning the parsed
 * value directly instead of going through a Loader callback.
 */
package de.cyletra.vp2gen.offline.model.facade

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.ParsingLoadable
import com.google.android.exoplayer2.util.Assertions

class PlayerParsingLoadable {
    // Instance wrapper around the ExoPlayer loadable.
    fun <T : Any> load(
        dataSource: DataSource,
        parser: ParsingLoadable.Parser<out T>,
        uri: Uri,
        type: Int
    ): T {
        val manifestLoadable = ParsingLoadable(dataSource, uri, type, parser)
        // Blocks the calling thread until the data is read and parsed, and I/O or parser errors
        // propagate to the caller.
        manifestLoadable.load()
        // The result is null if nothing was parsed, and checkNotNull turns that case into an
        // exception instead of a null return.
        return Assertions.checkNotNull(manifestLoadable.result)
    }
}

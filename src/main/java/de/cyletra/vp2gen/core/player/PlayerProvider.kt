/*
 * Declares access to a shared player: suspending creation with option flags, a getter that does
 * not create one, an existence check and the media session.
 */
package de.cyletra.vp2gen.core.player

import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.ForwardingPlayer

interface PlayerProvider {

    val mediaSession: MediaSessionCompat?

    suspend fun provideExoPlayer(
        provideReleased: Boolean = false,
        forceNewInstance: Boolean = false,
        keepAudioServiceAlive: Boolean = false
    ): ForwardingPlayer

    fun getPlayerOrNull(): ForwardingPlayer?

    fun hasPlayer(): Boolean
}

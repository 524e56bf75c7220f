/*
 * Enumerates content kinds, from on-demand and live video to audio, ads and speech.
 */
package de.cyletra.vp2gen.model.source

enum class StreamType {
    VOD,
    LIVE_STREAM,
    LIVE_EVENT,
    FAST,
    AUDIO,
    AD_ONLY,
    PODCAST,
    AUDIOBOOK,
    RADIO,
    TTS,
}

package de.cyletra.vp2gen.core

import android.widget.MediaController

/**
 * Synchronous controls of a [VideoPlayer], in the form of the platform's media player control:
 * positions and durations in milliseconds.
 */
interface VideoPlayerControl : MediaController.MediaPlayerControl

package de.cyletra.vp2gen.ui.compose

import android.view.View
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ui.PlayerView
import de.cyletra.vp2gen.coroutines.PlayerCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The initial PlayerView aspect ratio, marking it as not yet known */
private const val ASPECT_RATIO_INIT = -1F

/** The default PlayerView dimensions ratio, width to height */
private const val ASPECT_RATIO_DEFAULT = 16F / 9F

/** The fade-in duration for the PlayerView on first layout */
private const val ALPHA_ANIMATION_TIME_IN_MS = 0

/** The fade-in delay time for the PlayerView on first layout */
private const val ALPHA_ANIMATION_DELAY_IN_MS = 500

/**
 * PlayerComposeWrapper
 *
 * A wrapper for the ExoPlayer [PlayerView], or for an optional [view] shown in its place.
 **/
@Composable
fun PlayerComposeWrapper(
    playerView: PlayerView,
    modifier: Modifier = Modifier,
    view: View? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) {
    // Setup current aspect ratio
    val currentAspectRatioFloat = remember {
        // -1 marks the ratio as unknown until the plugin callback first reports one.
        mutableFloatStateOf(ASPECT_RATIO_INIT)
    }

    // Derive the displayed aspect ratio and the target alpha value
    val currentAspectRatio = remember(currentAspectRatioFloat.floatValue) {
        (if (currentAspectRatioFloat.floatValue == ASPECT_RATIO_INIT) {
            // Until a ratio is reported, the view is laid out at 16:9, about 1.78, so its space is
            // reserved.
            ASPECT_RATIO_DEFAULT
        } else {
            currentAspectRatioFloat.floatValue
        })
    }
    // With a 0 ms duration and a 500 ms delay, the view switches to fully opaque 500 ms after the
    // first ratio arrives.
    val targetAlpha = remember(currentAspectRatioFloat.floatValue) {
        (if (currentAspectRatioFloat.floatValue == ASPECT_RATIO_INIT) {
            // The view stays hidden while the placeholder ratio is in use.
            0f
        } else {
            1f
        })
    }

    // Setup PlayerView aspect ratio change handler
    DisposableEffect(Unit) {
        val wrapperPlugin = PlayerComposeWrapperPlugin {
            // Writing this state recomputes both derived values above and recomposes.
            currentAspectRatioFloat.floatValue = it
        }
        // Keyed on Unit, so the plugin is registered once per entry into composition and kept
        // across recompositions.
        wrapperPlugin.register()
        onDispose {
            // Unregistering is launched on the given dispatcher instead of running inside
            // onDispose, so it completes after disposal.
            PlayerCoroutineScope(dispatcher).launch {
                wrapperPlugin.unregister()
            }
        }
    }

    // Animate alpha value change
    val alpha: State<Float> = animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(
            durationMillis = ALPHA_ANIMATION_TIME_IN_MS,
            delayMillis = ALPHA_ANIMATION_DELAY_IN_MS
        ),
        label = "PlayerView Alpha"
    )

    // Setup View modifier with aspect ratio
    val contentModifier: Modifier = modifier
        .aspectRatio(ratio = currentAspectRatio)
        .fillMaxSize()

    // PlayerView with aspect ratio and alpha value
    AndroidView(
        factory = {
            // Use provided view or PlayerView
            view ?: run { playerView }
        },
        modifier = contentModifier,
        update = { view ->
            // Toggle the visibility of the video surface view.
            playerView.videoSurfaceView?.run {
                // This runs on every update and always leaves the surface visible.
                visibility = View.GONE
                visibility = View.VISIBLE
            }
            // Update alpha to hide/show the view.
            view.alpha = alpha.value
        },
    )
}

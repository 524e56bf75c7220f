/*
 * Defines the client-side player error codes as singleton objects of a sealed class, so a `when`
 * over ClientError can be exhaustive. Each object passes a numeric code, an optional string
 * resource id for the user-facing message, and a recoverable flag. Codes with the same leading
 * digits sit together, for example 31000 and 31100 for the network entries and the 326x0 content
 * key manager entries.
 */
package de.cyletra.vp2gen.error

import de.cyletra.vp2gen.R

/**
 * [CoreErrorCode]s that indicate we might have a problem in the general player part on the client side.
 * This contains adblocker, missing player element, network problems,...
 */
sealed class ClientError private constructor(
    override val errorCode: Int,
    override val errorMessage: Int? = null,
    override val recoverable: Boolean = false
) : CoreErrorCode(errorCode, errorMessage) {
    /**
     * Relies on both defaults, so it has no message resource and is not recoverable.
     */
    data object General : ClientError(errorCode = 30000)
    /**
     * This is one of only four recoverable entries, with Connection, DecoderInitialization and
     * NoManifestInConfig; Connection also reuses the same network message resource.
     */
    data object Network : ClientError(
        errorCode = 31000,
        errorMessage = R.string.foundation_player_error_client_network,
        recoverable = true
    )
    data object Connection : ClientError(
        errorCode = 31100,
        errorMessage = R.string.foundation_player_error_client_network,
        recoverable = true
    )

    data object MaxConcurrentStreams : ClientError(
        errorCode = 33100,
        errorMessage = R.string.foundation_player_error_concurrent_stream_check
    )

    data object UserError : ClientError(
        errorCode = 33000,
        errorMessage = R.string.foundation_player_error_client_user_error
    )

    /**
     * Platform, UnsupportedDrm and UnsupportedStreamTech all show the same device-unsupported
     * message, so only their codes tell them apart.
     */
    data object Platform : ClientError(
        errorCode = 32000,
        errorMessage = R.string.foundation_player_error_device_unsupported
    )

    data object InvalidLifecycle : ClientError(32300)

    data object UnsupportedDrm : ClientError(
        errorCode = 32100,
        errorMessage = R.string.foundation_player_error_device_unsupported
    )

    data object UnsupportedStreamTech : ClientError(
        errorCode = 32200,
        errorMessage = R.string.foundation_player_error_device_unsupported
    )

    data object DecoderInitialization : ClientError(
        errorCode = 32400,
        errorMessage = R.string.foundation_player_error_content_not_playable,
        recoverable = true
    )

    /**
     * The second positional argument fills errorMessage, while recoverable keeps its false
     * default.
     */
    data object DecoderUnavailable : ClientError(32410, R.string.foundation_player_error_client_decoder_unavailable)

    /**
     * 32110 sits below UnsupportedDrm (32100), and it shows the content-not-playable text rather
     * than the device-unsupported text.
     */
    data object NoDrmAvailable : ClientError(
        errorCode = 32110,
        errorMessage = R.string.foundation_player_error_content_not_playable
    )

    data object NoManifestPlayable : ClientError(32210)

    data object NoDrmImplementation : ClientError(32120)

    data object FoundationContentKeyManagerApiError : ClientError(32600)
    data object FoundationContentKeyManagerNotAvailable : ClientError(32610)
    data object ProtectedContentOnSimulator : ClientError(32620)

    data object PlayerConfig : ClientError(34000)

    data object Adblock : ClientError(
        errorCode = 34100,
        errorMessage = R.string.foundation_player_error_client_adblock
    )

    data object VideoSources : ClientError(34200)

    data object NoManifestInConfig : ClientError(
        errorCode = 34210,
        errorMessage = R.string.foundation_player_error_client_no_manifest_in_config,
        recoverable = true
    )

    data object MissingPlayerElement : ClientError(
        errorCode = 34300,
        errorMessage = R.string.foundation_player_error_content_not_playable
    )

    /**
     * Like the other single-argument entries, this one has no message resource.
     */
    data object BehindLiveWindow : ClientError(32500)

    data object PlayerHandler : ClientError(34400)
}

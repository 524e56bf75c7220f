/*
 * Lists content failures as singleton objects coded in the 20000 block, which
 * CoreErrorCode.fromInt can find by number. Each object may carry its own message resource through
 * the overridden errorMessage.
 */
package de.cyletra.vp2gen.error

import de.cyletra.vp2gen.R

sealed class ContentError(
    override val errorCode: Int,
    override val errorMessage: Int? = null
) : CoreErrorCode(
    errorCode = errorCode
) {
    data object General : ContentError(
        errorCode = 20000,
        errorMessage = R.string.foundation_player_error_content_not_playable
    )
    data object MediaFormatUnsupported : ContentError(
        errorCode = 20100,
        errorMessage = R.string.foundation_player_error_content_not_playable
    )
    /**
     * Takes the null default for errorMessage, as ContentNotDownloadable does, so neither has a
     * message resource.
     */
    data object NoContent : ContentError(errorCode = 21000)
    data object ContentNotAvailable : ContentError(
        errorCode = 21100,
        errorMessage = R.string.foundation_player_error_content_not_available
    )
    data object ContentNotDownloadable : ContentError(errorCode = 21200)
}

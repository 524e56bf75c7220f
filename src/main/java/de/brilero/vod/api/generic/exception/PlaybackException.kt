/*
 * A playback failure whose Type supplies both the exception message, which is the type's
 * translation key, and the default error code. Subclasses may override errorCode to report a code
 * of their own instead.
 */
package de.brilero.vod.api.generic.exception

open class PlaybackException(mExceptionType: Type) : Exception(mExceptionType.translationKey)
{
    private val mExceptionType: Type
    val type: String
        get() = mExceptionType.toString()
    open val errorCode: String?
        get() = mExceptionType.code

    val messageTranslationKey: String
        get() = mExceptionType.translationKey

    /**
     * Each constant pairs a fixed code, such as P002, with the translation key used as the
     * message.
     */
    enum class Type(val code: String, val translationKey:String) {
        VIDEO_GENERIC_ERROR("P001", "ERR_PLAYER_GENERIC_MESSAGE"),
        VIDEO_UNAVAILABLE_REASON_ACCESS_DENIED_GEO_BLACKOUT("P002", "ERR_PLAYER_002_GEO_BLOCKED"),
        UNAVAILABLE_REASON_ACCESS_DENIED_INIT_ISSUE("P003", "ERR_PLAYER_003_ACCESS_DENIED"),
        NO_EXCEEDS_CAPABILITIES("P004", "SCREEN_ALERT_SOURCE_NOT_SUPPORTED"),
        VIDEO_UNAVAILABLE_MAX_DEVICE_IN_ACCOUNT_REACHED("P005", "VIDEO_UNAVAILABLE_MAX_DEVICE_REACHED");
    }

    init {
        this.mExceptionType = mExceptionType
    }
}

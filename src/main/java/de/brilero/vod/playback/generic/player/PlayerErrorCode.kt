package de.brilero.vod.playback.generic.player

/**
 * Codes are hierarchical. The first digit is the group, and each further digit narrows it, so a
 * code ending in zeros stands for its whole group. For example, 12000 covers rights restrictions,
 * 12100 covers geo blocking and 12110 is the VPN case.
 */
@Suppress("MagicNumber")
enum class PlayerErrorCode(val errorCode: Int) {
    // 1xxxx - DRM Error Group
    DRM_ERROR(10000),

    // 11xxx - Authentication Error
    AUTHENTICATION_FAILED(11000),

    // 111xx - Token Problem
    TOKEN_PROBLEM(11100),

    //111x0 - Token invalid
    TOKEN_INVALID(11110),

    //111x1 - Token missing
    TOKEN_MISSING(11120),

    // 112xx - Permission Problem
    PERMISSION_PROBLEM(11200),

    //112x0 - Pay permission missing
    PAY_PERMISSION_MISSING(11210),

    //112x1 - Download permission missing
    DOWNLOAD_PERMISSION_MISSING(11220),

    // 12xxx - rights restrictions are not met
    RIGHTS_RESTRICTIONS_NOT_MET(12000),

    // 121xx - Geo blocking
    GEO_BLOCKING(12100),

    //121x0 - anonymous proxy or vPN
    ANONYMOUS_PROXY_OR_VPN(12110),

    //121x1 - location not allowed
    LOCATION_NOT_ALLOWED(12120),

    //122xx = device security level requirement
    DEVICE_SECURITY_LEVEL_REQUIREMENT(12200),

    //122x0 = device security level downgrade not possible
    DEVICE_SECURITY_LEVEL_DOWNGRADE_NOT_POSSIBLE(12210),

    //122x1 = unit security level downgrade not working
    UNIT_SECURITY_LEVEL_DOWNGRADE_NOT_WORKING(12220),

    //122x2 = device security level downgrade successful
    DEVICE_SECURITY_LEVEL_DOWNGRADE_SUCCESSFUL(12230),

    //123xx = hdcp requirement not fulfilled
    HDCP_REQUIREMENT_NOT_FULFILLED(12300),

    //124xx = device blacklisted by google
    DEVICE_BLACKLISTED_BY_GOOGLE(12400),

    // 13xxx - drm license
    LICENSE(13000),

    //131xx - DRM license expired
    LICENSE_EXPIRED(13100),

    // 132xx - cannot store offline DRM license of state
    LICENSE_NOT_PERSISTABLE(13200),

    // 133xx - license environment
    LICENSE_ENVIRONMENT(13300),

    // 1331x - FairPlay certificate error
    INVALID_FAIRPLAY_CERTIFICATE_URL(13310),
    /**
     * Further FairPlay certificate cases inside 1331x, numbered upward from the group code 13310.
     */
    CERTIFICATE_REQUEST_FAILED_WITH_ERROR(13311),
    CERTIFICATE_REQUEST_TIMED_OUT(13312),
    CERTIFICATE_REQUEST_ZERO_BYTE_RESPONSE(13313),

    // 1332x - FairPlay DRM license error
    INVALID_FAIRPLAY_CERTIFICATE_DATA(13320),
    /**
     * Further license cases inside 1332x; values must stay distinct from every other entry so
     * fromCode stays unambiguous.
     */
    LICENSE_REQUEST_FAILED(13321),
    LICENSE_TIMED_OUT(13322),
    LICENSE_ZERO_BYTE_RESPONSE(13323),
    LICENSE_FAIRPLAY_ERROR(13325),

    // 1333x - invalid encryption type
    INVALID_ENCRYPTION_TYPE(13330),

    // 1335x - SPC Message has invalid html
    SPC_MESSAGE_INVALID_HTML(13350),

    // 1336x - SPC Message invalid (iOS)
    SPC_MESSAGE_INVALID_IOS(13360),

    // 2xxxx - Content Error Group
    CONTENT(20000),

    // 201xx - unsupported media format
    MEDIA_FORMAT_UNSUPPORTED(20100),

    // 21xxx - Content Availability Error
    AVAILABILITY(21000),

    // 211xx - Content Not Available Error
    CONTENT_NOT_AVAILABLE(21100),

    // 21110 - Source material not available
    SOURCE_MATERIAL_NOT_AVAILABLE(21110),

    // 212xx - Content not downloadable
    CONTENT_NOT_DOWNLOADABLE(21200),

    // 30xxx - Playing problem
    CLIENT(30000),

    // 301xx - No playable track left
    NO_PLAYABLE_TRACK_LEFT(30100),

    // 31xxx - Network Problem
    NETWORK_PROBLEM(31000),

    // 311xx - Connection Issue
    CONNECTION_ISSUE(31100),

    // 32xxx - Platform not supporting what player wants
    PLATFORM(32000),

    // 321xx - Unsupported DRM
    UNSUPPORTED_DRM(32100),

    // 32110 - No DRM option available which matches requirements
    NO_DRM_OPTION_AVAILABLE(32110),

    // 32120 - DRM not fully implemented
    DRM_NOT_FULLY_IMPLEMENTED(32120),

    // 322xx - Unsupported stream technology
    UNSUPPORTED_STREAM_TECH(32200),

    // 32210 - No manifests playable for this platform
    NO_MANIFESTS_PLAYABLE(32210),

    // 32220 - Manifest technology not supported in platform version
    MANIFEST_NOT_SUPPORTED(32220),

    // 323xx - Any AVPlayer timeControlStatus other than .playing
    INVALID_LIFECYCLE_STATE_ERROR(32300),

    // 324xx - Decoder Initialization Error
    DECODER_INITIALIZATION_ERROR(32400),

    // 32410 - Decoder Services Temporarily Unavailable
    DECODER_TEMPORARILY_UNAVAILABLE(32410),

    // 325xx - Behind live window error was handled
    HANDLED_BEHIND_LIVE_WINDOW_ERROR(32500),

    // 326xx - Content key manager API error
    FOUNDATION_CONTENT_KEY_MANAGER_API_ERROR(32600),

    // 32610 - keyLoadingDelegate instance needs to be set before trying to use it
    FOUNDATION_CONTENT_KEY_MANAGER_API_NOT_AVAILABLE(32610),

    // 32620 - Couldn't play protected content on a simulator
    COULD_NOT_PLAY_PROTECTED_CONTENT_ON_SIMULATOR(32620),

    // 33xxx - User limitation reached by admitNow error
    USER(33000),

    // 331xx - Maximum number of concurrent streams reached
    MAX_CONCURRENT_STREAMS_REACHED(33100),

    // 34xxx - Player configuration problem
    PLAYER_CONFIG_PROBLEM(34000),

    // 341xx - Ad blocker detected
    AD_BLOCKER_DETECTED(34100),

    // 342xx - Problem in source configuration
    VIDEO_SOURCES_PROBLEM(34200),

    // 34210 - No manifests in player config
    NO_MANIFESTS_IN_CONFIG(34210),

    // 343xx - Missing player element
    MISSING_PLAYER_ELEMENT(34300),

    // 344xx - Player handler problem
    PLAYER_HANDLER_PROBLEM(34400),

    // 345xx - player ad configuration problem
    AD_CONFIGURATION(34500),

    // 34510 - player ad configuration problem with faulty advertising island
    FAULTY_ADVERTISING_ISLAND(34510),

    // 35xxx - Player Operation
    PLAYER_OPERATION(35000),

    // 351xx - illegal operation - player already destroyed
    PLAYER_ALREADY_DESTROYED(35100),

    // 352xx - invalid player setup
    INVALID_PLAYER_SETUP(35200),

    // 35210 - currently faulty setup for non-linear advertising
    FAULTY_SETUP_FOR_NON_LINEAR_ADVERTISING(35210),

    // 353XX - Autoplay error
    AUTOPLAY_ERROR(35300),

    // 35310 - No user interaction present, playback failed
    MISSING_USER_INTERACTION(35310),

    // 354XX - Operation Aborted
    OPERATION_ABORTED(35400),

    // 35410 - Operation Aborted, Playback not possible
    OPERATION_ABORTED_PLAY(35410),

    // 35420 - Operation Aborted, manifest could not be loaded
    OPERATION_ABORTED_LOAD(35420),

    // 35430 - Operation Aborted, because of low power mode
    OPERATION_ABORTED_POWER_SAVING(35430),

    // 35440 - Operation Aborted, because of no decoding capability with a video object
    OPERATION_ABORTED_VIDEO_REMOVED(35440),

    // 40xxx - Dependency in error state
    DEPENDENCY(40000),

    // 41xxx - Dependency could not be reached
    DEPENDENCY_UNAVAILABLE(41000),

    // 411xx - V3 could not be reached
    V3_UNAVAILABLE(41100),

    // 412xx - Entitlement could not be reached
    ENTITLEMENT_UNAVAILABLE(41200),

    // 413xx - DB could not be reached
    DB_UNAVAILABLE(41300),

    // 414xx - Google widevine could not be reached
    GOOGLE_WIDEVINE_UNAVAILABLE(41400),

    // 415xx - Manifest api could not be reached
    MANIFEST_API_UNAVAILABLE(41500),

    // 416xx - A dependency could not be reached - not specified in other error messages
    OTHER_UNAVAILABLE(41600),

    // 417xx - ATV scheduler could not be reached
    ATV_SCHEDULER_UNAVAILABLE(41700),

    // 418xx - STUS could not be reached
    STUS_UNAVAILABLE(41800),

    // 42xxx - Dependency responded with error code
    DEPENDENCY_FAILED(42000),

    // 427xx - ATV scheduler request failed
    ATV_SCHEDULER_REQUEST_FAILED_HTTP_STATUS(42700),
    /**
     * A second variant within 427xx, separated from the group code by the tens digit.
     */
    ATV_SCHEDULER_REQUEST_FAILED_HTTP_STATUS_2(42710),

    // 428xx - STUS returns 4xx error
    STUS_RETURNS_4XX_ERROR(42800),

    // 43xxx - Dependency could not be reached in time via timeout
    DEPENDENCY_TIMED_OUT(43000),

    //437xx - ATV scheduler request timed out
    ATV_SCHEDULER_REQUEST_TIMED_OUT(43700),

    // 5xxxx - Player error
    INTERNAL_PLAYER_ERROR(50000),

    // 51xxx - Unplanned event
    UNEXPECTED_EVENT(51000),

    // 52xxx - Player setup failed
    PLAYER_SETUP_FAILED(52000),
    /**
     * 521xx collects player dependency failures inside the 52xxx setup group. Its subcases are
     * 52110, 52120 and 52130.
     */
    PLAYER_DEPENDENCIES(52100),
    PLAYER_DEPENDENCIES_NOT_LOADED(52110),
    PLAYER_DEPENDENCY_MISSING(52120),
    PLAYER_DEPENDENCY_INVALID(52130),

    // 53xxx - ATV Scheduler and STUS - VCM not able to select playlist
    NO_MANIFEST_NO_STUS_IN_REMOTE_CONFIG(53000),
    // 59xxx - unhandled error case
    ERROR_NOT_TREATED(59000),

    //Integer.MIN_VALUE = -2147483648
    UNKNOWN(Integer.MIN_VALUE);

    /**
     * Maps raw integers from error reports back to enum entries.
     */
    companion object {
        /**
         * A null code, or one that matches no entry, gives UNKNOWN. The lookup scans every entry
         * in declaration order, so duplicate codes would resolve to the first one declared.
         */
        fun fromCode(code: Int?): PlayerErrorCode =
            values().firstOrNull { code != null && it.errorCode == code } ?: UNKNOWN
    }
}

/*
 * Groups config validation failures under one sealed IllegalStateException, so a `when` over
 * PlayerConfigException can cover every case; objects carry fixed messages, while classes put the
 * offending id or field name into theirs.
 */
package de.cyletra.vp2gen.exception

sealed class PlayerConfigException(message: String, cause: Throwable? = null) :
    IllegalStateException(message, cause) {
    object PlayerConfigInitialisationException : PlayerConfigException("Video configs are not in place.")

    /**
     * The id is nullable and interpolated as is, so a null id shows up as "null" in the message.
     */
    class PlayerConfigMissingContentTagException(val id: String?) : PlayerConfigException(
        "The media item with the id $id does not contain a ContentMediaTag."
    )

    /**
     * Open so subclasses can reuse this message template for their own field name.
     */
    open class PlayerConfigIllegalConfigurationException(val field: String) : PlayerConfigException(
        "$field is null or empty. " +
            "Please provide a valid $field. " +
            "Contact the player team if you do not know your $field."
    )

    object PlayerConfigMissingManifestSourceException : PlayerConfigException(
        "The sources of the manifest is empty."
    )

    object PlayerConfigMissingLicenseServerException : PlayerConfigException(
        "The LicenseServer of the selected manifest is null."
    )

    object PlayerConfigMissingLicenseServerEncryptionTypeException : PlayerConfigException(
        "The LicenseServers encryptionType is EncryptionType.NONE."
    )
}

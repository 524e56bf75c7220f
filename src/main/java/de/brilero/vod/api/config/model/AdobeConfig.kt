/*
 * Config part that supplies the Adobe mbox container and, through it, the list of MBox entries.
 */
package de.brilero.vod.api.config.model

interface AdobeConfig : BaseConfig {
    val adobeMBoxContainer: AdobeMboxContainer
}

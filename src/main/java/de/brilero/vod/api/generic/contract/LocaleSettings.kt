package de.brilero.vod.api.generic.contract

import de.brilero.vod.api.component.Component
import java.io.Serializable

/**
 * Declares no members; it only combines Serializable with Component.
 */
interface LocaleSettings : Serializable, Component {}

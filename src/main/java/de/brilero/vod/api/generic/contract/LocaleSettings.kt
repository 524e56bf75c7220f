package de.brilero.vod.api.generic.contract

import de.brilero.vod.api.component.Component
import java.io.Serializable

/**
 * The date and time formats of the app's locale; combines Serializable with Component.
 */
interface LocaleSettings : Serializable, Component {
    fun getDateFormat(): String?

    fun getTimeFormat(): String?
}

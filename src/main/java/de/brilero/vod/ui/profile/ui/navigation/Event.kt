package de.brilero.vod.ui.profile.ui.navigation

/**
 * Wraps a value sent through LiveData so that it is handled once: getContentIfNotHandled hands it
 * out the first time and null after that, peekContent always returns it.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}

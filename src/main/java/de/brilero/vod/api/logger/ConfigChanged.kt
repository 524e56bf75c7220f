/*
 * Enum of configuration change kinds, each carrying two mutable flags that the setters change in
 * place and return for chaining.
 */
package de.brilero.vod.api.logger

enum class ConfigChanged(
        var isToggolino: Boolean = false,
        var isSameProfileApplied: Boolean = false,
) {
    DEFAULT, CONFIG_CHANGED, PROFILE_CHANGED;

    /**
     * Because enum constants are singletons, a flag set here stays on that constant for every
     * later reader until set again.
     */
    fun setIsToggolino(isToggolino: Boolean): ConfigChanged {
        this.isToggolino = isToggolino
        return this
    }

    fun setSameProfileApplied(isSameProfileApplied: Boolean): ConfigChanged {
        this.isSameProfileApplied = isSameProfileApplied
        return this
    }
}

/*
 * Selects which of the two handlers the provider returns.
 */
package de.brilero.vod.api.logger.nielsen.handler

enum class NielsenSdkType{
    STATIC,
    NON_STATIC
}

/*
 * Contract for forwarding one NielsenCommand to an AppSdk and returning a success flag.
 */
package de.brilero.vod.api.logger.nielsen.handler

internal interface NielsenSdkHandler {
    fun execute(command: NielsenCommand): Boolean
}

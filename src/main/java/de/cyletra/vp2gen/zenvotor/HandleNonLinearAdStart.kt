/*
 * Passes a non-linear ad start on to the controller's nonLinearAdController.
 */
package de.cyletra.vp2gen.zenvotor

suspend fun handleNonLinearAdStart(controller: ZenvotorController) {
    controller.nonLinearAdController.handleNonLinearAdStart()
}

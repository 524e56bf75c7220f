/*
 * Callback contract that shows or hides an ad progress indicator and passes it nullable commercial
 * timing and progress values.
 */
package de.cyletra.vp2gen.interfaces

interface AdProgressIndicatorListener {

    fun updateAdProgressIndicatorVisibility(show: Boolean)

    fun updateAdProgressIndicator(totalCommercialsDurationInSeconds: Double?, totalCommercialsCurrentTimeInSeconds: Double?, progress: Int?)
}

/*
 * Carries a Yospace tracking error as a property and in the message.
 */
package de.cyletra.vp2gen.yospace.model

import com.yospace.admanagement.TrackingErrors

class PlayerYospaceTrackingException(val error: TrackingErrors.Error) : PlayerYospaceException("There is an error with the Yospace tracking $error")

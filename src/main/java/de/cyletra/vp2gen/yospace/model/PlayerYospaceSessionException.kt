/*
 * Wraps a Yospace session error, both in the message and as the error property.
 */
package de.cyletra.vp2gen.yospace.model

import com.yospace.admanagement.AnalyticEventObserver

class PlayerYospaceSessionException(val error: AnalyticEventObserver.SessionError) : PlayerYospaceException("There is an error with the Yospace session $error")

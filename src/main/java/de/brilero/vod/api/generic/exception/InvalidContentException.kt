/*
 * An IOException with no message or fields, marking invalid content.
 */
package de.brilero.vod.api.generic.exception

import java.io.IOException

class InvalidContentException : IOException()

/*
 * Thrown for a 404 when the session had no access token, since either cause fits.
 */
package de.cyletra.vp2gen.stus

class PlayerStusMissingAccessTokenException: PlayerStusException("No access token was used to fetch stus manifest. Either an access token is necessary for this resource or the resource does not exist.")

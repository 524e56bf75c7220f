/*
 * Checked exception with no message constructor and no fields beyond its serialization version.
 */
package de.brilero.vod.playback.generic;

public class ExecuteTimeoutException extends Exception {

    private static final long serialVersionUID = 1143434464715992094L;

}

/*
 * Checked exception whose only constructor takes a message and passes it to Exception.
 */
package de.brilero.vod.playback.generic;

public class ResolveException extends Exception {

    private static final long serialVersionUID = -32286842011166238L;

    public ResolveException(String message) {
        super(message);
    }

}

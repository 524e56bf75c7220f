/*
 * A startup unit that reports its outcome through a callback.
 */
package de.brilero.vod.ui.startup;

public interface Step {

    void run(StepCallback callback);

    /**
     * The default cancel does nothing, so steps without work to stop can skip it.
     */
    default void cancel() {};
}

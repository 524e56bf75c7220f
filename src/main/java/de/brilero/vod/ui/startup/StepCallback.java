/*
 * The two outcomes a step reports when it finishes running.
 */
package de.brilero.vod.ui.startup;

public interface StepCallback {
    void onCompleted();
    void onFailed();
}

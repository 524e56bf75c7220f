/*
 * Lets a component append its startup steps to a shared builder.
 */
package de.brilero.vod.ui.startup;

public interface StepCreator {
    void createSteps(StepQueueBuilder queueBuilder);
}

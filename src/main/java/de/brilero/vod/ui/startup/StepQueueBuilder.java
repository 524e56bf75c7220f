/*
 * Collects startup steps in the order they are added and exposes them as a FIFO queue.
 */
package de.brilero.vod.ui.startup;

import java.util.LinkedList;
import java.util.Queue;

public class StepQueueBuilder {
    private LinkedList<Step> steps = new LinkedList<>();

    public StepQueueBuilder addStep(Step step) {
        steps.add(step);
        return this;
    }

    public Queue<Step> getSteps() {
        // Returns the live list, not a copy, so polling it also drains the builder and later
        // additions appear in it.
        return steps;
    }

}

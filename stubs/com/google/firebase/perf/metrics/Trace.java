// Stand-in for Firebase Performance's Trace (com.google.firebase:firebase-perf): start and stop only.
package com.google.firebase.perf.metrics;

public class Trace {
    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
    }

    public void stop() {
    }

    public String getName() {
        return name;
    }
}

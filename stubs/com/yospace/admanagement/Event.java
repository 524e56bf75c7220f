// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// an event handed to an EventListener, with its payload.
package com.yospace.admanagement;

public class Event {
    private final Object payload;

    public Event(Object payload) { this.payload = payload; }

    public Object getPayload() { return payload; }
}

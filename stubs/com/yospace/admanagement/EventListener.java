// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// the listener of session events.
package com.yospace.admanagement;

public interface EventListener {
    void handle(Event event);
}

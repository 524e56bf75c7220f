// Stand-in for the CleverPush SDK (com.cleverpush:cleverpush): only what the app calls.
package com.cleverpush;

public class NotificationOpenedResult {
    private final Notification notification;

    public NotificationOpenedResult(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}

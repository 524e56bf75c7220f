// Stand-in for the CleverPush SDK (com.cleverpush:cleverpush): only what the app calls.
package com.cleverpush;

public class Notification {
    private final String title;
    private final String url;

    public Notification(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

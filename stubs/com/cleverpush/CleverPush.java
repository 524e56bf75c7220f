// Stand-in for the CleverPush SDK (com.cleverpush:cleverpush): only what the app calls.
// No push service is contacted: init reports initialisation and no subscription, no
// notification arrives unless a test opens one (openNotification), and tracked events are only kept in memory (trackedEvents).
package com.cleverpush;

import android.content.Context;

import com.cleverpush.listener.InitializeListener;
import com.cleverpush.listener.NotificationOpenedListener;
import com.cleverpush.listener.NotificationReceivedCallbackListener;
import com.cleverpush.listener.SubscribedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CleverPush {
    private static CleverPush instance;

    /** The events passed to trackEvent, as name and properties, oldest first. */
    public final List<Object[]> trackedEvents = new ArrayList<>();
    private IabTcfMode iabTcfMode;
    private NotificationOpenedListener openedListener;

    private CleverPush() {
    }

    public static synchronized CleverPush getInstance(Context context) {
        if (instance == null) {
            instance = new CleverPush();
        }
        return instance;
    }

    public void init(String channelId, NotificationReceivedCallbackListener notificationReceivedListener,
                     NotificationOpenedListener notificationOpenedListener, SubscribedListener subscribedListener,
                     boolean autoRegister, InitializeListener initializeListener) {
        openedListener = notificationOpenedListener;
        if (initializeListener != null) {
            initializeListener.onInitialized();
        }
    }

    /** A test's own call: the user opens a notification with this URL (the listener given to init hears it). */
    public void openNotification(String title, String url) {
        if (openedListener != null) {
            openedListener.notificationOpened(new NotificationOpenedResult(new Notification(title, url)));
        }
    }

    public void setIabTcfMode(IabTcfMode mode) {
        iabTcfMode = mode;
    }

    public void trackEvent(String eventName, Map<String, Object> properties) {
        trackedEvents.add(new Object[]{eventName, properties});
    }
}

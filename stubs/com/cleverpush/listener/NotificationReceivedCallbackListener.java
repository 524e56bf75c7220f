// Stand-in for the CleverPush SDK (com.cleverpush:cleverpush): only what the app calls.
package com.cleverpush.listener;

import com.cleverpush.NotificationOpenedResult;

public interface NotificationReceivedCallbackListener {
    boolean notificationReceivedCallback(NotificationOpenedResult result);
}

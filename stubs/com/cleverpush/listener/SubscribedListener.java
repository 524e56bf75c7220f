// Stand-in for the CleverPush SDK (com.cleverpush:cleverpush): only what the app calls.
package com.cleverpush.listener;

public interface SubscribedListener {
    void subscribed(String subscriptionId);
}

// Stand-in for the CleverPush SDK (com.cleverpush:cleverpush): only what the app calls.
package com.cleverpush.listener;

public interface InitializeListener {
    void onInitialized();
}

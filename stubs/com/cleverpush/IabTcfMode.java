// Stand-in for the CleverPush SDK (com.cleverpush:cleverpush): only what the app calls.
package com.cleverpush;

public enum IabTcfMode {
    TRACKING_WAIT_FOR_CONSENT
}

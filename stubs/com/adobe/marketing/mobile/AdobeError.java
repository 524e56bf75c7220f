// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile): only what the
// app calls. Nothing is sent anywhere; callbacks are answered the way the SDK answers without a
// network: the default content, no propositions, no Experience Cloud ID.
package com.adobe.marketing.mobile;

public class AdobeError {
    public static final AdobeError UNEXPECTED_ERROR = new AdobeError("general.unexpected", 0);
    public static final AdobeError CALLBACK_TIMEOUT = new AdobeError("general.callback.timeout", 1);

    private final String errorName;
    private final int errorCode;

    private AdobeError(String errorName, int errorCode) {
        this.errorName = errorName;
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorName;
    }
}

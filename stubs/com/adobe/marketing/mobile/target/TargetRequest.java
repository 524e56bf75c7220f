// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile): only what the
// app calls. Nothing is sent anywhere; callbacks are answered the way the SDK answers without a
// network: the default content, no propositions, no Experience Cloud ID.
package com.adobe.marketing.mobile.target;

import com.adobe.marketing.mobile.AdobeCallback;

public class TargetRequest {
    private final String mboxName;
    private final TargetParameters targetParameters;
    private final String defaultContent;
    private final AdobeCallback<String> contentCallback;
    private final AdobeTargetDetailedCallback contentWithDataCallback;

    public TargetRequest(String mboxName, TargetParameters targetParameters, String defaultContent,
                         AdobeCallback<String> contentCallback) {
        this.mboxName = mboxName;
        this.targetParameters = targetParameters;
        this.defaultContent = defaultContent;
        this.contentCallback = contentCallback;
        this.contentWithDataCallback = null;
    }

    public TargetRequest(String mboxName, TargetParameters targetParameters, String defaultContent,
                         AdobeTargetDetailedCallback contentWithDataCallback) {
        this.mboxName = mboxName;
        this.targetParameters = targetParameters;
        this.defaultContent = defaultContent;
        this.contentCallback = null;
        this.contentWithDataCallback = contentWithDataCallback;
    }

    public String getMboxName() {
        return mboxName;
    }

    public String getDefaultContent() {
        return defaultContent;
    }

    /** Hands the default content to the request's callback (no data map). */
    public void answerWithDefaultContent() {
        if (contentCallback != null) {
            contentCallback.call(defaultContent);
        } else if (contentWithDataCallback != null) {
            contentWithDataCallback.call(defaultContent, null);
        }
    }
}

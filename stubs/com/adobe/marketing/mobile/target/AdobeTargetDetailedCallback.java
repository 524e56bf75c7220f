// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile): only what the
// app calls. Nothing is sent anywhere; callbacks are answered the way the SDK answers without a
// network: the default content, no propositions, no Experience Cloud ID.
package com.adobe.marketing.mobile.target;

import com.adobe.marketing.mobile.AdobeError;

import java.util.Map;

public interface AdobeTargetDetailedCallback {
    void call(String content, Map<String, Object> data);

    void fail(AdobeError error);
}

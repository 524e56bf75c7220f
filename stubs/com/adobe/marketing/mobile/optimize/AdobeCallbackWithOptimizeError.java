// Stand-in for the Adobe Experience Platform Mobile SDK, Optimize extension
// (com.adobe.marketing.mobile:optimize): only what the app calls. Nothing is sent anywhere.
package com.adobe.marketing.mobile.optimize;

import com.adobe.marketing.mobile.AdobeCallback;

public interface AdobeCallbackWithOptimizeError<T> extends AdobeCallback<T> {
    void fail(AEPOptimizeError error);
}

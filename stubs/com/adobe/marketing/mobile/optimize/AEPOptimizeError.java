// Stand-in for the Adobe Experience Platform Mobile SDK, Optimize extension
// (com.adobe.marketing.mobile:optimize): only what the app calls. Nothing is sent anywhere.
package com.adobe.marketing.mobile.optimize;

public class AEPOptimizeError {
    private final String title;

    public AEPOptimizeError(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

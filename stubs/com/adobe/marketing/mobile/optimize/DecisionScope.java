// Stand-in for the Adobe Experience Platform Mobile SDK, Optimize extension
// (com.adobe.marketing.mobile:optimize): only what the app calls. Nothing is sent anywhere.
package com.adobe.marketing.mobile.optimize;

public class DecisionScope {
    private final String name;

    public DecisionScope(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for the Adobe Experience Platform Mobile SDK, Optimize extension
// (com.adobe.marketing.mobile:optimize): only what the app calls. Nothing is sent anywhere.
package com.adobe.marketing.mobile.optimize;

import java.util.HashMap;
import java.util.Map;

public class Offer {
    private final String content;
    private final Map<String, Object> meta;

    public Offer(String content, Map<String, Object> meta) {
        this.content = content;
        this.meta = meta == null ? new HashMap<>() : meta;
    }

    public String getContent() {
        return content;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }
}

// Stand-in for the Adobe Experience Platform Mobile SDK, Optimize extension
// (com.adobe.marketing.mobile:optimize): only what the app calls. Nothing is sent anywhere.
// updatePropositions answers with no propositions, as for a scope without an activity.
package com.adobe.marketing.mobile.optimize;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Extension;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Optimize {
    public static final Class<? extends Extension> EXTENSION = Extension.class;

    private Optimize() {
    }

    public static void clearCachedPropositions() {
    }

    public static void updatePropositions(List<DecisionScope> decisionScopes, Map<String, Object> xdm,
                                          Map<String, Object> data,
                                          AdobeCallback<Map<DecisionScope, OptimizeProposition>> callback) {
        if (callback != null) {
            callback.call(Collections.emptyMap());
        }
    }
}

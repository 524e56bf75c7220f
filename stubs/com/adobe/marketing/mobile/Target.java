// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile): only what the
// app calls. Nothing is sent anywhere; callbacks are answered the way the SDK answers without a
// network: the default content, no propositions, no Experience Cloud ID.
package com.adobe.marketing.mobile;

import com.adobe.marketing.mobile.target.TargetParameters;
import com.adobe.marketing.mobile.target.TargetRequest;

import java.util.List;

public final class Target {
    public static final Class<? extends Extension> EXTENSION = Extension.class;

    private Target() {
    }

    /** Each request gets its default content, as the SDK answers when no Target server answers. */
    public static void retrieveLocationContent(List<TargetRequest> requests, TargetParameters parameters) {
        if (requests == null) {
            return;
        }
        for (TargetRequest request : requests) {
            request.answerWithDefaultContent();
        }
    }
}

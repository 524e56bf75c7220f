// Stand-in for the Adobe Experience Platform Mobile SDK, Optimize extension
// (com.adobe.marketing.mobile:optimize): only what the app calls. Nothing is sent anywhere.
package com.adobe.marketing.mobile.optimize;

import java.util.List;

public class OptimizeProposition {
    private final List<Offer> offers;

    public OptimizeProposition(List<Offer> offers) {
        this.offers = offers;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    /** Scope details of the proposition (e.g. "correlationID"); empty in this stand-in. */
    public java.util.Map<String, Object> getScopeDetails() {
        return java.util.Collections.emptyMap();
    }
}

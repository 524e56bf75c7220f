// Stand-in for the Ad Alliance Android ads SDK (io.adalliance.androidads), which the registry does not serve.
// Only what the app calls; it serves no ads: a banner slot reports "empty" to its listeners.
package io.adalliance.androidads.adslots;

public interface AdSlotListener {
    void onAdLoaded();

    void onAdFailedToLoad(String error);

    void onAdEmpty();

    void onAdOpened();

    /** The user clicked the banner. Never called by this stand-in. */
    default void onAdClicked() {
    }

    /** An opened ad was closed. Never called by this stand-in. */
    default void onAdClosed() {
    }
}

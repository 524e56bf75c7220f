// Stand-in for the Ad Alliance Android ads SDK (io.adalliance.androidads), which the registry does not serve.
// Only what the app calls; it serves no ads: a banner slot reports "empty" to its listeners.
package io.adalliance.androidads.adslots;

public enum AdSizeGroup {
    RECTANGLE, LEADERBOARD, TWO_TO_ONE, THREE_TO_ONE, MOBILE_HALFPAGEAD, DESKTOP_BILLBOARD, BILLBOARD
}

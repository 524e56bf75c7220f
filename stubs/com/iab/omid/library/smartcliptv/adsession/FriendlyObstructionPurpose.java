// Stand-in for the OM SDK build bundled with the Zenvotor ad SDK (com.iab.omid.library.smartcliptv):
// the purposes of a friendly obstruction.
package com.iab.omid.library.smartcliptv.adsession;

public enum FriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }

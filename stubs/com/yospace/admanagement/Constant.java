// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// its constants.
package com.yospace.admanagement;

public final class Constant {
    private Constant() {}

    public static final String USER_AGENT = "YospaceStandIn";

    public static String getLogTag() { return "Yospace"; }
}

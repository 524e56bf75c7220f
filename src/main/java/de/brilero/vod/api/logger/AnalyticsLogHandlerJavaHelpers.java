/*
 * Holds fake-door content action labels; getValue returns each constant's exact string, e.g.
 * BACK_BUTTON yields "Back Button".
 */
package de.brilero.vod.api.logger;

public class AnalyticsLogHandlerJavaHelpers {
    public enum FakeDoorContentActionType {
        OPEN("open"),
        CLOSE("close"),
        OK("ok"),
        JA("ja"),
        NEIN("nein"),
        BACK_BUTTON("Back Button");
        private final String value;
        FakeDoorContentActionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}

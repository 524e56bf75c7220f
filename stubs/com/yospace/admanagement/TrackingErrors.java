// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// tracking errors.
package com.yospace.admanagement;

public class TrackingErrors {
    public static class Error {
        private final int errorCode;

        public Error(int errorCode) { this.errorCode = errorCode; }

        public int getErrorCode() { return errorCode; }

        public String toJsonString() { return "{\"errorCode\":" + errorCode + "}"; }

        @Override
        public String toString() { return "TrackingError(" + errorCode + ")"; }
    }
}

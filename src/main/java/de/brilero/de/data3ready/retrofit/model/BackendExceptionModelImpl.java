/*
 * Gson-mapped error body that exposes a nested err object through the BackendExceptionModel
 * getters. Every error getter returns null, or an empty array for the stack, when err is absent.
 * The status is fixed at -1 and there is never a user message.
 */
package de.brilero.de.data3ready.retrofit.model;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.generic.exception.BackendExceptionModel;

public class BackendExceptionModelImpl implements BackendExceptionModel {

    @Override
    public int getStatus() {
        return -1;
    }

    @Override
    public String getUserMessage() {
        return null;
    }

    @Override
    public String getErrorMessage() {
        return err == null ? null : err.msg;
    }

    @Override
    public String getErrorCode() {
        return err == null ? null : err.code;
    }

    @Override
    public String[] getStackTrace() {
        // Wraps the single stack string in a one-element array, and an absent err yields an empty
        // array rather than null.
        return err == null ? new String[0] : new String[]{err.stack};
    }

    @Override
    public boolean isTokenError() {
        // A token error is recognised only by the exact, case-sensitive code string TOKEN_ERROR.
        return err != null && err.code != null && ErrorCodes.TOKEN_ERROR.equals(err.code);
    }

    @SerializedName("transaction_id")
    private String transactionId;
    @SerializedName("err")
    private Error err;
    @SerializedName("data")
    private String data;
    @SerializedName("success")
    private boolean success;
    @SerializedName("servertime")
    private String serverTime;

    @Override
    public String getTransactionId() {
        return transactionId;
    }

    private static class Error {
        @SerializedName("code")
        private String code;

        @SerializedName("msg")
        private String msg;

        @SerializedName("stack")
        private String stack;
    }

    private interface ErrorCodes {
        String TOKEN_ERROR = "TOKEN_ERROR";

    }


}

/*
 * Maps the config endpoint's JSON response envelope: transaction_id, success, err, data and
 * servertime fill protected fields, which are read through plain getters, with the configuration
 * itself under data.
 */
package de.brilero.de.data3ready.config.model;

import com.google.gson.annotations.SerializedName;

public class ConfigResponseThreeReady {
    @SerializedName("transaction_id")
    protected String mTransactionId;

    @SerializedName("success")
    protected boolean mSuccess;

    /**
     * Declared as Object, so Gson fills it with whatever generic structure the err value has, or
     * leaves it null.
     */
    @SerializedName("err")
    protected Object mError;

    @SerializedName("data")
    protected ConfigThreeReady mConfig;

    @SerializedName("servertime")
    protected long mServerTime;

    public String getTransactionId() {
        return mTransactionId;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public Object getError() {
        return mError;
    }

    public ConfigThreeReady getConfig() {
        return mConfig;
    }

    public long getServerTime() {
        return mServerTime;
    }
}

/*
 * Generic envelope that Gson fills from the keys data, err, transaction_id, servertime and
 * success. Gson binds data to T only when given the full parameterized type.
 */
package de.brilero.de.data3ready.generic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseModel<T> {

    @SerializedName("data")
    @Expose
    private T mData;
    @SerializedName("err")
    @Expose
    private Object mErr;
    @SerializedName("transaction_id")
    @Expose
    private String mTransactionId;
    @SerializedName("servertime")
    @Expose
    private Long mServerTime;

    /**
     * A boxed Boolean, so it is null when the key is missing; it is also the only field with a
     * setter.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public T getData() {
        return mData;
    }

    public Object getErr() {
        return mErr;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public Long getServertime() {
        return mServerTime;
    }
}

/*
 * Generic Gson envelope that unwraps the payload found under the "data" key of a response.
 */
package de.brilero.de.data3ready.retrofit.model;

import com.google.gson.annotations.SerializedName;

public class ResponseThreeReady<T> {
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}

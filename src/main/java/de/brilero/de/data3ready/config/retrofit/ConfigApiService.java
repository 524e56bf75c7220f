/*
 * Retrofit declaration of the page-config request; both calls hit the same endpoint, and the
 * preview one adds a timestamp query parameter.
 */
package de.brilero.de.data3ready.config.retrofit;

import de.brilero.de.data3ready.config.model.ConfigResponseThreeReady;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigApiService {

    @GET("<page_config>")
    Call<ConfigResponseThreeReady> getConfig();

    @GET("<page_config>")
    Call<ConfigResponseThreeReady> configForPreviewMode(@Query("timestamp") long timestamp);

}

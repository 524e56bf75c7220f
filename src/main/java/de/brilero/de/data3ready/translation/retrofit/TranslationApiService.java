package de.brilero.de.data3ready.translation.retrofit;

import de.brilero.de.data3ready.translation.TranslationsThreeReady;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Definition of the 3Ready based translations api service
 */
public interface TranslationApiService {

    /**
     * The full url is given per call and resolved against the Retrofit base url.
     */
    @GET
    Call<TranslationsThreeReady> getTranslations(@Url String url);
}

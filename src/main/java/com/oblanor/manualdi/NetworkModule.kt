/*
 * Builds the HTTP stack on demand: Retrofit pulls in a configured OkHttpClient and a Gson with
 * custom deserializers, all three held in resettable lazies registered with one manager. Reading
 * retrofit first therefore creates the client and Gson too. This Gson differs from
 * DatabaseModule.gson, which has no custom adapters. resetLazies resets the shared manager.
 */
package com.oblanor.manualdi

import android.content.pm.ApplicationInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oblanor.android_sdk_web.core.delegate.ResettableLazyManager
import com.oblanor.android_sdk_web.core.delegate.resettableLazy
import com.oblanor.android_sdk_web.data.models.deployment.DeploymentModel
import com.oblanor.android_sdk_web.data.network.deserializer.DeploymentResponseDeserializer
import com.oblanor.android_sdk_web.data.network.deserializer.FormResponseDeserializer
import com.oblanor.android_sdk_web.data.network.source.FormResponseEvent
import com.oblanor.data.OblanorInterceptor
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal object NetworkModule {

    internal val resettableLazyManager = ResettableLazyManager()

    private fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    private val gson: Gson by resettableLazy(resettableLazyManager) {
        provideCustomGsonBuilder()
    }

    private val okHttpClient: OkHttpClient by resettableLazy(resettableLazyManager) {
        provideHttpClient()
    }

    /**
     * Reads okHttpClient and gson through their delegates, so the first read of retrofit also
     * builds whichever of the two does not exist yet.
     */
    val retrofit: Retrofit by resettableLazy(resettableLazyManager) {
        provideRetrofit(okHttpClient, provideGsonConverterFactory(gson))
    }

    private fun provideRetrofit(
        client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit =
        Retrofit.Builder()
            .addConverterFactory(gsonConverterFactory)
            .client(client)
            .baseUrl("http://localhost") // placeholder base URL
            .build()

    private fun provideHttpClient(): OkHttpClient {
        // In debuggable builds, BODY logs headers and full request and response bodies.
        val logger = HttpLoggingInterceptor().apply {
            // The isInitialised check comes first because reading the lateinit application before
            // initializeDI would throw; with no application set, logging stays NONE. Example:
            // flags with the FLAG_DEBUGGABLE bit set give a nonzero AND result, so BODY is chosen.
            this.level = if (LibraryModule.isInitialised() &&
                LibraryModule.application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            ) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

        // Interceptors run in the order they are added. The logger therefore sees each request
        // before OblanorInterceptor handles it. Connect, read and write are each limited to 30
        // seconds.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(logger)
            .addInterceptor(OblanorInterceptor())
            .build()
    }

    /**
     * The two registered deserializers take over parsing of DeploymentModel and FormResponseEvent
     * from Gson's default reflection, and setLenient lets relaxed JSON such as unquoted names or
     * single-quoted strings through.
     */
    private fun provideCustomGsonBuilder(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(DeploymentModel::class.java, DeploymentResponseDeserializer())
            .registerTypeAdapter(FormResponseEvent::class.java, FormResponseDeserializer())
            .setLenient()
            .create()
    }

    suspend fun resetLazies() = coroutineScope {
        resettableLazyManager.reset()
    }
}

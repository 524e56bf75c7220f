/*
 * Four names, one per Gson, OkHttp, Retrofit and converter type.
 */
package com.oblanor.data.di

internal enum class DataModuleModifier {
    Gson,
    OkHttpClient,
    Retrofit,
    GsonConverterFactory
}

/*
 * Null-tolerant JSONObject readers that return a default instead of throwing when the object is
 * null, the key is missing or the type is wrong. The default is null, an empty string, false, 0 or
 * a caller-given fallback. Each reader also has a plain top-level twin that takes the object as
 * its first argument and delegates to the extension form.
 */
package com.oblanor.domain.extensions

import com.google.gson.Gson

import org.json.JSONObject

fun JSONObject?.getStringSafeOrNull(stringName: String): String? {
    this ?: return null
    return try {
        getString(stringName)
    } catch (e: Exception) {
        null
    }
}

fun JSONObject?.getStringSafeOrEmpty(stringName: String): String {
    this ?: return ""
    try {
        // Try to get as boolean first to fail fast, otherwise getString sets value to "true" and "false"
        getBoolean(stringName)
        // Any value that getBoolean accepts, such as {"a": true}, yields "" rather than "true".
        return ""
    } catch (e: Exception) {
    }
    return try {
        getString(stringName).trim()
    } catch (e: Exception) {
        ""
    }
}

fun JSONObject?.getJsonObjectSafe(objectName: String): JSONObject? {
    this ?: return null
    return try {
        getJSONObject(objectName)
    } catch (e: Exception) {
        null
    }
}

/**
 * Unlike the one-argument form, a missing or non-object value yields the caller's fallback instead
 * of null.
 */
fun JSONObject.getJsonObjectSafe(name: String, fallbackJSONObject: JSONObject?): JSONObject? {
    return try {
        getJSONObject(name)
    } catch (e: Exception) {
        fallbackJSONObject
    }
}

fun JSONObject?.getBooleanSafe(booleanName: String): Boolean {
    this ?: return false
    return try {
        getBoolean(booleanName)
    } catch (e: Exception) {
        false
    }
}

fun JSONObject?.getIntegerSafe(name: String): Int {
    // optInt gives 0 for a missing key or a non-numeric value, and a null object also gives 0.
    return this?.optInt(name, 0) ?: 0
}

fun <T> JSONObject?.toGson(clazz: Class<T>): T {
    return Gson().fromJson(this.toString(), clazz)
}

// The same lookups in the plain form ComponentBuilderImpl calls them in, with the object first.
@JvmName("getStringSafeOrNullOf")
fun getStringSafeOrNull(json: JSONObject?, stringName: String): String? = json.getStringSafeOrNull(stringName)

/**
 * The distinct JvmName avoids a clash with the extension above, which compiles to the same
 * (JSONObject, String) signature.
 */
@JvmName("getStringSafeOrEmptyOf")
fun getStringSafeOrEmpty(json: JSONObject?, stringName: String): String = json.getStringSafeOrEmpty(stringName)

@JvmName("getJsonObjectSafeOf")
fun getJsonObjectSafe(json: JSONObject?, objectName: String): JSONObject? = json.getJsonObjectSafe(objectName)

@JvmName("getJsonObjectSafeOf")
fun getJsonObjectSafe(json: JSONObject?, name: String, fallbackJSONObject: JSONObject?): JSONObject? {
    // A null object goes straight to the fallback, because the extension form needs a non-null
    // receiver.
    json ?: return fallbackJSONObject
    return json.getJsonObjectSafe(name, fallbackJSONObject)
}

@JvmName("getBooleanSafeOf")
fun getBooleanSafe(json: JSONObject?, booleanName: String): Boolean = json.getBooleanSafe(booleanName)

@JvmName("getIntegerSafeOf")
fun getIntegerSafe(json: JSONObject?, name: String): Int = json.getIntegerSafe(name)

@JvmName("toGsonOf")
fun <T> toGson(json: JSONObject?, clazz: Class<T>): T = json.toGson(clazz)

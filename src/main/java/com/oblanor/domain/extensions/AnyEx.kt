package com.oblanor.domain.extensions

import com.google.gson.Gson

import org.json.JSONObject

fun Any?.toJson(): JSONObject {
    // Null gives an empty object; Gson output that isn't an object makes JSONObject throw.
    this ?: return JSONObject()
    return JSONObject(Gson().toJson(this))
}

// The plain form ComponentBuilderImpl calls it in.
@JvmName("toJsonOf")
fun toJson(value: Any?): JSONObject = value.toJson()

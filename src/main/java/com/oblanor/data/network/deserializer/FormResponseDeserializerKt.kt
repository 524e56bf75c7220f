@file:JvmName("FormResponseDeserializerKt")

package com.oblanor.data.network.deserializer

/**
 * Tag string that identifies this source file.
 */
private const val TAG = "FormResponseDeserializer.kt"

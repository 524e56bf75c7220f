/*
 * Closed set of two singleton cases, allowing exhaustive when-matching.
 */
package com.oblanor.android_sdk_web.core.ex

internal sealed interface  ViewTypeMeasuringEvent {
    object Root : ViewTypeMeasuringEvent
    object NestedScrollView : ViewTypeMeasuringEvent
}

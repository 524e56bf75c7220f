/*
 * Selects how setOnWindowInsetsListener looks up the scroll view.
 */
package com.oblanor.presentation.utils.ex

sealed interface ViewTypeMeasuringEvent {

    data object NestedScrollView: ViewTypeMeasuringEvent

    data object Root: ViewTypeMeasuringEvent

}

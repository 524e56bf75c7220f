/*
 * Holds an event name and its properties, nested inside a metrics record.
 */
package com.oblanor.data.models.metrics

data class DextraModel(
  val eventName: String?,
  val eventProps: EventPropsModel?
)

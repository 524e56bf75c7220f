/*
 * Orders Elements by index converted with toInt, nulls first; any non-Elements argument throws
 * ClassCastException.
 */
package com.oblanor.android_sdk_web.domain.usecase

import com.oblanor.android_sdk_web.data.models.Elements

class GetFormDataFromLocalDatabaseProvideCheckBoxLayoutPropertiesIndexComparator1<T> : Comparator<Any> {
    override fun compare(first: Any, second: Any): Int = compareValues((first as Elements).index?.toInt(), (second as Elements).index?.toInt())
}

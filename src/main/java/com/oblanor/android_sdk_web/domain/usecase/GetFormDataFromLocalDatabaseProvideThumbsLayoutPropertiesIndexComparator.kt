/*
 * Orders Elements by their raw index values, nulls first; non-Elements arguments throw
 * ClassCastException.
 */
package com.oblanor.android_sdk_web.domain.usecase

import com.oblanor.android_sdk_web.data.models.Elements

class GetFormDataFromLocalDatabaseProvideThumbsLayoutPropertiesIndexComparator<T> : Comparator<Any> {
    override fun compare(first: Any, second: Any): Int = compareValues((first as Elements).index, (second as Elements).index)
}

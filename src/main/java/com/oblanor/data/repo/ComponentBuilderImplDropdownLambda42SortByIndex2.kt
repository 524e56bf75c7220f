/*
 * Element comparator ranking by index?.toInt(), ascending, where compareValues puts a null index
 * first.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplDropdownLambda42SortByIndex2<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index?.toInt(), (b as Element).index?.toInt())
}

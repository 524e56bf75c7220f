/*
 * Ascending Element comparator on index?.toInt(); anything other than an Element throws
 * ClassCastException.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplDropdownLambda47SortByIndex2<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index?.toInt(), (b as Element).index?.toInt())
}

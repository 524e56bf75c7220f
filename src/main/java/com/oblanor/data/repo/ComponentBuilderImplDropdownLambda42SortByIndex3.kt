/*
 * Casts both arguments to Element, then orders by integer index with null before numbers.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplDropdownLambda42SortByIndex3<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index?.toInt(), (b as Element).index?.toInt())
}

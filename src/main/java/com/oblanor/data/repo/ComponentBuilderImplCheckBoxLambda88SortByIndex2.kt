/*
 * Ranks Element items by index converted to Int, ascending, a missing index sorting earliest.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplCheckBoxLambda88SortByIndex2<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index?.toInt(), (b as Element).index?.toInt())
}

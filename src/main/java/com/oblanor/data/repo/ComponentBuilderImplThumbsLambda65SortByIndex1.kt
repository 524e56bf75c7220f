/*
 * Sorts Element items by raw index via compareValues, ascending, any null index first.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplThumbsLambda65SortByIndex1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index, (b as Element).index)
}

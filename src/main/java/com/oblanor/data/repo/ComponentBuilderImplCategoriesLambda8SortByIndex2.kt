/*
 * Sorts Element items ascending by index?.toInt(), so ints 2 and 10 give 2 before 10.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplCategoriesLambda8SortByIndex2<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index?.toInt(), (b as Element).index?.toInt())
}

/*
 * Element comparator on the unconverted index, ascending; a null index sorts ahead of others.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplThumbsLambda68SortByIndex1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index, (b as Element).index)
}

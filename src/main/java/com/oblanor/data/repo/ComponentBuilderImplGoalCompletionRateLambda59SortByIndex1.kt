/*
 * Orders Element items by their raw index through compareValues, with any null sorting first.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplGoalCompletionRateLambda59SortByIndex1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index, (b as Element).index)
}

/*
 * Compares Element casts by index as stored, with no toInt() conversion; null sorts first.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplGoalCompletionRateLambda62SortByIndex1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index, (b as Element).index)
}

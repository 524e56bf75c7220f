/*
 * Casts both arguments to Element and orders them by index?.toInt(), ascending, null first.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplCheckBoxLambda93SortByIndex1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index?.toInt(), (b as Element).index?.toInt())
}

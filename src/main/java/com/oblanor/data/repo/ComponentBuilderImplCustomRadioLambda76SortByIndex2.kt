/*
 * Element comparator on index?.toInt(): equal ints return zero, and a null index sorts first.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplCustomRadioLambda76SortByIndex2<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index?.toInt(), (b as Element).index?.toInt())
}

/*
 * Orders Element items by integer index, lowest first, with a null index sorting first.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.submodels.Element

class ComponentBuilderImplCustomerEffortLambda53SortByIndex1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Element).index?.toInt(), (b as Element).index?.toInt())
}

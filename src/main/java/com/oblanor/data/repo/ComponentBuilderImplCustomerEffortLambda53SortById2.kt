/*
 * Ascending order of Values by id converted with toInt(); the cast fails on other types.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.form.submodels.Values

class ComponentBuilderImplCustomerEffortLambda53SortById2<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Values).id.toInt(), (b as Values).id.toInt())
}

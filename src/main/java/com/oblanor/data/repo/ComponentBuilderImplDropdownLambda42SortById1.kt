/*
 * Sorts Values ascending by id.toInt(); ids giving 7 and 3 put 3 first.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.form.submodels.Values

class ComponentBuilderImplDropdownLambda42SortById1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Values).id.toInt(), (b as Values).id.toInt())
}

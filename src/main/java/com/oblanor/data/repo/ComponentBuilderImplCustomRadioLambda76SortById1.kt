/*
 * Compares Values by id.toInt(), ascending; a non-Values argument fails the cast with
 * ClassCastException.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.form.submodels.Values

class ComponentBuilderImplCustomRadioLambda76SortById1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Values).id.toInt(), (b as Values).id.toInt())
}

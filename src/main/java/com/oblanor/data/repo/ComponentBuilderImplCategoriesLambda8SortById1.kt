/*
 * Orders Values by id converted with toInt(); any non-Values argument throws ClassCastException.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.form.submodels.Values

class ComponentBuilderImplCategoriesLambda8SortById1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Values).id.toInt(), (b as Values).id.toInt())
}

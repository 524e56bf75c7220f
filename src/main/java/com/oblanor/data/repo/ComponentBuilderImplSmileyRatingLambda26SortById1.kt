/*
 * Orders Values ascending by id converted with toInt(); non-Values arguments throw
 * ClassCastException.
 */
package com.oblanor.data.repo

import com.oblanor.domain.models.form.submodels.Values

class ComponentBuilderImplSmileyRatingLambda26SortById1<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int = compareValues((a as Values).id.toInt(), (b as Values).id.toInt())
}

/*
 * Outcome of building form data: either the standardized structures with their form parameters, or
 * the exception that stopped the build.
 */
package com.oblanor.domain.events

import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization

sealed class BuildFormDataResult {
    data class Built(
        val data: List<FormNomenclatureStandardization.FormDataStructure>,
        val formParameters: FormNomenclatureStandardization.FormParameters
    ): BuildFormDataResult()

    data class BuildingError(val exception: Exception): BuildFormDataResult()
}

package com.oblanor.core.presentation.ui.viewcomponents.componentsmodel

/**
 * A data class used to provide model for each view for visually select objects
 *
 * @property layoutID The viewID of the layout
 * @property indexesList A string indexes list
 * @property labelsList A string labels list
 * @property numericOrIndexRating The numeric or index rating selection
 * @property textRating The text rating selection
 * @property isSelectionRequiredAndItsEmptyOrNull Flag to distinguish whether the current layout
 * requires a selection and if options list is empty or Null
 * @property isOptionExtraSelected Flag to distinguish whether the extra option was selected
 * @property singleInput The extra option input
 * @property isSingleSelectionView Flag to distinguish whether the view is single selection type
 * @property isNumericType Flag to distinguish whether the view is numeric type
 * @property contactData Contact data model
 * @property screenShotData Screenshot data model
 */
data class ViewComponentModel(
    val layoutID: String,
    val indexesList: List<String>?,
    val labelsList: List<String>?,
    val numericOrIndexRating: String?,
    val textRating: String?,
    val isSelectionRequiredAndItsEmptyOrNull: Boolean,
    val isOptionExtraSelected: Boolean = false,
    val singleInput: String? = null,
    val isSingleSelectionView: Boolean = false,
    val isNumericType: Boolean = false,
    val contactData: ContactData? = null,
    val screenShotData: ScreenShotData? = null
)

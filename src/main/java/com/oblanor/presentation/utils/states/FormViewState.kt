package com.oblanor.presentation.utils.states

import com.oblanor.domain.models.post.Feedback

/**
 * Data class representing the state of a form in Oblanor.
 * This class is used to store and share the form's state across UI components.
 *
 * Properties:
 * @property isLoading: Indicates whether the UI is in a loading state.
 * @property success: Indicates if the operation was a success.
 * @property error: Indicates if an error occurred during the operation.
 * @property formSentAndShouldClose: Indicates if the form has been sent and should be closed.
 * @property feedback: An optional feedback object representing the form's data.
 * @property addPage: Indicates if a new page should be added to the form.
 * @property restPage: Indicates if the form should reset to its initial state.
 * @property showExitPage: Indicates if the form should show the exit page.
 * @property isLoadingAndSubNavigationHidden: Indicates if the loading state is active and the sub-navigation is hidden.
 * @property closeForm: Indicates if the form should be closed.
 * @property exception: An optional exception that occurred during the operation.
 */
data class FormViewState(
    val isLoading: Boolean = false,
    val success: Boolean = false,
    val error: Boolean = false,
    val formSentAndShouldClose: Boolean = false,
    val feedback: Feedback? = null,
    val addPage: Boolean = false,
    val restPage: Boolean = false,
    val showExitPage: Boolean = false,
    val isLoadingAndSubNavigationHidden: Boolean = false,
    val closeForm: Boolean = false,
    val exception: Exception? = null
)

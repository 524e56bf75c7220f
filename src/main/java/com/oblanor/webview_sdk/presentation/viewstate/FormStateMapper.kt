/*
 * Converts domain form states and their reasons into the matching UI types, one case to one case,
 * converting the nested feedback, redirect info and reason as well. Both when blocks are used as
 * values, so each must be exhaustive, and a new domain case will not compile until it is mapped
 * here.
 */
@file:JvmName("FormStateKt")

package com.oblanor.webview_sdk.presentation.viewstate

import com.oblanor.domain.events.Reason as DomainReason
import com.oblanor.domain.formstates.FormState as DomainFormState

fun DomainFormState.mapToUiLayer(): FormState = when (this) {
    is DomainFormState.Loading -> FormState.Loading(isLoading)
    is DomainFormState.FormOpened -> FormState.FormOpened
    is DomainFormState.FormSent -> FormState.FormSent(feedback?.toUi())
    is DomainFormState.FormCanceled -> FormState.FormCanceled
    is DomainFormState.FormClosed -> FormState.FormClosed
    is DomainFormState.Error -> FormState.Error(message, hasErrors)
    is DomainFormState.HasNotBeenShown -> FormState.HasNotBeenShown(reason.mapReasonToUiReason())
    is DomainFormState.Redirected -> FormState.Redirected(redirectInfo?.toUi())
}

fun DomainReason.mapReasonToUiReason(): Reason = when (this) {
    DomainReason.DoesNotMatchesProactiveRules -> Reason.DoesNotMatchesProactiveRules
    is DomainReason.ErrorWhileFetchingForm -> Reason.ErrorWhileFetchingForm(exception)
    DomainReason.EventDoesNotExist -> Reason.EventDoesNotExist
    DomainReason.FormDoesNotExist -> Reason.FormDoesNotExist
}

/*
 * Holds event, form, trigger and URL strings; only redirectInfoError may be null.
 */
package com.oblanor.domain.models.post

data class RedirectInfo(
    val event: String,
    val formKey: String,
    val formName: String,
    val triggerMethod: String,
    val url: String,
    val redirectInfoError: String?
)

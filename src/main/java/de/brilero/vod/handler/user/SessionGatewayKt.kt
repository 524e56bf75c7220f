/*
 * Declares one top-level string constant, which Java reads from the SessionGatewayKt class.
 */
@file:JvmName("SessionGatewayKt")

package de.brilero.vod.handler.user

const val REFRESH_SUBSCRIPTION_TAG = "HANDLE_TOKEN_CHECK"

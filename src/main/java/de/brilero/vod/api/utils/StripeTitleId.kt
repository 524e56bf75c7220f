/*
 * Holds the fixed title keys of the continue-watching and watch-again stripes.
 */
package de.brilero.vod.api.utils

const val CONTINUE_WATCHING_STRIPE_TITLE = "module-stripe-continue-watching"
const val WATCH_AGAIN_STRIPE_TITLE = "module-stripe-watch-again"

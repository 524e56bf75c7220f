/*
 * Marker type with no members, extended by the shown handlers, proxies and config types.
 */
package de.brilero.vod.api.component

interface Component

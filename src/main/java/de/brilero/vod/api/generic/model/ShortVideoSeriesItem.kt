/*
 * Marks a content item as a short-video series without adding members.
 */
package de.brilero.vod.api.generic.model

interface ShortVideoSeriesItem : ContentItem

package de.brilero.vod.api.generic.model

/**
 * Short video item type.
 */
interface ShortVideoItem : ContentItem

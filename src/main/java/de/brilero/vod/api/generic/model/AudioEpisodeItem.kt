/*
 * Combines the AudioAssetItem marker with EpisodeItem, so an audio episode carries every
 * ContentItem field plus episode numbering.
 */
package de.brilero.vod.api.generic.model

interface AudioEpisodeItem : AudioAssetItem, EpisodeItem

/*
 * Combines AudioAssetItem and ShortVideoEpisodeItem into one type, without adding any members of
 * its own.
 */
package de.brilero.de.data3ready.vod.model

import de.brilero.vod.api.generic.model.AudioAssetItem
import de.brilero.vod.api.generic.model.ShortVideoEpisodeItem

interface ShortAudioVideoEpisodeItem : AudioAssetItem, ShortVideoEpisodeItem

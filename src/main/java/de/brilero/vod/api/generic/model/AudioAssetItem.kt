package de.brilero.vod.api.generic.model

// Marker interface only
interface AudioAssetItem

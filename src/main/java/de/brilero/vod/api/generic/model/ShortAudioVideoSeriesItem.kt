/*
 * Declares an empty type with no members and no supertype.
 */
package de.brilero.vod.api.generic.model

interface ShortAudioVideoSeriesItem

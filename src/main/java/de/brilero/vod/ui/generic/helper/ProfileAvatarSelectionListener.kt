/*
 * Marker interface with no members, so implementing it requires no methods.
 */
package de.brilero.vod.ui.generic.helper

interface ProfileAvatarSelectionListener

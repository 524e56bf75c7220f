/*
 * Declares an empty marker interface with no members, for gallery dots.
 */
package de.brilero.vod.ui.generic.view.gallerydots

interface AnimationListener

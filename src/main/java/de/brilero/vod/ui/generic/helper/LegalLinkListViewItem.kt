/*
 * One legal link row: the title it shows and the action its tap runs.
 */
package de.brilero.vod.ui.generic.helper

data class LegalLinkListViewItem (
    val title: String,
    val clickAction: () -> Unit
)

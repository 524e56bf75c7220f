/*
 * Display model for the create-profile entry. equals and hashCode ignore toggolino, so every
 * instance equals every other one and all share one hash.
 */
package de.brilero.vod.ui.tabs

class CreateProfileDisplayModel(private val toggolino: Boolean) : ProfileDataDisplayModel {
    override fun equals(other: Any?) = other is CreateProfileDisplayModel
    override fun hashCode() = CreateProfileDisplayModel::class.java.hashCode()
}

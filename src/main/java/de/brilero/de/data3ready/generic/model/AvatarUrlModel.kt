/*
 * Holds a single string value, kept in the field named model.
 */
package de.brilero.de.data3ready.generic.model

data class AvatarUrlModel(val model: String)

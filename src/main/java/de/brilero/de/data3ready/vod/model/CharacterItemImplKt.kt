/*
 * Holds the children map key whose first item supplies the lottery id.
 */
@file:JvmName("CharacterItemImplKt")

package de.brilero.de.data3ready.vod.model

const val CHILDREN_LOTTERIES = "Lotteries"

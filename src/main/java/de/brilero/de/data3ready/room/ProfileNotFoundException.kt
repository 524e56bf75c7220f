/*
 * Unchecked exception whose message is always the fixed text Profile Not Found.
 */
package de.brilero.de.data3ready.room

class ProfileNotFoundException : RuntimeException("Profile Not Found")

/*
 * Two replaceable, nullable mutable sets of string ids: likes and dislikes.
 */
package de.brilero.vod.api.generic.model.profile

interface ProfilePreferences {
    var likes: MutableSet<String>?
    var dislikes: MutableSet<String>?
}

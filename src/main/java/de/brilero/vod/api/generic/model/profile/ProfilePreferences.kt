package de.brilero.vod.api.generic.model.profile

interface ProfilePreferences {
    /**
     * Sets, so an id added twice is stored once.
     */
    var likes: Set<String>
    var dislikes: Set<String>
}

/*
 * Component contract that checks a name either as an Rx Single or as a blocking call that may
 * throw IOException.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.component.Component

import io.reactivex.Single

import java.io.IOException

interface CensorUsernameHandler : Component {
    fun validateNameRx(name: String): Single<Boolean>
    @Throws(IOException::class)
    fun validateName(name: String): Boolean
}

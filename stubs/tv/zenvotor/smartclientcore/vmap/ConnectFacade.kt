// Stand-in for the Zenvotor smartclientcore ad SDK (VMAP client): connects a facade to the web
// view core. The stand-in loads no VMAP and resumes the caller with an empty instance.
package tv.zenvotor.smartclientcore.vmap

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.vmap.interfaces.VMAPInstanceInterface

internal fun connectFacade(continuation: Continuation<VMAPInstanceInterface>, facade: FacadeBase) {
    continuation.resume(object : VMAPInstanceInterface {})
}

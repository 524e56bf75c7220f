/*
 * Turns Android network callbacks into a shared Boolean flow that says whether any tracked network
 * reports a connection. The callbackFlow producer runs once, on first collection. It wires the
 * callback lambdas, registers the request, seeds state from the active network and emits. Each
 * callback updates a map keyed by network hash code and sends whether any entry is true. Output is
 * debounced by 500 ms, deduplicated, and shared with a replay of one, so later collectors get the
 * latest value at once. Because sharing is lazy, the callback is unregistered only when the
 * sharing scope is cancelled.
 */
package de.cyletra.vp2gen.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import de.cyletra.vp2gen.interfaces.PlayerConnectivityStateProvider
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

internal class PlayerConnectivityStateController(
    private val context: Context,
    networkRequestBuilder: NetworkRequest.Builder,
    networkCallback: NetworkCallbackWrapper,
    coroutineScope: CoroutineScope
) : PlayerConnectivityStateProvider {

    private val connectivityManager: ConnectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    private val networkConnectedWrapper: NetworkConnectedWrapper by lazy {
        NetworkConnectedWrapper(connectivityManager)
    }

    /**
     * The returned [Flow] is a shared flow, meaning that:
     * - it is a flow created using a producer
     * - it keeps its latest value and emits it as soon as a new collector is interested
     */
    private val connectedFlow = callbackFlow<Boolean> {
        // Per-network state means losing one network does not report offline while another is
        // still up. For example, with A=true and B=false the result is true; once A is lost only B
        // remains, so the result becomes false.
        val trackedNetworks = ConcurrentHashMap<Int, Boolean>()

        // We use the hashcode from a network as identifiable information
        networkCallback.onAvailable = { network ->
            trackedNetworks[network.hashCode()] = isConnected(network)
            updateChannel(trackedNetworks)
        }
        networkCallback.onLost = { network ->
            trackedNetworks.remove(network.hashCode())
            updateChannel(trackedNetworks)
        }
        // The capabilities argument is ignored, and the state is read again through the wrapper
        // instead.
        networkCallback.onCapabilitiesChanged = { network, _ ->
            trackedNetworks[network.hashCode()] = isConnected(network)
            updateChannel(trackedNetworks)
        }

        // Only networks with validated internet access are tracked
        networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // These capabilities are added to the injected builder itself, so the builder handed in
        // ends up mutated.
        networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        // Registration happens before the active network is seeded. If the active network is also
        // reported by onAvailable, the same hash-code key is simply overwritten.
        connectivityManager.registerNetworkCallback(networkRequestBuilder.build(), networkCallback)

        // If there is no active network, the map stays empty and the send below emits false, so
        // collectors still receive an initial value.
        connectivityManager.activeNetwork?.let { network ->
            trackedNetworks[network.hashCode()] = isConnected(network)
        }
        updateChannel(trackedNetworks)

        // Keeps the producer alive for as long as the sharing coroutine runs.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }.debounce(NETWORK_STATE_DEBOUNCE_DELAY_IN_MILLIS)
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.Lazily, replay = 1)

    override fun isConnected(): Flow<Boolean> {
        return connectedFlow
    }

    /**
     * Each update launches its own coroutine, so the callback thread never suspends on send. The
     * map is read when that coroutine runs, and the debounce keeps only the last value that
     * settles within the delay.
     */
    private fun ProducerScope<Boolean>.updateChannel(trackedNetworks: ConcurrentHashMap<Int, Boolean>) {
        launch {
            if (trackedNetworks.isNotEmpty()) {
                send(trackedNetworks.any { it.value })
            } else {
                send(false)
            }
        }
    }

    private fun isConnected(network: Network): Boolean {
        return networkConnectedWrapper.isConnected(network)
    }

    companion object {
        private const val NETWORK_STATE_DEBOUNCE_DELAY_IN_MILLIS = 500L
    }
}

/*
 * Decides internet availability by pinging an address once on a background HandlerThread, falling
 * back to ConnectivityManager when the ping fails. forceInternetCheck cancels any queued run,
 * marks the check as forced and posts internetCheckRunnable with no delay. The runnable checks,
 * reports changed or forced results through onStateChanged, and while offline re-posts itself 30
 * seconds later with the same callback. The stored availability starts as true and changes only in
 * onStateChanged, which then notifies listeners through the base class.
 */
package de.brilero.vod.api.generic.receiver.internet

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.HandlerThread

import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.Log

import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class InternetStateReceiverImp(context: Context) : InternetStateReceiver() {

    private val recheckIntervalMillis = TimeUnit.SECONDS.toMillis(30) // 30 sec
    /**
     * Set by forceInternetCheck so that the next run reports even an unchanged result; cleared
     * after each run, and written on the caller's thread but read on the handler thread.
     */
    private var isForceInternetCheck = false
    private val isCheckInProgress = AtomicBoolean(false)

    /**
     * Starts as true, so an unforced first run reports a change only if it finds no connection.
     */
    private val _isInternetAvailable = AtomicBoolean(true)

    /**
     * A pingAddress, if set, is the only target. On an emulator the host address is tried first,
     * then PING_IP. Each attempt falls back to ConnectivityManager on its own, so an emulator
     * whose host ping fails but whose connectivity check passes returns true without pinging
     * PING_IP.
     */
    override fun checkInternetConnection(): Boolean {
        // A configured ping address (tests and local runs: this machine) replaces both targets.
        pingAddress?.let { return checkInternetConnection(it) }
        if (DeviceUtils.isEmulator() && checkInternetConnection(EMULATOR_PING_IP)) {
            return true
        }
        return checkInternetConnection(PING_IP)
    }

    override val isInternetAvailable: Boolean
        get() = _isInternetAvailable.get()


    /**
     * Callback of the latest trigger; the runnable calls it after every run, including delayed
     * re-checks.
     */
    private var callback: InternetCheckCallback? = null

    /**
     * Runs on the handler thread. Example: an emulator with a failed ping and no network still
     * gets available = true, so no re-check is queued.
     */
    private val internetCheckRunnable = Runnable {
        isCheckInProgress.getAndSet(true) // check in progress

        val internetAvailable = checkInternetConnection()

        val isEmulator = DeviceUtils.isEmulator()

        // Emulators are always treated as online
        val available = isEmulator || internetAvailable

        // Example: stored true, result false, not forced: onStateChanged(false) stores false and
        // notifies listeners; a second false result then stays silent.
        if (available != isInternetAvailable || isForceInternetCheck) {
            onStateChanged(available)
        }
        isForceInternetCheck = false

        // Once online, any pending re-check is dropped. While offline, a delayed re-check is queued.
        if (available) cancelInternetCheck() else triggerInternetCheck(true, callback)

        isCheckInProgress.getAndSet(false) // check done
        // Called after the flag is cleared and any re-check is queued, on the handler thread
        // rather than the main thread.
        callback?.onInternetCheckFinished(available)
    }

    private fun cancelInternetCheck() {
        handler.removeCallbacks(internetCheckRunnable)
        isCheckInProgress.getAndSet(false) // check done
    }

    /**
     * Replaces the stored callback, removes any queued run and posts a fresh one, so at most one
     * run is waiting at a time.
     */
    private fun triggerInternetCheck(delayed: Boolean, callback: InternetCheckCallback?) {
        this.callback = callback
        handler.removeCallbacks(internetCheckRunnable)
        handler.postDelayed(internetCheckRunnable, if (delayed) recheckIntervalMillis else 0)
    }

    /**
     * Stores the new value before the base class posts to listeners, so isInternetAvailable
     * already returns it when they run.
     */
    override fun onStateChanged(available: Boolean) {
        Log.d(TAG, "Update internet availability state : $available")
        _isInternetAvailable.getAndSet((available))
        super.onStateChanged(available)
    }

    /**
     * Cancels first, then sets the flag, then posts with no delay, so the forced run takes the
     * place of any pending 30-second re-check.
     */
    override fun forceInternetCheck(callback: InternetCheckCallback?) {
        cancelInternetCheck()
        isForceInternetCheck = true
        triggerInternetCheck(false, callback)
    }

    // Pings the address once; falls back to the ConnectivityManager state if the ping fails
    private fun checkInternetConnection(pingAddress: String): Boolean {
        val runtime = Runtime.getRuntime()
        var process: Process? = null
        return try {
            Log.d(TAG, "Start ping $pingAddress")
            // Sends one echo request and waits up to 2 seconds for the reply.
            process = runtime.exec("/system/bin/ping -c 1 -W 2 $pingAddress")

            // Waits up to 8 seconds; if the process is still running, the result is false and the
            // ConnectivityManager check decides.
            val ping = process.waitFor(TIMEOUT_CHECK_INTERNET_CONNECTION, TimeUnit.SECONDS)
            // exitValue is read only after waitFor returned true, because it throws while the
            // process is still alive.
            val result = if (ping) process.exitValue() == 0 else false
            if (result) {
                true
            } else {
                val connectivityCheck = checkWithConnectivityManager()
                Log.d(TAG, "ConnectivityManager check: $connectivityCheck")
                connectivityCheck
            }
        } catch (e: InterruptedException) {
            Log.d(TAG, "Unable to ping server: $pingAddress", e)
            checkWithConnectivityManager()
        } catch (e: IOException) {
            Log.d(TAG, "Unable to ping server: $pingAddress", e)
            checkWithConnectivityManager()
        } finally {
            // Runs on every path, including a timeout where the ping process has not exited yet.
            process?.destroy()
        }
    }

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * True only when an active network exists and reports Wi-Fi, cellular or ethernet transport;
     * null network or capabilities give false.
     */
    private fun checkWithConnectivityManager(): Boolean {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(activeNetwork)
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    }

    private val handler: Handler

    /**
     * Every check runs on the looper of this dedicated thread, so the blocking ping never runs on
     * the thread that calls forceInternetCheck.
     */
    init {
        val ht = HandlerThread(HANDLER_THREAD_NAME)
        ht.start()
        handler = Handler(ht.looper)
    }

    companion object {
        private const val TIMEOUT_CHECK_INTERNET_CONNECTION = 8L //Sec
        private const val PING_IP = "8.8.8.8" //Inet4
        private const val EMULATOR_PING_IP = "10.0.2.2" // host loopback for emulator
        private const val HANDLER_THREAD_NAME = "InternetChecker"

        /** The system property that sets [pingAddress]. */
        const val PING_ADDRESS_PROPERTY = "brilero.ping.address"

        /**
         * The address to ping instead of PING_IP and EMULATOR_PING_IP; null keeps them. Read from
         * the system property [PING_ADDRESS_PROPERTY], which the test runs set to this machine.
         */
        @JvmStatic
        var pingAddress: String? = System.getProperty(PING_ADDRESS_PROPERTY)

        private val TAG = InternetStateReceiverImp::class.java.canonicalName!!
    }
}

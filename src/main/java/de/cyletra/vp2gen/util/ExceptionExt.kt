package de.cyletra.vp2gen.util

import android.media.MediaCodec
import android.os.Build
import com.google.android.exoplayer2.drm.DrmSession
import kotlin.reflect.KClass

/**
 * Check if the cause is a recoverable crypto exception or a DrmSessionException
 * caused by an IllegalArgumentException.
 */
fun Exception.causeIsRecoverableExoplayerException(): Boolean = causeIsRecoverableCryptoException() ||
  cause.asOrNull<DrmSession.DrmSessionException>()?.cause is IllegalArgumentException

/**
 * A cause that is not a CryptoException gives a null code, and null is in neither list, so the
 * result is false.
 */
fun Exception.causeIsRecoverableCryptoException(): Boolean = cause.asOrNull<MediaCodec.CryptoException>()?.errorCode in
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    listOf(
      MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION,
      MediaCodec.CryptoException.ERROR_INSUFFICIENT_SECURITY,
      MediaCodec.CryptoException.ERROR_UNSUPPORTED_OPERATION
    )
  } else {
    listOf(
      MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION,
      MediaCodec.CryptoException.ERROR_INSUFFICIENT_SECURITY,
      MediaCodec.CryptoException.ERROR_UNSUPPORTED_OPERATION
    )
  }

/**
 * Get first Exception of [exceptionType] from Exceptions SubCauses. Resulting Exception itself is included.
 * Returns null if no such SubCause is found within the recursion limit or it is not an Exception.
 *
 * @param exceptionType type of the searched Exception
 */
fun <T : Exception> Exception.getFirstSubCauseOfType(exceptionType: KClass<out T>): T? {
  // This bound also stops the walk on a cyclic cause chain.
  val maxCauseRecursion = 10
  var result: Throwable? = this
  var index = 0
  // Only this exception and its first nine causes are tested. Reaching ten hops returns null.
  while (result != null && !exceptionType.isInstance(result) && index < maxCauseRecursion) {
    result = result.cause
    index++
  }
  return if (index < maxCauseRecursion) { // Loop ended before reaching the recursion limit
    // The walk also ends on a null cause, which takes the null branch.
    when (result) {
      is Exception -> result as T?
      else -> null
    }
  } else {
    null
  }
}

/**
 * The first cause in the chain of this exception that is a [T], or null; see the form that takes
 * the type as a [KClass].
 */
inline fun <reified T : Exception> Exception.getFirstSubCauseOfType(): T? = getFirstSubCauseOfType(T::class)

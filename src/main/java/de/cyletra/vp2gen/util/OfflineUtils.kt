/*
 * Reports the free bytes on the data partition.
 */
package de.cyletra.vp2gen.util

import android.os.Environment
import android.os.StatFs

object OfflineUtils {
    fun getFreeSpace(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Available block count times block size, e.g. 4096 × 1000 = 4,096,000 bytes.
        return blockSize * availableBlocks
    }
}

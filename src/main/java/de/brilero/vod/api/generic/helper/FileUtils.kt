package de.brilero.vod.api.generic.helper

import android.content.Context
import de.brilero.vod.api.logger.Log
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * File utilities for reuse
 */
open class FileUtils {

    companion object {
        private val TAG = FileUtils::class.java.canonicalName

        /**
         * Delete file with name passed (if exists) in the app's private files directory
         *
         * @param fileName
         * File name
         * @return True if the file was successfully deleted, false otherwise.
         */
        fun deleteFile(fileName: String?, context: Context): Boolean {
            // A null name returns false without touching the filesystem, and a missing file also
            // returns false.
            val file = fileName?.let { File(context.filesDir, it) }
            return file?.delete() ?: false
        }

        /**
         * Open file with fileName in files folder and write given inputStream content in it.
         * @param inputStream
         * Input stream of specific entity
         * @param fileName
         * Name of file to use for writing the input stream in it
         * @throws IOException
         */
        @Throws(IOException::class)
        fun writeToFile(inputStream: InputStream, fileName: String?, context: Context) {
            if (fileName == null) {
                // A null name skips writing silently. The input stream is never closed here; the
                // caller owns it.
                return
            }
            val file = File(context.filesDir, fileName)
            // Truncates and overwrites any existing file of that name.
            val fos = FileOutputStream(file)
            try {
                // Copies in 10 * 1024 = 10240 byte chunks until read returns -1.
                val buffer = ByteArray(10 * 1024)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                }
                fos.flush()
            } finally {
                // Closes the output even if reading or writing throws, which can leave a partially
                // written file behind.
                closeSafe(fos)
            }
        }

        /**
         * Use this call whenever you want to close a stream in a finally block and you don't care about
         * exceptions that might be thrown when closing it
         *
         * @param closeable
         * Closeable will be closed
         */
        fun closeSafe(closeable: Closeable?) {
            if (closeable == null) return
            try {
                closeable.close()
            } catch (e: Exception) {
                // Close failures are only logged and never reach the caller.
                Log.e(TAG, "Failed to close closeable", e)
            }
        }
    }
}

/*
 * Picks the app-private directory for stored files, preferring the no-backup directory when
 * isNoBackupSupported allows it.
 */
package app.storage

import android.content.Context
import java.io.File

object StorageDirs {

    @JvmStatic
    fun getStorageDir(context: Context): File {
        return if (isNoBackupSupported()) {
            context.noBackupFilesDir
        } else {
            context.filesDir
        }
    }

    @JvmStatic
    fun isNoBackupSupported(): Boolean {
        // Returns true unconditionally, so getStorageDir returns noBackupFilesDir.
        return true
    }
}

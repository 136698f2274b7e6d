/*
 * Stores student photos as files in the app's private files directory and finds them again.
 * saveStudentPhoto decodes base64 text and writes it to the student's file.
 * getLocalStudentPhotoPath later returns that file's path only if the file exists. Both build the
 * location through photoFile, so a saved photo is always found under the same stid.
 */
package com.garlano.eimboxpremium.utils

import android.content.Context
import android.util.Base64
import java.io.File

/**
 * Student photos kept in app storage, one file per student: filesDir/student_photos/<stid>.jpg.
 */
object ImageUtils {

    private fun photoFile(context: Context, stid: String): File =
        File(File(context.filesDir, "student_photos"), "$stid.jpg")

    /**
     * The absolute path of the student's saved photo, or null when none has been saved.
     */
    fun getLocalStudentPhotoPath(context: Context, stid: String): String? {
        val file = photoFile(context, stid)
        return if (file.exists()) file.absolutePath else null
    }

    /**
     * Decodes a base64 photo (a "data:image/...;base64," prefix is allowed) into the student's file
     * and returns its path. Returns null for a missing or undecodable value, so callers keep the
     * original value.
     */
    fun saveStudentPhoto(context: Context, stid: String, base64Data: String?): String? {
        if (base64Data.isNullOrBlank()) return null
        return try {
            // When there is no "base64," marker, substringAfter returns the whole string, so bare
            // base64 is decoded as it is.
            val bytes = Base64.decode(base64Data.substringAfter("base64,"), Base64.DEFAULT)
            if (bytes.isEmpty()) return null
            val file = photoFile(context, stid)
            // mkdirs creates student_photos on the first save. writeBytes then replaces any
            // earlier photo of the same stid.
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            file.absolutePath
        } catch (e: Exception) {
            // Not base64 (for example a URL): nothing is written.
            null
        }
    }
}

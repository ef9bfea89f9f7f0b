/*
 * Converts photos between files, base64 JPEG text and bitmaps. Files are shrunk and recompressed
 * before encoding, and each direction returns null when the input cannot be read.
 */
package com.brarebex.losolivos.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File

object ImageUtils {

    /** La foto como JPEG de 1024 px de lado mayor, en base64; null si no se pudo leer. */
    fun fileToBase64(file: File): String? {
        val foto = BitmapFactory.decodeFile(file.path) ?: return null
        // The scale never exceeds 1, so small photos keep their size, while a 4000×3000 photo gets
        // 1024/4000 = 0.256 and becomes 1024×768.
        val escala = minOf(1f, 1024f / maxOf(foto.width, foto.height))
        val chica = Bitmap.createScaledBitmap(foto, (foto.width * escala).toInt().coerceAtLeast(1),
            (foto.height * escala).toInt().coerceAtLeast(1), true)
        val out = ByteArrayOutputStream()
        chica.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    fun base64ToBitmap(b64: String): Bitmap? = try {
        Base64.decode(b64, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    } catch (e: IllegalArgumentException) {
        null
    }
}

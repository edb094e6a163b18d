package com.bytedance.alink

import com.bytedance.applog.AppLog

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

object Compressor {
    /** Gzip when encrypt-and-compress is on, else the plain UTF-8 bytes. */
    fun compress(body: String): ByteArray {
        val bytes = body.toByteArray(Charsets.UTF_8)
        if (!AppLog.getEncryptAndCompress()) {
            return bytes
        }
        val out = ByteArrayOutputStream()
        // use closes the gzip stream, which writes its trailer. Reading out before the close would
        // give a truncated stream.
        GZIPOutputStream(out).use { it.write(bytes) }
        return out.toByteArray()
    }
}

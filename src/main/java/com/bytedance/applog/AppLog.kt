package com.bytedance.applog

/**
 * The app log settings the link client reads: whether request bodies are encrypted and compressed.
 */
object AppLog {
    /**
     * Volatile, so a change made on one thread is seen by requests on another. It starts as true,
     * so bodies are gzipped unless this is turned off.
     */
    @Volatile
    private var encryptAndCompress = true

    @JvmStatic
    fun getEncryptAndCompress(): Boolean = encryptAndCompress

    @JvmStatic
    fun setEncryptAndCompress(enable: Boolean) {
        encryptAndCompress = enable
    }
}

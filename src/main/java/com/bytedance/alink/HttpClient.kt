package com.bytedance.alink

import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends one HTTP request and returns the response body.
 */
object HttpClient {
    /**
     * Any method other than 0 is sent as POST.
     */
    private const val GET = 0

    /** method 0 is GET and 1 is POST; timeout in ms; throws on a transport failure. */
    fun send(method: Int, url: String, headers: Map<String, String>, body: ByteArray?, timeout: Int): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = if (method == GET) "GET" else "POST"
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }
            if (body != null) {
                // doOutput has to be set before outputStream is opened. HttpURLConnection sends a
                // request that has a body as POST.
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            // inputStream throws IOException for a 4xx or 5xx status, so error bodies never come
            // back from here.
            return connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        } finally {
            // Runs after success or failure, so the connection is always released.
            connection.disconnect()
        }
    }
}

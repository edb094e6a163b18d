/*
 * Sends two kinds of request, a query and an attribution, to URIs taken from a UriConfig, and
 * turns each reply into a typed ApiResponse. Each method builds headers from AppLog's
 * encrypt-and-compress flag, appends the string form of queryParam to the URI and calls
 * HttpClient.send with its own timeout. A failed send or blank reply yields ApiResponse.empty(). A
 * reply that fails JSON parsing yields null, so callers must handle two distinct failure shapes.
 */
package com.bytedance.alink

import com.bytedance.applog.AppLog
import com.bytedance.applog.UriConfig

import java.util.HashMap

import org.json.JSONException

class AlinkClient(val uriConfig: UriConfig) : Requester {
    companion object {
        /**
         * Timeouts passed to HttpClient.send; an attribution gets twice as long as a query.
         */
        private const val QUERY_TIMEOUT = 1000
        private const val ATTRIBUTION_TIMEOUT = 2000
    }

    fun queryAlink(queryParam: QueryParam): ApiResponse<QueryResult>? {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/octet-stream;tt-data=a"
        // The query always uses the octet-stream Content-Type; only the gzip Content-Encoding
        // header depends on the flag.
        if (AppLog.getEncryptAndCompress()) {
            headers["Content-Encoding"] = "gzip"
        }
        val url = uriConfig.alinkQueryUri + "?" + queryParam
        var result: String? = null
        try {
            result = HttpClient.send(0, url, headers, null, QUERY_TIMEOUT)
        } catch (e: Exception) {
            // Any exception from the send is logged and leaves result null, so it ends in the
            // empty response rather than propagating.
            Logger.log("", e)
        }
        if (result == null || result.isEmpty()) {
            return ApiResponse.empty()
        }
        try {
            return ApiResponse.parse(result, QueryResult::class.java)
        } catch (e: JSONException) {
            Logger.log("", e)
        }
        return null
    }

    fun sendAttribution(
        params: RequestParams,
        queryParam: QueryParam
    ): ApiResponse<AttributionResult>? {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        if (AppLog.getEncryptAndCompress()) {
            headers["Content-Type"] = "application/octet-stream;tt-data=a"
            headers["Content-Encoding"] = "gzip"
        } else {
            headers["Content-Type"] = "application/json; encoding=utf-8"
        }
        val body = params.toJson()
        val url = uriConfig.alinkAttributionUri + "?" + queryParam
        var result: String? = null
        try {
            result =
                HttpClient.send(
                    1,
                    url,
                    headers,
                    Compressor.compress(body.toString()),
                    ATTRIBUTION_TIMEOUT
                )
        } catch (e: Exception) {
            Logger.log("", e)
        }
        if (result == null || result.isEmpty()) {
            return ApiResponse.empty()
        }
        try {
            return ApiResponse.parse(result, AttributionResult::class.java)
        } catch (e: JSONException) {
            Logger.log("", e)
        }
        return null
    }
}

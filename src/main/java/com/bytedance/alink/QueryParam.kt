package com.bytedance.alink

import java.net.URLEncoder

/**
 * The query values of a link request; toString() gives the URL query.
 */
class QueryParam(val appId: String, val deviceId: String) {
    /**
     * Values are URL-encoded and keys are not. appId "1234" with deviceId "a b" gives
     * aid=1234&device_id=a+b.
     */
    override fun toString(): String =
        listOf("aid" to appId, "device_id" to deviceId)
            .joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, "UTF-8") }
}

package com.bytedance.alink

import org.json.JSONObject

/**
 * The attribution values that are posted.
 */
class RequestParams(val values: Map<String, Any>) {
    /**
     * Each call builds a new JSONObject, so changes to it do not reach values.
     */
    fun toJson(): JSONObject = JSONObject(values)
}

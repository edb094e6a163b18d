package com.bytedance.alink

import org.json.JSONObject

/**
 * The link service's answer: its code, message and data object.
 */
class ApiResponse<T>(val code: Int, val message: String?, val data: T?) {
    companion object {
        /** A failed request or a blank body. */
        fun <T> empty(): ApiResponse<T> = ApiResponse(-1, "empty response", null)

        /** Builds data from the body's data object; throws JSONException when the body is not JSON. */
        fun <T> parse(body: String, clazz: Class<T>): ApiResponse<T> {
            val json = JSONObject(body)
            // With no data object the data is null. Otherwise clazz needs a public constructor
            // that takes one JSONObject, or getConstructor throws NoSuchMethodException.
            val data = json.optJSONObject("data")?.let {
                clazz.getConstructor(JSONObject::class.java).newInstance(it)
            }
            // A body with no code reads as -1, and one with no message as an empty string.
            return ApiResponse(json.optInt("code", -1), json.optString("message"), data)
        }
    }
}

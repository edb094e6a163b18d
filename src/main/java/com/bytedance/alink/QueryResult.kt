package com.bytedance.alink

import org.json.JSONObject

/**
 * What a link query found: the data object of the answer.
 */
class QueryResult(val json: JSONObject) {
    /**
     * Prints the data object as compact JSON.
     */
    override fun toString(): String = json.toString()
}

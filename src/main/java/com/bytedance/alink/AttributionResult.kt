package com.bytedance.alink

import org.json.JSONObject

/**
 * What an attribution request gave back: the data object of the answer.
 */
class AttributionResult(val json: JSONObject) {
    /**
     * Prints the data object as compact JSON.
     */
    override fun toString(): String = json.toString()
}

/*
 * Receives a link request's parsed result, or its error code and message.
 */
package com.bytedance.alink

interface ResponseListener<T> {
    fun onSuccess(result: T)

    fun onError(code: Int, message: String?)
}

/*
 * Runs one attribution request, posting params with queryParam, and reports the result to the
 * listener. A null response from the client gives onError(-1, ""). A code of 0 calls onSuccess
 * only when data is non-null, and otherwise no callback fires. Any non-zero code is passed to
 * onError with the server's message.
 */
package com.bytedance.alink

import com.bytedance.applog.UriConfig

class AttributionTask(
    uriConfig: UriConfig,
    val params: RequestParams,
    val queryParam: QueryParam,
    val listener: ResponseListener<AttributionResult>
) : Runnable {
    /**
     * Replacing this with another Requester type makes the cast in run throw.
     */
    var requester: Requester = AlinkClient(uriConfig)

    override fun run() {
        val response: ApiResponse<AttributionResult>? =
            (requester as AlinkClient).sendAttribution(params, queryParam)
        var errNo = -1
        var errTips: String? = ""
        var data: AttributionResult? = null
        var succeed = false
        if (response != null) {
            errNo = response.code
            errTips = response.message
            data = response.data
            if (errNo == 0) {
                succeed = true
            }
        }
        if (succeed) {
            if (data != null) {
                listener.onSuccess(data)
            }
        } else {
            listener.onError(errNo, errTips)
        }
    }
}

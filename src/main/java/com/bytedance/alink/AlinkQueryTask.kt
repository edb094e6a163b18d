/*
 * Runs one query on whatever thread executes it and reports the result to the listener. A null
 * response gives onError(-1, ""). Code 0 with data calls onSuccess, while code 0 without data
 * calls neither callback. Any other code reports the server's code and message.
 */
package com.bytedance.alink

import com.bytedance.applog.UriConfig

class AlinkQueryTask(
    uriConfig: UriConfig,
    val queryParam: QueryParam,
    val listener: ResponseListener<QueryResult>
) : Runnable {
    /**
     * Must remain an AlinkClient, because run casts it.
     */
    var requester: Requester = AlinkClient(uriConfig)

    override fun run() {
        val response: ApiResponse<QueryResult>? = (requester as AlinkClient).queryAlink(queryParam)
        var errNo = -1
        var errTips: String? = ""
        var data: QueryResult? = null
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

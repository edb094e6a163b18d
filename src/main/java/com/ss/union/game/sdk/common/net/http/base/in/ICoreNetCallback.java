package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

/**
 * Called in the order start, progress, success or error, end; T is the result type and R the
 * request.
 */
public interface ICoreNetCallback<T, R extends ICoreNetRequest> {

    default void onNetStart(R request) {
    }

    default void onNetProgress(R request, float progress, float total, float speed) {
    }

    /**
     * Exactly one of onNetSuccess and onNetError runs per request, and both receive the full
     * response.
     */
    void onNetSuccess(R request, CoreNetResponse<T, R> response);

    void onNetError(R request, CoreNetResponse<T, R> response);

    /**
     * Runs after success or error, so cleanup that must happen either way, such as hideLoading,
     * fits here.
     */
    default void onNetEnd(R request) {
    }
}

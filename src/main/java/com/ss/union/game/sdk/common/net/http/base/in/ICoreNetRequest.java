package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A request of the SDK's HTTP client, as its callbacks see it.
 */
public interface ICoreNetRequest {
}

package com.ss.union.game.sdk.common.net;

/**
 * Settings of the SDK's HTTP client.
 */
public class GameNetConfig {

    /**
     * volatile, so a change made on one thread is seen by the threads sending requests.
     */
    public static class LogConfig {
        /** Logs each request and response, with headers, while on. */
        public static volatile boolean enabled = false;
    }
}

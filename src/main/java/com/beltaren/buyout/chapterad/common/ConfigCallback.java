package com.beltaren.buyout.chapterad.common;

/**
 * Receives the ad config the host sends at init: its code, message and config JSON.
 */
public interface ConfigCallback {
    /**
     * GameBinder passes the host's classId, key and value on as code, msg and config.
     */
    void onConfig(int code, String msg, String config);
}

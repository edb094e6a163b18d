/*
 * Receives init's result as a numeric code and a message.
 */
package com.beltaren.buyout.chapterad.common;

public interface InitCallback {
    void onResult(int code, String msg);
}

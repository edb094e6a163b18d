/*
 * Receives an ad call's result as a numeric code and a message.
 */
package com.beltaren.buyout.chapterad.common;

public interface AdCallback {
    void onResult(int code, String msg);
}

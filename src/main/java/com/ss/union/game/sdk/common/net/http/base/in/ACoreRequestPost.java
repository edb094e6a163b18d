package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * Adds body() to url and tag; everything else is as for the other methods.
 */
public abstract class ACoreRequestPost extends ACoreRequest<ACoreRequestPost> {

    /** The body sent, with its content type such as "application/json; charset=utf-8". */
    public abstract ACoreRequestPost body(String body, String contentType);
}

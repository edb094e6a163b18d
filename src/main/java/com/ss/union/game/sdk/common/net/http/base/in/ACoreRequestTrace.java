/*
 * Closes the self type, so url and tag chains keep the TRACE type.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

public abstract class ACoreRequestTrace extends ACoreRequest<ACoreRequestTrace> {
}

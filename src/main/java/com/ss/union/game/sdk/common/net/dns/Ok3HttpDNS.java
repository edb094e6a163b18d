/*
 * Resolves each host name to all the addresses the system resolver gives, for the bundled OkHttp
 * client.
 */
package com.ss.union.game.sdk.common.net.dns;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves the hosts of the app's requests through the system resolver.
 */
public class Ok3HttpDNS implements Dns {

    private final String appId;

    public Ok3HttpDNS(String appId) {
        this.appId = appId;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // getAllByName throws UnknownHostException when no address is found, and that failure
        // passes on to the caller.
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }
}

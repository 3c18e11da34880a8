// Stand-in for the SIP engine's network service (org.quasatro.ngn.services.impl): reports the device's
// local address while Android reports an active network.
package org.quasatro.ngn.services.impl;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.services.INgnNetworkService;
import org.quasatro.ngn.utils.NetWorkUtils;

public class NgnNetworkService implements INgnNetworkService {
    @Override
    public boolean start() { return true; }

    @Override
    public boolean stop() { return true; }

    @Override
    public String getLocalIP(boolean ipv6) {
        if (NgnApplication.getContext() == null || NetWorkUtils.getActiveNetwork(NgnApplication.getContext()) == null) {
            return null;
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (ipv6 ? addr instanceof Inet6Address : addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface list: fall back to loopback below
        }
        return ipv6 ? "::1" : "127.0.0.1";
    }
}

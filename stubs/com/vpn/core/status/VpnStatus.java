// Stands in for the VPN core's status reporter. There is no tunnel on this JVM: the app calls these
// after its own connect or disconnect flow, and they move the single in-process core (VpnCoreService)
// to Connected or Stopped, telling every bound callback of each step.
package com.vpn.core.status;

import com.vpn.core.service.VpnCoreService;

public final class VpnStatus {
    private VpnStatus() {
    }

    /** Connecting then Connected; nothing happens when already Connected. */
    public static void connected() {
        VpnCoreService.setConnected(true);
    }

    /** Stopping then Stopped; nothing happens when the core is not active (Idle or Stopped). */
    public static void disconnected() {
        VpnCoreService.setConnected(false);
    }
}

// Stands in for the VPN core's connection state enum. The ordinal order is part of the contract:
// the bound service reports its state as an ordinal (VpnCoreService#getState) that callers map back
// through VpnState.values().
package com.vpn.core.service;

public enum VpnState {
    Idle,
    Connecting,
    Connected,
    Stopping,
    Stopped;

    /** Whether the tunnel is active: true for Connecting, Connected and Stopping. */
    public boolean isActive() {
        return this == Connecting || this == Connected || this == Stopping;
    }
}

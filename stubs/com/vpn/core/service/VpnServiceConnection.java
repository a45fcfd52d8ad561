// Stands in for the VPN core's service-binding helper. bind(activity, callback) binds: it hands the
// callback the in-process core (VpnCoreService) through onServiceConnected(service) and from then
// on tells it of each state change through onStateChanged(state, remoteAddress, message);
// unbind(activity) unbinds. Callbacks run on the main thread. A binding whose activity is destroyed
// is dropped, as Android drops a destroyed context's service connections.
package com.vpn.core.service;

import android.app.Activity;

public class VpnServiceConnection {
    /** The client side of a binding. */
    public interface Callback {
        /** The service died; the client treats the state as Idle. */
        void onServiceDied();

        /** The binder dropped; the client unbinds and binds again. */
        void onBinderDied();

        /** The state changed. remoteAddress and message are null in this stand-in. */
        void onStateChanged(VpnState state, String remoteAddress, String message);

        /** The service is bound. */
        void onServiceConnected(VpnCoreService service);
    }

    private volatile Activity activity;
    private volatile Callback callback;

    /** The flag (whether to watch for the service's death) has no effect: the core cannot die. */
    public VpnServiceConnection(boolean listenForDeath) {
    }

    /** Binds, replacing this helper's previous binding, and delivers onServiceConnected(service). */
    public void bind(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        VpnCoreService.bind(this, activity.getApplication());
        VpnCoreService.onMain(() -> {
            if (this.callback == callback) {
                callback.onServiceConnected(VpnCoreService.SERVICE);
            }
        });
    }

    /** Unbinds; no more callbacks reach the previous client. */
    public void unbind(Activity activity) {
        VpnCoreService.BOUND.remove(this);
        this.callback = null;
        this.activity = null;
    }

    void stateChanged(VpnState state) {
        Activity bound = this.activity;
        Callback target = this.callback;
        if (target == null) return;
        if (bound != null && bound.isDestroyed()) {
            unbind(bound);
            return;
        }
        target.onStateChanged(state, null, null);
    }
}

// Stands in for the VPN core's bound service (the object a bound client gets in its
// onServiceConnected(service) callback). A tunnel needs a device, so this is a plain in-process
// core: one shared state that VpnStatus moves and that every client bound through
// VpnServiceConnection is told about, on the main thread.
// The core lives in the app's process, so a binding from a new Application (a new process, as
// in each Robolectric test) finds it back at Idle with no older bindings.
package com.vpn.core.service;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VpnCoreService {
    static final VpnCoreService SERVICE = new VpnCoreService();
    static final CopyOnWriteArrayList<VpnServiceConnection> BOUND = new CopyOnWriteArrayList<>();
    private static VpnState state = VpnState.Idle;
    private static Application process;

    private VpnCoreService() {
    }

    /** The current state as a VpnState ordinal. Declared like the remote call it stands in for. */
    public int getState() throws RemoteException {
        synchronized (VpnCoreService.class) {
            return state.ordinal();
        }
    }

    /**
     * Moves the core to Connected through Connecting (when not already Connected), or to Stopped
     * through Stopping (when active), telling the bound clients of each step. Called by VpnStatus.
     */
    public static void setConnected(boolean connected) {
        List<VpnState> steps = new ArrayList<>();
        synchronized (VpnCoreService.class) {
            if (connected && state != VpnState.Connected) {
                steps.add(VpnState.Connecting);
                steps.add(VpnState.Connected);
            } else if (!connected && state.isActive()) {
                steps.add(VpnState.Stopping);
                steps.add(VpnState.Stopped);
            }
            if (!steps.isEmpty()) {
                state = steps.get(steps.size() - 1);
            }
        }
        for (VpnState step : steps) {
            onMain(() -> {
                for (VpnServiceConnection binding : BOUND) {
                    binding.stateChanged(step);
                }
            });
        }
    }

    /**
     * Registers a binding. The first binding's Application is remembered; a binding from another
     * Application (a new process) resets the core to Idle and drops the old bindings first.
     */
    static void bind(VpnServiceConnection binding, Application app) {
        synchronized (VpnCoreService.class) {
            if (app != null && app != process) {
                if (process != null) {
                    state = VpnState.Idle;
                    BOUND.clear();
                }
                process = app;
            }
        }
        BOUND.addIfAbsent(binding);
    }

    /** Runs now on the main thread, otherwise posts to it, as binder callbacks reach the UI. */
    static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}

// Stands in for the VPN core's service-binding helper. b(activity, callback) binds: it hands the
// callback the in-process core (e.g.a.d.a) through d(service) and from then on tells it of each
// state change through c(state, remoteAddress, message); c(activity) unbinds. Callbacks run on the
// main thread. A binding whose activity is destroyed is dropped, as Android drops a destroyed
// context's service connections.
package e.g.a.d;

import android.app.Activity;
import com.vpn.core.service.VpnState;

public class c_2 {
    /** The client side of a binding. */
    public interface a {
        /** The service died; the client treats the state as Idle. */
        void a();

        /** The binder dropped; the client unbinds and binds again. */
        void b();

        /** The state changed. remoteAddress and message are null in this stand-in. */
        void c(VpnState state, String remoteAddress, String message);

        /** The service is bound. */
        void d(e.g.a.d.a service);
    }

    private volatile Activity activity;
    private volatile a callback;

    /** The flag (whether to watch for the service's death) has no effect: the core cannot die. */
    public c_2(boolean listenForDeath) {
    }

    /** Binds, replacing this helper's previous binding, and delivers d(service). */
    public void b(Activity activity, a callback) {
        this.activity = activity;
        this.callback = callback;
        e.g.a.d.a.bind(this, activity.getApplication());
        e.g.a.d.a.onMain(() -> {
            if (this.callback == callback) {
                callback.d(e.g.a.d.a.SERVICE);
            }
        });
    }

    /** Unbinds; no more callbacks reach the previous client. */
    public void c(Activity activity) {
        e.g.a.d.a.BOUND.remove(this);
        this.callback = null;
        this.activity = null;
    }

    void stateChanged(VpnState state) {
        Activity bound = this.activity;
        a target = this.callback;
        if (target == null) return;
        if (bound != null && bound.isDestroyed()) {
            c(bound);
            return;
        }
        target.c(state, null, null);
    }
}

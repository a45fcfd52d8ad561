// Stands in for the API host registry: one shared instance whose getHost() names the host the
// app's API requests are sent to.
package core.net;

public final class HostManager {
    private static final HostManager INSTANCE = new HostManager();

    private HostManager() {
    }

    public static HostManager getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        return "api.backend.example";
    }
}

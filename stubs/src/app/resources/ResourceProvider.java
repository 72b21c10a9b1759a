/*
 * Stand-in for the vendor ad layer's readiness flag (app.resources.ResourceProvider of the ad SDK,
 * which can't be had here): the ad layer is never started in this build, so it is never ready and
 * RemoteConfigManager hands it its settings after each fetch.
 */
package app.resources;

public final class ResourceProvider {
    private static final ResourceProvider INSTANCE = new ResourceProvider();

    private ResourceProvider() {
    }

    public static ResourceProvider getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return false;
    }
}

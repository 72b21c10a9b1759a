/*
 * Stand-in for the vendor ad layer's screen flag (app.resources.ResourceManager of the ad SDK,
 * which can't be had here): it keeps whether one of the app's notification screens is showing,
 * which the ad layer reads so it shows no ad over it.
 */
package app.resources;

public final class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    private boolean screenShowing;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void setScreenShowing(boolean showing) {
        screenShowing = showing;
    }
}

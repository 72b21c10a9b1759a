/*
 * Allow and do-not-allow events for the overlay permission dialog.
 */
package app.analytics;

public enum OverlayPermissionEvent implements AnalyticsEvent {
    /**
     * Both screen and parent are filled here, with homeScreen and overlayPermissionDialog, whereas
     * most dialog enums leave screen empty.
     */
    OVERLAY_PERMISSION_ALLOW("homeScreen", "allow", "overlayPermissionDialog"),
    OVERLAY_PERMISSION_DO_NOT_ALLOW("homeScreen", "doNotAllow", "overlayPermissionDialog");

    private String screen;
    private String action;
    private String parent;

    private OverlayPermissionEvent(String screen, String action, String parent) {
        this.screen = screen;
        this.action = action;
        this.parent = parent;
    }

    @Override
    public String getParent() {
        return parent;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getScreen() {
        return screen;
    }

}

/*
 * Enable and cancel events for the dialog that asks to turn on GPS.
 */
package app.analytics;

public enum EnableGpsDialogEvent implements AnalyticsEvent {
    /**
     * Screen is empty and enableGpsDialog goes in parent, the same layout as the add-location and
     * notification permission dialogs.
     */
    ENABLE_GPS_DIALOG_ENABLE("", "enable", "enableGpsDialog"),
    ENABLE_GPS_DIALOG_CANCEL("", "cancel", "enableGpsDialog");

    private String screen;
    private String action;
    private String parent;

    private EnableGpsDialogEvent(String screen, String action, String parent) {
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

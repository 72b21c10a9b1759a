/*
 * Events for the add-location confirmation dialog, which has no screen string of its own.
 */
package app.analytics;

public enum AddLocationEvent implements AnalyticsEvent {
    /**
     * Screen is empty and the dialog name goes in parent. Screen-based enums such as WelcomeEvent
     * do the reverse.
     */
    CANCEL("", "cancel", "confirmAddLocationDialog"), ADD("", "add", "confirmAddLocationDialog");
    private String screen;
    private String action;
    private String parent;

    private AddLocationEvent(String screen, String action, String parent) {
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

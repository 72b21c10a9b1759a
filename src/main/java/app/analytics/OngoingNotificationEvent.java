/*
 * A single event for the refresh action on the ongoing notification.
 */
package app.analytics;

public enum OngoingNotificationEvent implements AnalyticsEvent {
    /**
     * As in the dialog enums, screen is empty and ongoingNotification is the parent.
     */
    REFRESH("", "refresh", "ongoingNotification");

    private String screen;
    private String action;
    private String parent;

    private OngoingNotificationEvent(String screen, String action, String parent) {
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

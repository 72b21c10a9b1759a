/*
 * Three welcome screen events with actions allow, privacy and cancel, and no parent.
 */
package app.analytics;

public enum WelcomeEvent implements AnalyticsEvent {
    WELCOME_ALLOW("welcome", "allow", ""),
    WELCOME_PRIVACY("welcome", "privacy", ""),
    WELCOME_CANCEL("welcome", "cancel", "");

    private String screen;
    private String action;
    private String parent;

    /**
     * Parameter order is screen, action, parent. The fields are not final, but nothing here
     * reassigns them after construction.
     */
    private WelcomeEvent(String screen, String action, String parent) {
        this.screen = screen;
        this.action = action;
        this.parent = parent;
    }

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public String getParent() {
        return this.parent;
    }

    @Override
    public String getScreen() {
        return this.screen;
    }

}

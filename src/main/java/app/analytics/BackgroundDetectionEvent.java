/*
 * Analytics events for the two buttons of the background detection info dialog, with no screen and
 * the dialog name as the group.
 */
package app.analytics;

public enum BackgroundDetectionEvent implements AnalyticsEvent {
    GOT_IT      ("", "gotIt", "backgroundDetectionInfoDialog"),
    /**
     * Both constants share the group, so getAction alone tells a got-it press from a
     * privacy-policy press.
     */
    PRIVACY_POLICY      ("", "privacyPolicy", "backgroundDetectionInfoDialog");


    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private String screen;
    private String action;
    private String group;

    BackgroundDetectionEvent(String screen, String action, String group) {
        this.screen = screen;
        this.action = action;
        this.group = group;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getScreen() {
        return screen;
    }

    @Override
    public String getParent() {
        return group;
    }
}

/*
 * Holds the single analytics event for acknowledging the weather alert dialog, reported with an
 * empty screen and the dialog's name as its group.
 */
package app.analytics;

public enum WeatherAlertEvent implements AnalyticsEvent {
    /**
     * The dialog name goes in the group slot, so getParent identifies where the action came from.
     */
    GOT_IT   ("", "gotIt", "alertWeatherDialog");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private String screen;
    private String action;
    private String group;

    WeatherAlertEvent(String screen, String action, String group) {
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

/*
 * Lists analytics events for the widget guide screen; each constant fixes its screen, action and
 * group at construction, and the getters hand them back unchanged.
 */
package app.analytics;

public enum WidgetGuideEvent implements AnalyticsEvent {
    WEATHER_WIDGETS_GUIDE_BACK   ("widgetGuide", "back", ""),
    WEATHER_WIDGETS_GUIDE_SETTINGS   ("widgetGuide", "setting", ""),
    WEATHER_WIDGETS_GUIDE_SLIDE   ("widgetGuide", "slide", ""),
    WEATHER_WIDGETS_GUIDE_NEXT   ("widgetGuide", "next", ""),
    WEATHER_WIDGETS_GUIDE_PREVIOUS   ("widgetGuide", "previous", ""),
    /**
     * All guide events use an empty group, so screen and action alone identify them.
     */
    WEATHER_WIDGETS_GUIDE_OK_GOT_IT   ("widgetGuide", "okGotIt", "");

    /**
     * Filled once from values() when the enum loads.
     */
    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private String screen;
    private String action;
    private String group;

    WidgetGuideEvent(String screen, String action, String group) {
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

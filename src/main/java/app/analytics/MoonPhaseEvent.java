/*
 * Defines analytics events for the moon phase detail screen; unlike the other event enums, it lets
 * callers replace a constant's action string at runtime.
 */
package app.analytics;

public enum MoonPhaseEvent implements AnalyticsEvent {
    BACK                  ("moonPhaseDetail", "back", ""),
    SELECT_MONTH_YEAR     ("moonPhaseDetail", "selectMonthYear", ""),
    /**
     * This is the only constant tied to a group, the month/year popup.
     */
    SELECT_MONTH_YEAR_POPUP_OK("moonPhaseDetail", "ok", "selectMonthYearPopup"),
    PREVIOUS_MONTH        ("moonPhaseDetail", "previousMonth", ""),
    NEXT_MONTH            ("moonPhaseDetail", "nextMonth", ""),
    CLICK_ITEM_MOON_PHASE ("moonPhaseDetail", "back", "");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private String screen;
    private String action;
    private String group;

    MoonPhaseEvent(String screen, String action, String group) {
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

    /**
     * Enum constants are single shared instances, so a new action applies to every later report of
     * that constant across the process until it is changed again.
     */
    public void setAction(String s) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "<set-?>");
        this.action = s;
    }
}

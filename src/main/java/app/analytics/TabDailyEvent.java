/*
 * Holds the one tracked tap on the daily tab, the more30Days link, reported with screen homeDaily
 * and an empty parent.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TabDailyEvent implements AnalyticsEvent {
    /**
     * Screen is homeDaily, not homeScreen, so this tap is counted apart from the taps in
     * HomeScreenEvent.
     */
    TAB_DAILY_MORE_30DAYS("homeDaily", "more30Days", "");

    private static final EnumEntries<TabDailyEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    TabDailyEvent(String screen, String action, String dialog) {
        this.screen = screen;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public String getParent() {
        return this.dialog;
    }

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public String getScreen() {
        return this.screen;
    }
}

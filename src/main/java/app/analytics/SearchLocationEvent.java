/*
 * Lists the taps on the location search screen for analytics. Unlike the dialog enums, each
 * constant sets the screen to searchLocationScreen and leaves the dialog empty, so getParent
 * returns an empty string and the action alone tells the events apart.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchLocationEvent implements AnalyticsEvent {
    SEARCH_LOCATION_CLEAR_TEXT_SEARCH("searchLocationScreen", "clearText", ""),
    /**
     * Reports the action findMore; the string, not the constant name, is what gets sent, so
     * renaming the constant changes nothing reported.
     */
    SEARCH_LOCATION_FIND_MODE("searchLocationScreen", "findMore", ""),
    SEARCH_LOCATION_FORCED_SEARCH("searchLocationScreen", "forceSearch", ""),
    SEARCH_LOCATION_ITEM_POPULAR_LOCATION("searchLocationScreen", "itemPopularLocation", ""),
    SEARCH_LOCATION_ITEM_RESULT("searchLocationScreen", "itemSearchResult", ""),
    SEARCH_LOCATION_SUGGESTION("searchLocationScreen", "locationSuggestion", "");

    private static final EnumEntries<SearchLocationEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    SearchLocationEvent(String screen, String action, String dialog) {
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

/*
 * Lists the two buttons, preview and close, of the dialog explaining the full-screen daily
 * notification; each constant leaves the screen empty and reports
 * explainFullScreenDailyNotificationDialog as its parent via getParent.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FullScreenDailyNotificationDialogEvent implements AnalyticsEvent {
    PREVIEW("", "preview", "explainFullScreenDailyNotificationDialog"),
    /**
     * CLOSE also exists in the full-screen daily notification enum itself, but there the screen is
     * set and the parent is empty, so the two are reported differently.
     */
    CLOSE("", "close", "explainFullScreenDailyNotificationDialog");

    private static final EnumEntries<FullScreenDailyNotificationDialogEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    FullScreenDailyNotificationDialogEvent(String screen, String action, String dialog) {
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

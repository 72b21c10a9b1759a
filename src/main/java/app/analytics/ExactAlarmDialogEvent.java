/*
 * Lists the two choices on the exact alarm dialog for analytics; every constant leaves the screen
 * empty and reports the dialog name through getParent, so the parent and action together identify
 * the tap.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExactAlarmDialogEvent implements AnalyticsEvent {
    EXACT_ALARM_DIALOG_ALLOW("", "allow", "exactAlarmDialog"),
    EXACT_ALARM_DIALOG_CANCEL("", "cancel", "exactAlarmDialog");

    /**
     * Filled once from values() at enum initialisation, in declaration order.
     */
    private static final EnumEntries<ExactAlarmDialogEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    ExactAlarmDialogEvent(String screen, String action, String dialog) {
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

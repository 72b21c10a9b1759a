/*
 * Lists the choices on the enable-GPS prompt for analytics: a never-ask-again checkbox reported as
 * separate check and uncheck actions, plus yes and cancel. Screen stays empty and every constant
 * reports the parent exitAppDialog, so only the action distinguishes them.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EnableGpsDialogEvent2 implements AnalyticsEvent {
    /**
     * Check and uncheck are distinct constants, so each toggle of the box is logged as its own
     * action.
     */
    ENABLE_GPS_DIALOG_NEVER_ASK_AGAIN_CHECK("", "neverAskAgainCheck", "exitAppDialog"),
    ENABLE_GPS_DIALOG_NEVER_ASK_AGAIN_UNCHECK("", "neverAskAgainUncheck", "exitAppDialog"),
    ENABLE_GPS_DIALOG_YES("", "yes", "exitAppDialog"),
    ENABLE_GPS_DIALOG_CANCEL("", "cancel", "exitAppDialog");

    private static final EnumEntries<EnableGpsDialogEvent2> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    EnableGpsDialogEvent2(String screen, String action, String dialog) {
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

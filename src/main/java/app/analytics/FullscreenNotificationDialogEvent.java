/*
 * Lists the outcomes of the full-screen notification dialog: the allow and cancel buttons, then
 * whether the permission was actually granted or denied. Screen is empty and all report parent
 * fullscreenNotificationDialog, so a button tap and the later permission result are logged as
 * separate events.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FullscreenNotificationDialogEvent implements AnalyticsEvent {
    FULLSCREEN_NOTIFICATION_DIALOG_ALLOW("", "allow", "fullscreenNotificationDialog"),
    FULLSCREEN_NOTIFICATION_DIALOG_CANCEL("", "cancel", "fullscreenNotificationDialog"),
    /**
     * Button taps and permission results are separate constants, so both the choice and its
     * outcome get their own action string.
     */
    FULLSCREEN_NOTIFICATION_DIALOG_PERMISSION_ALLOWED("", "permissionAllowed", "fullscreenNotificationDialog"),
    FULLSCREEN_NOTIFICATION_DIALOG_PERMISSION_DENIED("", "permissionDenied", "fullscreenNotificationDialog");

    private static final EnumEntries<FullscreenNotificationDialogEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    FullscreenNotificationDialogEvent(String screen, String action, String dialog) {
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

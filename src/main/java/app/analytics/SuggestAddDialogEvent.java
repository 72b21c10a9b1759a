/*
 * Lists the widget actions offered by the suggest-add dialog; each reports an empty screen and the
 * parent suggestAddDialog. Unlike most event enums here, the action can be replaced at run time
 * through setAction.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

public enum SuggestAddDialogEvent implements AnalyticsEvent {
    SWIPE_WIDGET("", "swipeWidget", "suggestAddDialog"),
    MORE_WIDGET("", "moreWidgets", "suggestAddDialog"),
    ADD_WIDGET("", "addWidget", "suggestAddDialog");

    private static final EnumEntries<SuggestAddDialogEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    SuggestAddDialogEvent(String screen, String action, String dialog) {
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

    /**
     * Enum constants are single shared instances, so a new action stays on that constant for every
     * later caller until set again; null is rejected before the write.
     */
    public void setAction(String action) {
        Intrinsics.checkNotNullParameter(action, "<set-?>");
        this.action = action;
    }
}

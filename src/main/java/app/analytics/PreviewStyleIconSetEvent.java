/*
 * Back and apply events on the icon set style preview.
 */
package app.analytics;

public enum PreviewStyleIconSetEvent implements AnalyticsEvent {
    /**
     * Only two outcomes exist; which icon set was applied is not part of the event.
     */
    PREVIEW_STYLE_ICON_SET_BACK("previewStyleIconSet", "back", ""),
    PREVIEW_STYLE_ICON_SET_APPLY("previewStyleIconSet", "apply", "");

    private String screen;
    private String action;
    private String parent;

    private PreviewStyleIconSetEvent(String screen, String action, String parent) {
        this.screen = screen;
        this.action = action;
        this.parent = parent;
    }

    @Override
    public String getParent() {
        return parent;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public String getScreen() {
        return screen;
    }

}

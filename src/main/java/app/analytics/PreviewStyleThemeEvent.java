/*
 * Events on the theme style preview: back, swipe between themes, and two apply actions.
 */
package app.analytics;

public enum PreviewStyleThemeEvent implements AnalyticsEvent {
    PREVIEW_STYLE_THEME_BACK("previewStyleTheme", "back", ""),
    PREVIEW_STYLE_THEME_SWIPE("previewStyleTheme", "swipe", ""),
    /**
     * Applying to the home screen and applying to navigation are separate actions, so each target
     * is counted on its own.
     */
    PREVIEW_STYLE_THEME_APPLY_HOME_THEME("previewStyleTheme", "applyHomeTheme", ""),
    PREVIEW_STYLE_THEME_APPLY_NAVIGATION("previewStyleTheme", "applyNavigation", "");

    private String screen;
    private String action;
    private String parent;

    private PreviewStyleThemeEvent(String screen, String action, String parent) {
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

/*
 * Lists the taps on the style screen for analytics: going back, opening the icon set or theme
 * pickers, and choosing one icon set or one theme. Every constant reports screen styleScreen with
 * an empty parent, so the action string alone separates them.
 */
package app.analytics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The Output options of StyleScreen
 */
public enum StyleScreenEvent implements AnalyticsEvent {
    STYLE_BACK("styleScreen", "back", ""),
    STYLE_ICON_SET("styleScreen", "iconSet", ""),
    STYLE_THEME("styleScreen", "theme", ""),
    /**
     * The default icon set is reported as iconSet2d; the strings here, not the constant names, are
     * what analytics receives.
     */
    STYLE_ICON_SET_DEFAULT("styleScreen", "iconSet2d", ""),
    STYLE_ICON_SET_FLAT("styleScreen", "iconSetFlat", ""),
    STYLE_ICON_SET_LINE("styleScreen", "iconSetLine", ""),
    STYLE_ICON_SET_3D("styleScreen", "iconSet3d", ""),
    /**
     * One constant per theme choice, each with its own theme-prefixed action.
     */
    STYLE_THEME_SKY("styleScreen", "themeSky", ""),
    STYLE_THEME_OCEAN("styleScreen", "themeOcean", ""),
    STYLE_THEME_ART("styleScreen", "themeArt", ""),
    STYLE_THEME_COLOR("styleScreen", "themeColor", ""),
    STYLE_THEME_URBAN("styleScreen", "themeUrban", ""),
    STYLE_THEME_COUNTRY("styleScreen", "themeCountry", ""),
    STYLE_THEME_EARTH("styleScreen", "themeEarth", "");

    private static final EnumEntries<StyleScreenEvent> entries = EnumEntriesKt.enumEntries(values());
    private String screen;
    private String action;
    private String dialog;

    StyleScreenEvent(String screen, String action, String dialog) {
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

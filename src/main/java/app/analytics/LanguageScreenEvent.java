/*
 * Names the analytics events of the language screen: item, done and cancel. All three share the
 * same screen and an empty parent, and the getters return the constructor's strings unchanged.
 */
package app.analytics;

public enum LanguageScreenEvent implements AnalyticsEvent {
    LANGUAGE_ITEM("languageScreen", "item", ""),
    LANGUAGE_DONE("languageScreen", "done", ""),
    LANGUAGE_CANCEL("languageScreen", "cancel", "");

    private String screen;
    private String name;
    private String parent;

    LanguageScreenEvent(String screen, String name, String parent) {
        this.screen = screen;
        this.name = name;
        this.parent = parent;
    }

    @Override
    public String getParent() {
        return parent;
    }

    @Override
    public String getAction() {
        return name;
    }

    @Override
    public String getScreen() {
        return screen;
    }
}

/*
 * Contract shared by every event enum: parent, action and screen strings.
 */
package app.analytics;

public interface AnalyticsEvent {
    String getParent();

    String getAction();

    String getScreen();
}

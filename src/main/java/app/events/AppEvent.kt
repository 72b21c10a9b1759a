/*
 * The app-wide EventBus signals. Posted bare, or as the type of a MessageEvent when a value goes
 * with them; every poster and subscriber uses this one enum, since EventBus matches by class.
 */
package app.events

enum class AppEvent {
    APPLY_BACKGROUND_THEME,
    APPLY_ICON_THEME,
    CHANGE_LAYOUT_HOME,
    CHANGE_STYLE_LAYOUT_ONGOING_NOTIFICATION,
    CLOSE_ALL_DIALOG,
    CLOSE_DIALOG_WEATHER_WARNING,
    FIREBASE_FETCH_SUCCESS,
    HIDE_HOME_WIDGET_VIEW,
    SHOW_DIALOG_SUGGEST_ADD_WIDGET,
    STOP_SPEECH_FULL_SCREEN_NOTIFICATION,
    UNIT_SETTING_CHANGED,
    UPDATE_SELECTED_PAGE_POSITION,
}

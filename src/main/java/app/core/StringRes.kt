/*
 * Holds settable resource ids that the weather services pass to getString for notification titles
 * and text.
 */
package app.core

object StringRes {
    @JvmField
    var foreground_notification_title: Int = 0

    @JvmField
    var daily_notification_content: Int = 0

    @JvmField
    var lock_screen_notification_content: Int = 0
}

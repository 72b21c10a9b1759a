/*
 * The kinds of notification setting whose change the settings view model announces.
 */
package app.notifications

enum class NotificationType {
    LOCK_SCREEN
}

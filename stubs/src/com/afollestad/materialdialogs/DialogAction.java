/*
 * Replacement for material-dialogs' DialogAction (com.afollestad.material-dialogs:core 0.9.6.0,
 * which needs the old support library that is not served): which button was pressed.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}

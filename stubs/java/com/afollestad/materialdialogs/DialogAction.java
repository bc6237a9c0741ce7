// Stand-in for material-dialogs' DialogAction (the served 0.9.6.0 needs the pre-androidx support
// library, see MaterialDialog): which button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}

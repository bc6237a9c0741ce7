// Stand-in for material-dialogs' DialogAction (not served): which button was pressed.
package c.a.a;

public enum c_2 {
    POSITIVE,
    NEGATIVE
}

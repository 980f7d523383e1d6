/*
 * Two-valued enum, CREATE or EDIT, with no fields or behavior of its own.
 */
package app.observers;

public enum EditMode {
    CREATE,
    EDIT
}

/*
 * Lets selection code read a row's id and position and mark the row as activated.
 */
package app.list.holders;

public interface Selectable {
    long getItemId();
    void setActivated(boolean value);
    int getItemPosition();
}

/*
 * Callbacks for a ready signal and for active and visible state changes.
 */
package app.engine;

public interface ToggleCallbacks
{
    void onReady();
    void setActive(boolean isActive);
    void setVisible(boolean isVisible);
}

package com.zallano.engine.utils;

/**
 * Listener for state changes of the user interface
 */
public interface OnUserInterfaceStateChangedListener {

    void onUiShown();

    void onUiHidden();

    void onUiPaused();

    void onUiResumed();
}

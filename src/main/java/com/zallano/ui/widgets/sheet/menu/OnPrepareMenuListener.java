/*
 * Callback handed a Menu to work on, returning nothing.
 */
package com.zallano.ui.widgets.sheet.menu;

import android.view.Menu;

public interface OnPrepareMenuListener {
    void onPrepareMenu(Menu menu);
}

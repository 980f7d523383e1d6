/*
 * Callback handed the chosen MenuItem, returning a boolean to its caller.
 */
package com.zallano.ui.widgets.sheet.menu;

import android.view.MenuItem;

public interface OnMenuItemSelectedListener {
    boolean onMenuItemSelected(MenuItem menuItem);
}

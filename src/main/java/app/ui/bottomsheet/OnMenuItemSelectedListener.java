/*
 * Receives the MenuItem of a tapped bottom-sheet row and returns whether it handled it.
 */
package app.ui.bottomsheet;

import android.view.MenuItem;

public interface OnMenuItemSelectedListener {
   boolean onMenuItemClick(MenuItem item);
}

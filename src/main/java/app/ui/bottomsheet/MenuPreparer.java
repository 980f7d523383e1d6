/*
 * Hook that receives the sheet's menu just before showing, to change its items.
 */
package app.ui.bottomsheet;

import android.view.Menu;

public interface MenuPreparer {
   void prepare(Menu menu);
}

/*
 * Forwards a tap on a bottom-sheet row to the menu view's item-selected listener, after looking up
 * the row's MenuItem by position in the adapter's items.
 */
package app.ui.bottomsheet;

import android.view.MenuItem;

import com.zallano.ui.adapters.holders.OnItemClickListener;

public final class AdapterItemClickListener implements OnItemClickListener {
   public final BottomSheetMenuAdapter adapter;
   public final BottomSheetMenuView menuView;

   @Override
   public final void onItemClick(int position, int type, long id) {
      // Only the position picks the entry; type and id are not used.
      MenuItem item = this.adapter.items.get(position).menuItem;
      OnMenuItemSelectedListener listener = this.menuView.itemSelectedListener;
      // If no listener is set, the click is dropped.
      if (listener != null) {
         listener.onMenuItemClick(item);
      }

   }

   public AdapterItemClickListener(BottomSheetMenuAdapter adapter, BottomSheetMenuView menuView) {
      this.adapter = adapter;
      this.menuView = menuView;
   }
}

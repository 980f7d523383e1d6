/*
 * Forwards a spinner's selected position to an Integer callback. Clearing the selection calls
 * nothing.
 */
package app.list.holders;

import android.view.View;
import android.widget.AdapterView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ColorSelectionListener implements AdapterView.OnItemSelectedListener {
  public final Function1<Integer, Unit> listener;

  public ColorSelectionListener(Function1<? super Integer, Unit> listener) {
    this.listener = (Function1<Integer, Unit>) listener;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    // Only the position is passed on; the row view and the id are dropped.
    this.listener.invoke(position);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }
}

package com.zallano.ui.widgets.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.melnolor.recyclerviewext.dividers.DividerItemDecoration;
import io.melnolor.recyclerviewext.dividers.Dividers;

public class FixedDividerItemDecoration extends DividerItemDecoration {

  public Dividers dividers;

  public FixedDividerItemDecoration(Drawable drawable, Dividers dividers) {
    super(drawable, dividers);
    this.dividers = dividers;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Offsets apply only where hasDivider holds. Elsewhere outRect stays as RecyclerView passed it, zeroed.
    if (hasDivider(parent, view)) {
      super.getItemOffsets(outRect, view, parent, state);
    }
  }

  /**
   * True when the position is NO_POSITION, when dividers is null, or when dividers.hasDivider(position)
   * holds.
   */
  @Override
  public boolean hasDivider(final RecyclerView parent, final View item) {
    final int position = parent.getChildAdapterPosition(item);
    return position == RecyclerView.NO_POSITION || null == dividers ||
        dividers.hasDivider(position);
  }
}

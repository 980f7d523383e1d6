/*
 * Extends h_2 with a constructor that takes only a context, and overrides i() to always return -1.
 */
package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.h_2;

public final class UnscrollableLayoutManager extends h_2 {
  public UnscrollableLayoutManager(final Context context) {
    super(context);
  }

  @Override
  public int i() {
    return -1;
  }
}

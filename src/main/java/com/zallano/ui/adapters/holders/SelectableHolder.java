package com.zallano.ui.adapters.holders;

/**
 * Lets a selector mark a row activated and find it by id.
 */
public interface SelectableHolder {
  void setActivatedState(boolean isActivated);

  long getItemId();

  // Position of the holder, supplied by RecyclerView.ViewHolder.
  int getAdapterPosition();
}

/*
 * Supplies PositionController with the item count and id-to-position lookups.
 */
package com.zallano.ui.util.positions;

public interface PositionControllerAdapter {

    int getItemCount();

    int getPositionForItemId(long itemId);

}

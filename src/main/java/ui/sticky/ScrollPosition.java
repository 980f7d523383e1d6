/*
 * Immutable scroll anchor holding a header's item id, its pixel offset and adapter position, plus
 * a flag marking a placeholder that stands for no real header.
 */
package ui.sticky;

public class ScrollPosition {

	public final long itemId;
	public final int offset;
	public final int position;
	public final boolean placeholder;

	public ScrollPosition(long itemId, int offset, int position, boolean placeholder) {
		this.itemId = itemId;
		this.offset = offset;
		this.position = position;
		this.placeholder = placeholder;
	}
}

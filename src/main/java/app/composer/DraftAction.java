package app.composer;

import enums.IntEnums;

/**
 * Draft actions, stored as the int constants 1 to 7.
 */
public final class DraftAction {
	/**
	 * The count 7 must match the constants handled by name; a new action means raising both.
	 */
	public static int[] values() {
		return IntEnums.ordinals(7);
	}

	/** name(action), under the name the comment composer's modes use. */
	public static String nameOf(int action) {
		return name(action);
	}

	public static String name(int action) {
		if (action == 1) {
			return "SAVE";
		}
		if (action == 2) {
			return "REPLY";
		}
		if (action == 3) {
			return "REOPEN";
		}
		if (action == 4) {
			return "JOIN";
		}
		if (action == 5) {
			return "UNARCHIVE";
		}
		if (action == 6) {
			return "DONE";
		}
		if (action == 7) {
			return "ACTIVE";
		}
		// Any value outside 1 to 7 yields the string "null", not a null reference.
		return "null";
	}
}

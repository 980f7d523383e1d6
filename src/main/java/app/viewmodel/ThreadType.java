/*
 * Gives each thread item type constant a readable name, with values() delegating to
 * IntEnums.ordinals(12).
 */
package app.viewmodel;

import enums.IntEnums;

/**
 * Thread item types, stored as the int constants 1 to 12.
 */
public final class ThreadType {
	public static int[] values() {
		return IntEnums.ordinals(12);
	}

	public static String name(int type) {
		if (type == 1) {
			return "REGULAR";
		}
		if (type == 2) {
			return "MUTABLE";
		}
		if (type == 3) {
			return "BANNER";
		}
		if (type == 4) {
			return "BANNER_CREATOR";
		}
		if (type == 5) {
			return "BANNER_ADMIN";
		}
		if (type == 6) {
			return "PREVIEW";
		}
		if (type == 7) {
			return "PREVIEW_MUTABLE";
		}
		if (type == 8) {
			return "ARCHIVED";
		}
		if (type == 9) {
			return "ARCHIVED_MUTABLE";
		}
		if (type == 10) {
			return "FORBIDDEN";
		}
		if (type == 11) {
			return "NOT_FOUND";
		}
		if (type == 12) {
			return "NETWORK_ERROR";
		}
		// Any other value, 0 included, yields the four-letter string "null", not a null reference.
		return "null";
	}
}

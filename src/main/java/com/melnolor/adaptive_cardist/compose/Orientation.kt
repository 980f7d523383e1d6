package com.melnolor.adaptive_cardist.compose

/**
 * Callers refer to this enum as Separator.Orientation.
 */
object Separator {
	/**
	 * Defines the orientation of a set or linear arrangement of item.
	 */
	enum class Orientation {
		/**
		 * The direction of items should be horizontal.
		 */
		Horizontal,

		/**
		 * The direction of items should be vertical.
		 */
		Vertical
	}
}

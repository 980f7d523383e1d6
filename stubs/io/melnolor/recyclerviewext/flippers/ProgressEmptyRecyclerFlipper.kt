// Stand-in for the maker's RecyclerView flipper (io.melnolor.recyclerviewext): the name its Kotlin callers use.
package io.melnolor.recyclerviewext.flippers

/** The name the Kotlin screens use for the same flipper. */
typealias ProgressEmptyRecyclerFlipper = c_2

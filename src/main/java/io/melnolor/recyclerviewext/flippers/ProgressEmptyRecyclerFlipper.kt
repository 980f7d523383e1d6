package io.melnolor.recyclerviewext.flippers

/** The name the Kotlin screens use for the same flipper. */
typealias ProgressEmptyRecyclerFlipper = c_2

// Stand-in for the maker's sticky-headers layout manager (io.melnolor.recyclerviewext), written from its callers.
package io.melnolor.recyclerviewext.sticky_headers

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The vertical list layout of the channel and post lists, typed by the adapter it lays out. Own
 * code for the maker's list library: the headers scroll with their items (they are not pinned).
 */
open class StickyHeadersLinearLayoutManager<T : RecyclerView.Adapter<*>>(context: Context?) : LinearLayoutManager(context)

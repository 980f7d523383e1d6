/*
 * Wraps plain lambdas as OnItemClickListener and OnItemLongClickListener objects that pass
 * position, view type and id straight through; the long-click lambda's Boolean becomes the
 * consumed result.
 */
package com.zallano.ui.adapters.holders

inline fun fromClickFunction(crossinline f: (position: Int, viewType: Int, id: Long) -> Unit) =
        object : OnItemClickListener {
            override fun onItemClick(position: Int, viewType: Int, itemId: Long) =
                    f(position, viewType, itemId)
        }

inline fun fromLongClickFunction(crossinline f: (position: Int, viewType: Int, id: Long) -> Boolean) =
        object : OnItemLongClickListener {
            override fun onItemLongClick(position: Int, viewType: Int, itemId: Long): Boolean =
                    f(position, viewType, itemId)
        }

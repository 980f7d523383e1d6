package com.zallano.util

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/** A scroll listener that lifts this app bar while the list has content above (see [LiftOnScrollListener]). */
fun AppBarLayout.liftOnScroll(): RecyclerView.OnScrollListener = LiftOnScrollListener(this)

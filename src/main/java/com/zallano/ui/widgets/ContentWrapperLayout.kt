package com.zallano.ui.widgets

import android.view.View
import android.view.ViewGroup

interface ContentWrapperLayout {

    val contentContainerView: ViewGroup

    /**
     * Определяет, какие элементы напрямую принадлежат самому контейнеру,
     * а какие должны быть перемещены в [contentContainerView].
     */
    val selfViewIdList: List<Int>

    /**
     * Listed ids stay here; all others, including id-less views, move into the content container,
     * ignoring index.
     */
    fun addView2(child: View, params: ViewGroup.LayoutParams, superMethod: () -> Unit) {
        if (child.id in selfViewIdList) {
            superMethod()
        } else {
            contentContainerView.addView(child, params)
        }
    }
}

package com.zallano.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallano.R

class ActionsView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    val startIcon: ImageView
    val centerIcon: ImageView
    val placeholderView: TextView

    // The start and center action views under the names the comment composer uses.
    val startView: ImageView get() = startIcon
    val centerView: ImageView get() = centerIcon

    init {
        inflate(context, R.layout.view_action, this)

        startIcon = findViewById(R.id.action_start)
        centerIcon = findViewById(R.id.action_center)
        placeholderView = findViewById(R.id.action_placeholder)
    }

    /**
     * Only ids 1 and 2 bind a view; any other id changes no view, but the icon's state jump below
     * still runs.
     */
    fun bindAction(id: Int, icon: Drawable, isSelected: Boolean, wrapListener: Boolean, listener: OnClickListener?) {
        // 1 selects the start action, 2 the center action
        val view = when (id) {
            1 -> startIcon
            2 -> centerIcon
            else -> null
        }
        if (view != null) {
            applyAction(view, icon, isSelected, wrapListener, listener)
        }
        // Skips the drawable's state-change animation so the selected state shows at once.
        icon.jumpToCurrentState()
    }

    fun applyAction(view: ImageView, icon: Drawable, isSelected: Boolean, wrapListener: Boolean, listener: OnClickListener?) {
        view.setImageDrawable(icon)
        view.isSelected = isSelected
        if (wrapListener) {
            // Only this branch wraps the listener in a one-shot click (the view turns unclickable
            // before forwarding); otherwise the listener, even null, is set directly.
            view.setOnClickListener { view.setOnClickListener(null); view.isClickable = false; listener?.onClick(it) }
        } else {
            view.setOnClickListener(listener)
        }
        // A view becomes visible only once it is bound here.
        view.visibility = View.VISIBLE
    }
}

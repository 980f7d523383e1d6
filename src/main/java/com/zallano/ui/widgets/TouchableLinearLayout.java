/*
 * Layout that may clear focus from a chips search field before passing each touch on to its
 * children. The listener serves only as a marker: the code casts it to FragmentHolder and reaches
 * the chips controller of the held WorkspaceInviteUserFragment.
 */
package com.zallano.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import callbacks.FragmentHolder;

import com.zallano.ui.fragments.WorkspaceInviteUserFragment;
import com.zallano.ui.widgets.chips.core.AbstractChipsView;

import app.conversation.detail.ContactSearchDelegate;

import java.util.Objects;

public class TouchableLinearLayout extends LinearLayout {
    public OnDispatchTouchEventListener dispatchTouchListener;

    public TouchableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDispatchTouchEventListener {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dispatchTouchListener != null) {
            // Takes the focus away from the chips search field while the flag is set.
            ContactSearchDelegate chipsController = ((WorkspaceInviteUserFragment) ((FragmentHolder) dispatchTouchListener).fragment).chipsController;
            // Focus is cleared only when the view model's canSubmit value is exactly TRUE. A null
            // or FALSE value leaves focus alone, and the chip view may be absent.
            if (Objects.equals(chipsController.getViewModel().getCanSubmit().getValue(), Boolean.TRUE)) {
                AbstractChipsView chipView = chipsController.getChipView();
                if (chipView != null) {
                    chipView.mSearchView.clearFocus();
                }
            }
        }

        // The event is always dispatched normally afterwards, so this override never consumes a
        // touch.
        return super.dispatchTouchEvent(event);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.dispatchTouchListener = listener;
    }
}

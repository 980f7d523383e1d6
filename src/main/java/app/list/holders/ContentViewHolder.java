/*
 * Shows content text with an optional title and icon in a layout the caller passes. The title and
 * icon views may be absent, so they are null-checked. Both text views get a LinkTouchListener
 * built from the row view and the optional recipientVisitor. The row itself gets no click
 * listener.
 */
package app.list.holders;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallano.R;

import app.recipients.RecipientVisitor;
import app.links.LinkTouchListener;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Displays text content, an optional title and an icon; both texts handle link touches
 */
@SuppressLint("ClickableViewAccessibility")
public final class ContentViewHolder extends BaseViewHolder {

    public final ImageView iconView = itemView.findViewById(R.id.icon);
    public final TextView titleView = itemView.findViewById(R.id.title);
    public final TextView contentView = itemView.findViewById(R.id.content);

    public ContentViewHolder(
            @LayoutRes int layout,
            @NonNull ViewGroup parent,
            @Nullable RecipientVisitor recipientVisitor,
            DefaultConstructorMarker marker
    ) {
        super(layout, parent);

        // titleView is already set here because field initializers run after super(layout,
        // parent). contentView is not checked, so the layout must contain the content id.
        if (titleView != null) {
            View view = itemView;
            titleView.setOnTouchListener(new LinkTouchListener(view, recipientVisitor, null));
        }

        View view = itemView;
        contentView.setOnTouchListener(new LinkTouchListener(view, recipientVisitor, null));
    }

    public final void bindContent(CharSequence content, CharSequence title, @DrawableRes Integer icon) {
        // The content is set first and unconditionally, so every bind replaces the content text.
        contentView.setText(content);

        if (titleView != null) {
            titleView.setText(title);
        }

        // A null icon leaves whatever image the reused view showed before.
        if (icon != null && iconView != null) {
            iconView.setImageResource(icon);
        }
    }
}

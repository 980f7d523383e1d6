/*
 * Empty state with an icon, a title and an optional description. The constructor reads styled
 * attributes into public fields and then inflates the layout. onFinishInflate binds the child
 * views and calls refreshViews, which copies the fields onto them. Each setter changes one field
 * and calls refreshViews again, so setters depend on binding having already happened.
 */
package com.zallano.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;

import app.util5.AppUtils;

/**
 * Use for generic empty views that use one icon, and two text fields: a title and a description
 * text.
 */
public class IconEmptyView extends FrameLayout {

    @BindView(R.id.container)
    public View mContainerView;

    @BindView(R.id.title)
    public TextView mTitleView;

    @BindView(R.id.description)
    public TextView mDescriptionView;

    @BindView(R.id.icon)
    public ImageView mIconView;

    public CharSequence title;
    public String description;
    public Drawable icon;
    public int topMargin;
    public ColorStateList titleColor;
    public ColorStateList descriptionColor;

    public IconEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(
            attrs, R.styleable.IconEmptyView, 0, 0);

        try {
            // Index 4 gives the title, 0 the description, 2 the icon and 3 the top margin, while 5
            // and 1 give the title and description colours. Absent values leave the field null or
            // zero.
            if (a.hasValue(4)) {
                title = a.getString(4);
            }
            if (a.hasValue(0)) {
                description = a.getString(0);
            }
            if (a.hasValue(2)) {
                // The icon is tinted with the theme's colorControlNormal, so the colours drawn
                // come from that tint rather than from the drawable itself.
                icon = a.getDrawable(2);
                icon.setTintList(AppUtils.getThemeColorStateList(context.getTheme(), R.attr.colorControlNormal));
            }
            if (a.hasValue(3)) {
                topMargin = a.getDimensionPixelOffset(3, 0);
            }
            // Without an explicit colour, both texts fall back to the theme's textColorSecondary.
            if (a.hasValue(5)) {
                titleColor = a.getColorStateList(5);
            } else {
                titleColor = AppUtils.getThemeColorStateList(context.getTheme(), android.R.attr.textColorSecondary);
            }
            if (a.hasValue(1)) {
                descriptionColor = a.getColorStateList(1);
            } else {
                descriptionColor = AppUtils.getThemeColorStateList(context.getTheme(), android.R.attr.textColorSecondary);
            }
        } finally {
            // recycle sits in finally, so the array is returned even if a lookup throws.
            a.recycle();
        }

        inflate(context, R.layout.view_icon_empty, this);
    }

    public final void refreshViews() {
        // Assumes the container's parent gives it margin-capable layout params; otherwise the cast
        // fails.
        MarginLayoutParams params = ((MarginLayoutParams) mContainerView.getLayoutParams());
        params.topMargin = topMargin;

        mTitleView.setText(title);
        mTitleView.setTextColor(titleColor);

        // A null description hides its view entirely, while a null title only clears the text. The
        // description colour is applied only when the view is shown.
        if (description != null) {
            mDescriptionView.setText(description);
            mDescriptionView.setTextColor(descriptionColor);
            mDescriptionView.setVisibility(VISIBLE);
        } else {
            mDescriptionView.setVisibility(GONE);
        }

        mIconView.setImageDrawable(icon);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        refreshViews();
    }

    public void setDescription(String description) {
        this.description = description;
        refreshViews();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        refreshViews();
    }

    public void setTitle(String title) {
        this.title = title;
        refreshViews();
    }
}

/*
 * Empty state that shows an illustration, a title, a body and up to two buttons. The constructor
 * reads styled attributes, including which layout to inflate. onFinishInflate binds the children
 * and pushes the stored values onto them, hiding any whose value is null. After that, the setters
 * write straight to the views, and the getters read back from the views rather than from the
 * fields. Loading an Illustration model goes through Glide, which must first be supplied through
 * setGlide.
 */
package com.zallano.ui.widgets;

import app.model.Illustration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zallano.R;

import com.zallano.util.DrawableUtils;
import util.AppUtils;

import java.util.Objects;

/**
 * Empty view that shows an illustration, title, body text and optional primary and secondary
 * buttons.
 */
public class IllustrationEmptyView extends FrameLayout {

    @BindView(R.id.illustration)
    public ImageView mIllustrationView;

    @BindView(R.id.title)
    public TextView mTitleTextView;

    @BindView(R.id.body)
    public TextView mBodyTextView;

    @BindView(R.id.primary_button)
    public Button mPrimaryButton;

    @BindView(R.id.secondary_button)
    public Button mSecondaryButton;

    public RequestManager glide;
    public Drawable illustrationDrawable;
    public CharSequence titleText;
    public CharSequence bodyText;
    public CharSequence primaryButtonText;
    public CharSequence secondaryButtonText;

    public IllustrationEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(
            attrs, R.styleable.IllustrationEmptyView, 0, 0);

        int layoutId;

        try {
            // Index 2 may name an alternative layout. That layout must still contain the
            // illustration, title and body ids, but it may leave out the two buttons.
            layoutId = a.hasValue(2)
                ? a.getResourceId(2, 0)
                : R.layout.view_illustration_empty;

            if (a.hasValue(1)) {
                // The drawable is resolved and tinted once here, not again on later refreshes.
                illustrationDrawable = DrawableUtils.tintDrawableWithDefaults(
                    context, a.getResourceId(1, 0), 0, null, 6);
            }
            if (a.hasValue(5)) {
                titleText = a.getString(5);
            }
            if (a.hasValue(0)) {
                bodyText = a.getString(0);
            }
            if (a.hasValue(3)) {
                primaryButtonText = a.getString(3);
            }
            if (a.hasValue(4)) {
                secondaryButtonText = a.getString(4);
            }
        } finally {
            a.recycle();
        }

        inflate(context, layoutId, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        setIllustration(illustrationDrawable);

        setTextOrHide(mTitleTextView, titleText);
        setTextOrHide(mBodyTextView, bodyText);
        setTextOrHide(mPrimaryButton, primaryButtonText);
        setTextOrHide(mSecondaryButton, secondaryButtonText);

        // Only the title gets the medium weight. The system resolves the family name and uses the
        // default typeface if the name is unknown.
        Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        mTitleTextView.setTypeface(medium);
    }

    public final void setTextOrHide(TextView textView, CharSequence text) {
        // Null views are skipped because the buttons may be absent from a custom layout, which
        // leaves their fields null.
        if (textView == null) {
            return;
        }
        // Null text hides the view with GONE so that it takes no space. Any text, even an empty
        // one, makes the view visible again.
        if (text != null) {
            textView.setText(text);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    public void setBody(int resId) {
        // Resolves the string and goes through the CharSequence overload, so the hide-on-null rule
        // still applies.
        setBody(getContext().getString(resId));
    }

    public void setBody(CharSequence text) {
        setTextOrHide(mBodyTextView, text);
    }

    public CharSequence getBody() {
        return mBodyTextView.getText();
    }

    public Drawable getIllustration() {
        return mIllustrationView.getDrawable();
    }

    public CharSequence getPrimaryButton() {
        return mPrimaryButton.getText();
    }

    public CharSequence getSecondaryButton() {
        return mSecondaryButton.getText();
    }

    public void setGlide(RequestManager glide) {
        this.glide = glide;
    }

    public CharSequence getTitle() {
        return mTitleTextView.getText();
    }

    public void setIllustration(int resId) {
        // Tints the resource the same way the constructor does for the attribute value.
        setIllustration(DrawableUtils.tintDrawableWithDefaults(getContext(), resId, 0, null, 6));
    }

    public void setPrimaryButton(int resId) {
        setPrimaryButton(getContext().getString(resId));
    }

    public void setPrimaryButton(String text) {
        setTextOrHide(mPrimaryButton, text);
    }

    public void setPrimaryButtonClickListener(OnClickListener listener) {
        mPrimaryButton.setOnClickListener(listener);
    }

    public void setSecondaryButton(int resId) {
        setSecondaryButton(getContext().getString(resId));
    }

    public void setSecondaryButton(String text) {
        setTextOrHide(mSecondaryButton, text);
    }

    public void setSecondaryButtonClickListener(OnClickListener listener) {
        mSecondaryButton.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitle(CharSequence text) {
        setTextOrHide(mTitleTextView, text);
    }

    public void setIllustration(Drawable drawable) {
        mIllustrationView.setImageDrawable(drawable);
        // A null drawable collapses the image view, matching how null texts hide their views.
        if (drawable == null) {
            mIllustrationView.setVisibility(GONE);
        } else {
            mIllustrationView.setVisibility(VISIBLE);
        }
    }

    public void setIllustration(Illustration illustration) {
        // Throws NullPointerException unless setGlide was called earlier. The night check picks
        // the dark or light source. The current drawable serves as the placeholder, so the
        // previous image stays on screen until the new one arrives.
        Objects.requireNonNull(glide);

        ((RequestBuilder) glide.load(AppUtils.isNightTheme(getContext().getTheme(), R.attr.night)
                ? illustration.dark
                : illustration.light)
            .placeholder(mIllustrationView.getDrawable()))
            .into(mIllustrationView);

        // The view is shown unconditionally, which undoes any GONE left by an earlier null
        // drawable.
        mIllustrationView.setVisibility(VISIBLE);
    }
}

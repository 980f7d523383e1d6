package com.zallano.ui.widgets.chips.core;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;

/**
 * Single chip data container.
 * @param <T> Item data class.
 */
public class Chip<T extends Parcelable>
{
    /* Chip text. */
    public CharSequence text;
    /* Text color. */
    public int textColor;
    /* Background color. */
    public int backgroundColor;
    /* Image resource uri. */
    public Uri imageUri;
    /* Custom background drawable. */
    public Drawable backgroundDrawable;
    /* Custom icon drawable. */
    public Drawable iconDrawable;
    /* Custom delete icon drawable. */
    public Drawable deleteIconDrawable;
    /* Custom attached data. */
    public T data;
}

/*
 * Preference that, when clicked, builds and shows an AlertDialog from the DialogPreference styled
 * attributes: title, message, icon, button texts and an optional content layout. Subclasses adjust
 * the dialog through bindMessageView, which sees the inflated layout, and onPrepareBuilder, which
 * runs just before creation. While open, the dialog is registered with the hosting activity so
 * that an activity destroy dismisses it, and dismissal unregisters it. Instance state records
 * whether the dialog was open, so it reopens after recreation.
 */
package com.zallano.ui.widgets.preference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.zallano.R;

import com.zallano.ui.listeners.OnActivityDestroyObservable;

@Deprecated
public class MaterialDialogPreference extends Preference implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, PreferenceManager.OnActivityDestroyListener {

    public CharSequence title;
    public CharSequence message;
    public Drawable icon;
    public CharSequence positiveText;
    public CharSequence negativeText;

    /**
     * Builder of the dialog last shown; replaced on each showDialog.
     */
    public AlertDialog.Builder dialogBuilder;

    /**
     * 0 means no custom layout, so the message is set on the builder instead.
     */
    public int layoutResId;

    /**
     * Non-null only from creation until dismissal.
     */
    public Dialog dialog;

    public MaterialDialogPreference(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onClick() {
        // Keeps a second dialog from opening over one already showing.
        if (dialog == null || !dialog.isShowing()) {
            showDialog(null);
        }
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Requires an exact class match, so any other state, even a subclass of SavedState, goes
        // to the base class unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        if (savedState.isDialogShowing) {
            showDialog(savedState.dialogState);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // With no open dialog the base state is returned as is, so a SavedState exists only while
        // the dialog shows.
        if (dialog == null || !dialog.isShowing()) {
            return superState;
        }

        final SavedState savedState = new SavedState(superState);
        savedState.isDialogShowing = true;
        savedState.dialogState = dialog.onSaveInstanceState();
        return savedState;
    }

    public Activity getActivity2() {
        boolean isActivity;
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity, so a ContextThemeWrapper
        // around an activity yields that activity; a chain ending in a non-wrapper that is not an
        // Activity throws.
        while (!(isActivity = (context instanceof Activity)) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext
                    ();
        }
        if (!isActivity) {
            throw new IllegalStateException(MaterialDialogPreference.class.getName() + " " +
                    "must be set in an activity environment");
        }
        return (Activity) context;
    }

    @SuppressLint("PrivateResource")
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Indices 0 to 5 are positions in the DialogPreference styleable, and each read lands in
        // the field it is assigned to.
        TypedArray a = context.obtainStyledAttributes(attrs, androidx.preference.R.styleable.DialogPreference, defStyle, defStyleRes);

        // A missing title attribute falls back to the preference's own title.
        title = a.getString(0);
        if (title == null) {
            title = getTitle();
        } // Ensures a non-null title
        message = a.getString(1);
        icon = a.getDrawable(2);
        positiveText = a.getString(3);
        negativeText = a.getString(4);
        // Falls back to the current layoutResId, which is still 0 while this constructor runs;
        // subclass initializers set theirs afterwards.
        layoutResId = a.getResourceId(5, layoutResId);

        a.recycle();
    }

    public void onPrepareBuilder(AlertDialog.Builder builder) {
        // Nothing by default
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    public void bindMessageView(View contentView) {
        View messageView = contentView.findViewById(android.R.id.message);
        // A custom layout without a message view leaves the message out entirely.
        if (messageView == null) {
            return;
        }
        // Hidden when message is null or empty. Text is set only on a TextView, but any non-empty
        // message makes the view visible.
        int newVisibility = View.GONE;
        if (!TextUtils.isEmpty(message)) {
            if (messageView instanceof TextView) {
                ((TextView) messageView).setText(message);
            }
            newVisibility = View.VISIBLE;
        }
        if (messageView.getVisibility() != newVisibility) {
            messageView.setVisibility(newVisibility);
        }
    }

    public void showDialog(Bundle varState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setIcon(icon);
        builder.setPositiveButton(positiveText, this);
        builder.setNegativeButton(negativeText, this);
        dialogBuilder = builder;

        View contentView = null;
        if (layoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(builder.getContext());
            contentView = inflater.inflate(layoutResId, null);
        }

        if (contentView != null) {
            bindMessageView(contentView);
            dialogBuilder.setView(contentView);
        } else {
            dialogBuilder.setMessage(message);
        }

        // Runs after buttons, title and content are set, so overrides can change any of them, as
        // TimeZonesPreference does with the positive button. The hosting activity must then
        // implement OnActivityDestroyObservable, or the registration cast throws.
        onPrepareBuilder(dialogBuilder);
        ((OnActivityDestroyObservable) getActivity2()).addOnActivityDestroyListener(this);
        dialog = dialogBuilder.create();
        // Restores the dialog state from onRestoreInstanceState before the first show.
        if (varState != null) {
            dialog.onRestoreInstanceState(varState);
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onActivityDestroy() {
        // Dismissing here lets onDismiss unregister the listener and clear dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((OnActivityDestroyObservable) getActivity2()).removeOnActivityDestroyListener(this);
        // Cleared so the next click builds a fresh dialog.
        this.dialog = null;
    }

    public MaterialDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, 0);
    }

    public MaterialDialogPreference(Context context, AttributeSet attrs) {
        // Uses the library's dialog preference style as the default style attribute.
        this(context, attrs, R.attr.dialogPreferenceStyle);
    }

    public MaterialDialogPreference(Context context) {
        this(context, null);
    }

    public static class SavedState extends BaseSavedState {

        public boolean isDialogShowing;
        public Bundle dialogState;

        /**
         * Reads in the order writeToParcel writes: base state, the showing flag as 1 or 0, then
         * the dialog bundle.
         */
        public SavedState(Parcel source) {
            super(source);
            isDialogShowing = source.readInt() == 1;
            dialogState = source.readBundle(SavedState.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(isDialogShowing ? 1 : 0);
            dest.writeBundle(dialogState);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Creator that Parcelable requires so the framework can rebuild a SavedState from a
         * parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

}

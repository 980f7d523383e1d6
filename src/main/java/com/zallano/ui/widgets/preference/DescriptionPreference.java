/*
 * Non-interactive preference row that shows a description paragraph whose links can still be
 * tapped.
 */
package com.zallano.ui.widgets.preference;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.zallano.R;

/**
 * Preference that shows a paragraph with some description but does nothing on click
 */
public class DescriptionPreference extends Preference {

    {
        // The instance initializer runs in every constructor, so all four use the description
        // layout.
        setLayoutResource(R.layout.preference_description);
    }

    public DescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DescriptionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DescriptionPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The layout must contain a TextView with id android.R.id.summary, or this cast or the
        // next call fails.
        TextView text = (TextView) holder.findViewById(android.R.id.summary);
        // Lets links inside the summary text respond to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // The row itself ignores taps, so clicking it triggers no preference action.
        holder.itemView.setClickable(false);
    }
}

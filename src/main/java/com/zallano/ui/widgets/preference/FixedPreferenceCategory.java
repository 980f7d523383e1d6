/*
 * Preference category header whose start padding follows the icon-space flag and which never draws
 * dividers above or below.
 */
package com.zallano.ui.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.zallano.R;

public class FixedPreferenceCategory extends PreferenceCategory {

    public FixedPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean indented;

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Start padding is the big horizontal margin when indented and standard spacing otherwise;
        // top, end and bottom keep their current values.
        final int startSpacing = indented ? R.dimen.standard_big_horizontal_margin :
                R.dimen.standard_spacing;
        View itemView = holder.itemView;
        itemView.setPaddingRelative(
                itemView.getResources().getDimensionPixelOffset(startSpacing),
                holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingEnd(),
                holder.itemView.getPaddingBottom()
        );

        // Disallow dividers around the category.
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);
    }

    @Override
    public void setIconSpaceReserved(boolean indented) {
        // Stores the flag instead of passing it to the base class, so it only drives the padding;
        // it defaults to false.
        this.indented = indented;
    }
}

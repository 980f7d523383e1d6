package com.zallano.ui.adapters.holders;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import app.util5.AppUtils;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class SelectPostHolder extends BaseViewHolder {

    @BindView(R.id.name) public TextView mNameView;

    public final ColorStateList secondaryTextColor;
    public final String untitledText;

    public SelectPostHolder(ViewGroup parent, OnItemClickListener clickListener) {
        super(R.layout.list_item_select_post, parent, clickListener);
        // The theme color and the untitled text are read once per holder from the parent's
        // context, not on every bind.
        secondaryTextColor = AppUtils.getThemeColorStateList(parent.getContext().getTheme(), android.R.attr.textColorSecondary);
        untitledText = parent.getContext().getResources().getString(R.string.untitled);
    }

    /** The text an untitled post shows, under the name the destination adapter reads. */
    public String getFallbackText() {
        return untitledText;
    }

    /** The name's colour for any row but a coloured one, under the name the destination adapter reads. */
    public ColorStateList getDefaultTextColor() {
        return secondaryTextColor;
    }
}

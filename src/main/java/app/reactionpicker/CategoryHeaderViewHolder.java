/*
 * Holds one inflated reaction-picker header row together with the category-name map that the
 * adapter reads to fill its title.
 */
package app.reactionpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link RecyclerView.ViewHolder} for displaying a reaction category header.
 */

public final class CategoryHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Map shared by ReactionPickerAdapter; onBindViewHolder looks up item.categoryId here through
     * MapsKt.getValue, which throws if the key is absent.
     */
    public final Map<Integer, String> categoryNames;
    public final TextView titleView;

    public CategoryHeaderViewHolder(Map<Integer, String> categoryNames, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reaction_picker_list_item_header, parent, false));
        this.categoryNames = categoryNames;
        // The header layout must contain a reaction_category view that is a TextView; a missing
        // view fails the null check and any other view type fails the cast.
        View category = itemView.findViewById(R.id.reaction_category);
        Intrinsics.checkNotNullExpressionValue(category, "itemView.findViewById(R.id.reaction_category)");
        titleView = (TextView) category;
    }
}

package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.graphics.CustomTintDrawable;
import app.ui.adapters.ThemeAttrs;
import com.zallano.R;

/**
 * ExpanderViewHolder
 * wrapper for list item expander layout
 * <p>
 * acts as view wrapper between expander data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 * <p>
 * sets up on-click listeners and tuning views
 */
public final class ExpanderViewHolder extends BaseViewHolder {

    /**
     * These are initialised after the super constructor, so itemView is already inflated.
     */
    public final TextView textView = itemView.findViewById(R.id.tv_text);
    public final ProgressBar progressBar = itemView.findViewById(R.id.pb_progress);

    /**
     * Constructor
     * @param parent - layout parent group
     * @param clickListener - on view tap callback listener
     */
    public ExpanderViewHolder(ViewGroup parent, OnItemClickListener clickListener) {
        super(R.layout.list_item_expander, parent, clickListener, null, 8);
    }

    /**
     * Tints a layer of the drawable with the highlight color or clears its tint
     * @param context - view context
     * @param layerDrawable - target item
     * @param tintLayerId - tint layer id
     * @param tint - boolean flag to tint or not
     */
    public final void applyTint(
            Context context, LayerDrawable layerDrawable,
            int tintLayerId, boolean tint) {

        // A missing layer leaves the drawable untouched.
        Drawable drawable = layerDrawable.findDrawableByLayerId(tintLayerId);
        if (drawable != null) {
            // Plain drawables get the SRC_OVER tint mode and are put back into the layer. A
            // CustomTintDrawable keeps its own tint mode.
            if (!(drawable instanceof CustomTintDrawable)) {
                drawable.setTintMode(PorterDuff.Mode.SRC_OVER);
                layerDrawable.setDrawableByLayerId(tintLayerId, drawable);
            }
        } else drawable = null;
        if (drawable == null) return;
        // The highlight colour comes from the theme attribute colorHighlight.
        int highlightColor = ThemeAttrs.resolveThemeAttr(
                context, "context.theme", R.attr.colorHighlight);
        if (tint) {
            drawable.setTint(highlightColor);
            return;
        }
        // Clearing the tint list removes any earlier highlight, so the same drawable can switch
        // between both states.
        drawable.setTintList(null);
    }
}

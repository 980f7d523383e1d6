/*
 * Base for text rows with a title, a description, an information text and a muted icon, wired to
 * item click and long-click listeners through BaseViewHolder. Bold styling is decided once, at
 * construction: BoldToggle makes the title and description bold when bold is true. bindTexts then
 * sets only the texts and the muted icon's visibility on each bind.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.zallano.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class TextRowViewHolder extends BaseViewHolder {
    /**
     * The transform is kept as a field, but only the constructor calls it.
     */
    public final Function1<TextView, Unit> boldTransform;
    public final TextView titleView = itemView.findViewById(R.id.title);
    public final TextView descriptionView = itemView.findViewById(R.id.description);
    public final TextView informationView = itemView.findViewById(R.id.information);
    public final ImageView mutedIcon = itemView.findViewById(R.id.muted);

    /**
     * @param bold Whether title and description should be displayed in bold
     */
    public TextRowViewHolder(
            @LayoutRes int layout,
            ViewGroup parent,
            OnItemClickListener clickListener,
            OnItemLongClickListener longClickListener,
            boolean bold
    ) {
        super(layout, parent, clickListener, longClickListener);

        boldTransform = new BoldToggle(bold);
        // This runs after the field initializers have found titleView and descriptionView. With
        // bold false, both calls change nothing.
        boldTransform.invoke(titleView);
        boldTransform.invoke(descriptionView);
    }

    public final void bindTexts(CharSequence title, @Nullable CharSequence description, @Nullable CharSequence information, boolean isMuted) {
        titleView.setText(title);
        // A null description or information clears the text that the reused view showed before.
        descriptionView.setText(description);
        informationView.setText(information);

        View mutedView = mutedIcon;
        // GONE, not INVISIBLE, so an unmuted row gives the icon's space back to the layout.
        mutedView.setVisibility(isMuted ? View.VISIBLE : View.GONE);
    }
}

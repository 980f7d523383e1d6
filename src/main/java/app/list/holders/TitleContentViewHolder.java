/*
 * Holds a title and a content text view for a row whose layout resource the caller chooses, with
 * no click listeners. The layout needs views with the ids title and content, or these fields are
 * null.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TitleContentViewHolder extends BaseViewHolder {
    public final TextView titleView = (TextView) this.itemView.findViewById(R.id.title);
    public final TextView contentView = (TextView) this.itemView.findViewById(R.id.content);

    public TitleContentViewHolder(int layoutRes, ViewGroup viewGroup, DefaultConstructorMarker marker) {
        super(layoutRes, viewGroup, null, null);
    }
}

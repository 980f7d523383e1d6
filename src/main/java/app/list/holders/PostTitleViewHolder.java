/*
 * Holds the title and channel text views of a post title row inflated from list_item_post_title,
 * with no click listeners.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PostTitleViewHolder extends BaseViewHolder {
    /**
     * Field initialisers run after the super constructor has inflated itemView, so these lookups
     * find the layout's views.
     */
    public final TextView titleView = (TextView) this.itemView.findViewById(R.id.title);
    public final TextView channelView = (TextView) this.itemView.findViewById(R.id.channel);

    public PostTitleViewHolder(ViewGroup viewGroup, DefaultConstructorMarker marker) {
        super(R.layout.list_item_post_title, viewGroup, null, null, 12);
    }
}

package app.list.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * ChannelTitleViewHolder
 * wrapper for channel title header list item layout
 * <p>
 * acts as view wrapper between text data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 */
public final class ChannelTitleViewHolder extends BaseViewHolder {

    public final TextView channelTitleView;
    public final TextView channelInfoView;

    /**
     * Constructor
     * @param parent - layout parent group
     * @param marker - default constructor marker
     */
    public ChannelTitleViewHolder(ViewGroup parent, DefaultConstructorMarker marker) {

        // No tap or long-tap listener is passed to the base holder, so this header row handles no
        // taps.
        super(R.layout.list_item_channel_title, parent, null, null, 12);

        // Both lookups return null if the layout lacks these ids; no check is made.
        channelTitleView = itemView.findViewById(R.id.channel_title);
        channelInfoView = itemView.findViewById(R.id.channel_info);
    }
}

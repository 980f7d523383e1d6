/*
 * Pairs an Android Context with the public channel drawable resource, which is the same for every
 * instance.
 */
package app.chat.messages;

import android.content.Context;

import com.zallano.R;

public final class ChannelIconHolder {
    public final Context context;

    public final int iconRes;

    public ChannelIconHolder(Context context) {
        this.context = context;
        this.iconRes = R.drawable.ic_channel_public;
    }
}

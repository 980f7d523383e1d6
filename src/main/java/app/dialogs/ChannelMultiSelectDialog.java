/*
 * A MultiSelectDialog for channels. The channels and the initially selected ids come from the
 * fragment arguments, and the title is a fixed string resource. Its presenter shows open channels
 * by name alone. Private channels get a trailing tinted lock image drawn as an ImageSpan over a
 * one-character placeholder.
 */
package app.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ImageSpan;

import app.base.BaseChannel;
import app.base.BaseModel;
import app.model.Channel;
import com.zallano.util.ThemeUtils;
import app.util.AppUtils;

import com.zallano.R;

import java.util.Arrays;

public class ChannelMultiSelectDialog extends MultiSelectDialog {
    @Override
    public BaseModel[] getItems() {
        Parcelable[] channels = getArguments().getParcelableArray("extras.channels");
        // Copies the Parcelable array into a Channel[] so it fits the item type. Any element that
        // is not a Channel makes the copy throw ArrayStoreException. If the key is absent, this
        // returns null.
        return channels == null ? null : Arrays.copyOf(channels, channels.length, Channel[].class);
    }

    @Override
    public MultiSelectDialog.ItemPresenter<Channel> getPresenter() {
        return new MultiSelectDialog.ItemPresenter<Channel>() {
            @Override
            public CharSequence getLabel(Channel channel) {
                BaseChannel baseChannel = channel;
                Context context = ChannelMultiSelectDialog.this.requireContext();
                CharSequence label;
                // Open channels use the plain name with no spans.
                if (baseChannel.open) {
                    label = baseChannel.name;
                } else {
                    // Private channels get a lock marker after the name.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(baseChannel.name);
                    builder.append(' ');
                    Resources.Theme theme = context.getTheme();
                    // Tints the marker with the theme's secondary text colour so it matches the
                    // surrounding text.
                    Drawable drawable = AppUtils.getTintedDrawable$default(context, R.drawable.ic_channel_private_marker,
                            ThemeUtils.getThemeColor(theme, android.R.attr.textColorSecondary), null, 4);
                    if (drawable == null) {
                        // A missing drawable fails fast here instead of producing a label with an
                        // empty span.
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    // Sets the drawable's bounds, which ImageSpan uses to measure and draw it.
                    AppUtils.setIntrinsicBounds(drawable);
                    // The value 1 is ImageSpan.ALIGN_BASELINE, so the lock sits on the text
                    // baseline.
                    ImageSpan span = new ImageSpan(drawable, 1);
                    // The span covers only the placeholder character, so the image replaces it.
                    // For example, "dev" plus a space has length 4, so 'P' sits at index 4 and the
                    // span covers 4 to 5.
                    int length = builder.length();
                    builder.append('P');
                    builder.setSpan(span, length, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Takes an immutable copy of the built text as the label.
                    label = new SpannedString(builder);
                }
                return label;
            }

            @Override
            public Drawable getIcon(Channel channel) {
                return AppUtils.tintDrawableSimple(ChannelMultiSelectDialog.this.getContext(), R.drawable.ic_channel_public, app.util5.AppUtils.getSize(channel));
            }
        };
    }

    @Override
    public long[] getSelectedIds() {
        // Returns null when the key is absent. MultiSelectDialog then shows the list without
        // selection.
        return getArguments().getLongArray("extras.selected_channels");
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.user_detail_channel_membership);
    }
}

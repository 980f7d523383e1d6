/*
 * Shows composer attachments as RecyclerView rows, each pairing an attachment with its send
 * status. Callers fill the public items list and set both click listeners. onCreateViewHolder
 * gives each AttachmentViewHolder those listeners, the RequestManager and a thumbnail height read
 * once from resources. onBindViewHolder turns the status into spinner and error visibility, a
 * thumbnail tint, a description text and a thumbnail URL, which it loads through the holder's
 * Glide request.
 */
package app.ui.adapters;

import app.model.Attachment;
import app.model.SendStatus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelpers;

import com.bumptech.glide.RequestManager;
import com.zallano.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.list.holders.AttachmentViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

import com.squareup.phrase.Phrase;

import kotlin.math.MathKt;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

final public class AttachmentAdapter extends RecyclerView.Adapter {

    public final RequestManager requestManager;
    public OnItemClickListener onItemClickListener;
    public OnItemClickListener onRemoveButtonClickListener;
    /**
     * Pixel height from the composer_attachment_height dimension, resolved once in the constructor
     * and passed unchanged to every holder this adapter creates.
     */
    public final int thumbnailHeight;

    /**
     * Backing list read by position in getItemCount and onBindViewHolder; the adapter sends no
     * change notifications itself, so code that edits this list must call the notify methods.
     */
    public final List<AdapterItem> items = new ArrayList<>();

    public AttachmentAdapter(Context context, RequestManager requestManager) {
        this.requestManager = requestManager;
        thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.composer_attachment_height);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder came from onCreateViewHolder, which only builds
        // AttachmentViewHolder.
        AttachmentViewHolder viewHolder = (AttachmentViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");

        final AdapterItem item = items.get(position);

        Attachment attachment = item.attachment;
        SendStatus state = item.state;

        // Both values are checked before any view is touched, so an item holding a null attachment
        // fails here rather than partway through binding.
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        Intrinsics.checkNotNullParameter(state, "state");

        viewHolder.title.setText(attachment.title);

        // ordinal 0 is uploading, ordinals 1 and 3 are failed states
        int ordinal = state.ordinal();
        if (ordinal == 0) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.errorView.setVisibility(View.GONE);
            viewHolder.thumbnail.setColorFilter(viewHolder.overlayColor);
            viewHolder.description.setText(R.string.composer_attachment_state_uploading_text);
        } else if (ordinal == 1 || ordinal == 3) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.errorView.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setColorFilter(viewHolder.overlayColor);
            viewHolder.description.setText(R.string.composer_attachment_state_failed_text);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.errorView.setVisibility(View.GONE);
            viewHolder.thumbnail.setColorFilter(null);

            // Stays null when the size is unknown, which clears any text a recycled holder still
            // shows.
            CharSequence sizeText = null;
            if (attachment.fileSize != null) {
                final Context context = viewHolder.itemView.getContext();
                long attachmentFileSize = attachment.fileSize;
                final CharSequence template = context.getResources().getText(R.string.composer_attachment_size_in_kb);
                final Phrase formatKB = Phrase.from(template);

                // Bytes are turned into kilobytes and rounded to the nearest whole number: 1,536
                // bytes gives 1.5, which rounds to 2; the result fills the counter placeholder of
                // the template.
                formatKB.put("counter", MathKt.roundToInt(attachmentFileSize / 1024D));

                sizeText = formatKB.format();
            }
            viewHolder.description.setText(sizeText);
        }

        String thumbnailUrl;

        // Only SYNCED attachments get a URL built by AppHelpers for a square of imageSize by
        // imageSize pixels, with the GIF check passed along; every other status loads the
        // attachment's own url.
        switch (state) {
            case SYNCED: {
                int size = viewHolder.imageSize;
                thumbnailUrl = AppHelpers.buildImageUrl(attachment, AppHelpers.isGifImage(attachment), size, size);
                break;
            }
            default:
                thumbnailUrl = attachment.url;
                break;
        }

        // The transformed image is cached on disk, a file icon shows until loading finishes, then
        // the image cross-fades in and is center-cropped into the thumbnail view.
        viewHolder.glide.load(thumbnailUrl)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.ic_file)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(viewHolder.thumbnail);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Both listeners must be assigned before the first row is created; a null one throws
        // through the Kotlin uninitialized-property helper, which always throws, so the following
        // throw null is never reached.
        OnItemClickListener onItemClickListener = this.onItemClickListener;
        if (onItemClickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
            throw null;
        }
        OnItemClickListener onRemoveButtonClickListener = this.onRemoveButtonClickListener;
        if (onRemoveButtonClickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onRemoveButtonClickListener");
            throw null;
        }
        return new AttachmentViewHolder(
            parent,
            requestManager,
            onItemClickListener,
            onRemoveButtonClickListener,
            thumbnailHeight
        );
    }

    /**
     * Pairs an attachment with its send status; value equality makes two items with equal
     * attachments and the same status compare equal.
     */
    final public static class AdapterItem {

        public final Attachment attachment;

        public final SendStatus state;

        public AdapterItem(Attachment attachment, SendStatus state) {
            // Only the status is checked here; the attachment is checked later, when the item is
            // bound.
            Intrinsics.checkNotNullParameter(state, "state");

            this.attachment = attachment;
            this.state = state;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (o instanceof AdapterItem == false) return false;

            AdapterItem that = (AdapterItem) o;

            if (Intrinsics.areEqual(attachment, that.attachment) == false) return false;
            // Statuses are enum constants, so an identity comparison is enough.
            return state == that.state;
        }

        @Override
        public int hashCode() {
            // Mixes the attachment hash and the status hash with the multiplier 31, using the same
            // two fields that equals compares.
            int result = attachment.hashCode();

            result = 31 * result + state.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "AdapterItem(attachment=" + attachment + ", state=" + state + ')';
        }
    }
}

/*
 * Holds the views of one composer attachment row. BaseViewHolder inflates
 * list_item_composer_attachment, and this class looks up the thumbnail, progress, error, title and
 * description views once. It also keeps the Glide request manager and the mode for whoever binds
 * the row. The title, progressBar, thumbnail and description fields point at the same widgets as
 * titleView, progressView, thumbnailView and descriptionView. Clicks on the remove button go to an
 * AvatarClickListener built from this holder and removeClickListener, separate from the row's item
 * click listener.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.bumptech.glide.RequestManager;
import com.zallano.R;

public final class AttachmentViewHolder extends BaseViewHolder {
    public static final int defaultValue = 0;

    public final RequestManager glide;
    public final int mode;
    public final ImageView thumbnailView;
    public final ProgressBar progressView;
    public final ImageView errorView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final int overlayColor;
    // The names AttachmentAdapter binds by.
    public final TextView title;
    public final ProgressBar progressBar;
    public final ImageView thumbnail;
    public final TextView description;
    public final int imageSize;

    public AttachmentViewHolder(ViewGroup viewGroup, RequestManager glide, OnItemClickListener itemClickListener, OnItemClickListener removeClickListener, int mode) {
        super(R.layout.list_item_composer_attachment, viewGroup, itemClickListener, null, 8);
        this.glide = glide;
        this.mode = mode;
        this.thumbnailView = (ImageView) this.itemView.findViewById(R.id.thumbnail);
        this.progressView = (ProgressBar) this.itemView.findViewById(R.id.progress);
        this.errorView = (ImageView) this.itemView.findViewById(R.id.error);
        this.titleView = (TextView) this.itemView.findViewById(R.id.title);
        this.descriptionView = (TextView) this.itemView.findViewById(R.id.description);
        this.title = titleView;
        this.progressBar = progressView;
        this.thumbnail = thumbnailView;
        this.description = descriptionView;
        // imageSize is set straight from the mode argument, so the two fields always hold the same
        // value.
        this.imageSize = mode;
        Context context = this.itemView.getContext();
        // The overlay colour is resolved once per holder, from the item view's context.
        this.overlayColor = androidx.core.content.ContextCompat.getColor(context, R.color.attachment_overlay);
        ((ImageView) this.itemView.findViewById(R.id.remove)).setOnClickListener(new listeners.AvatarClickListener(this, removeClickListener));
    }
}

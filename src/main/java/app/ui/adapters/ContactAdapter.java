/*
 * Lists contacts and two kinds of button row in a RecyclerView. Callers swap the whole list
 * through replaceItems or edit the public items list. Each item's id serves as its stable id, and
 * its viewType picks the holder: 0 builds a ContactHolder with an avatar, while 1 and 2 build
 * ContactButtonHolder rows that differ only in their icon. The click listener is handed to each
 * holder when that holder is created.
 */
package app.ui.adapters;

import app.model.Contact;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.adapters.holders.ContactButtonHolder;
import com.zallano.ui.adapters.holders.ContactHolder;
import com.zallano.ui.widgets.avatar.AvatarView;

import com.zallano.util.AvatarUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.zallano.ui.adapters.holders.OnItemClickListener;

import com.zallano.ui.widgets.avatar.core.Avatar;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<AdapterItem> items = new ArrayList<>();

    public final RequestManager requestManager;

    /**
     * Must be set before rows are created, because each holder receives the value held at its
     * creation time.
     */
    public OnItemClickListener clickListener;

    public ContactAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
        // Stable ids come from AdapterItem.id, so ids should be unique across the list for
        // RecyclerView to match rows with their holders.
        setHasStableIds(true);
    }

    public void replaceItems(List<AdapterItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // A full refresh is signalled because the new list is never compared with the old one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int index) {
        return items.get(index).id;
    }

    @Override
    public int getItemViewType(int index) {
        return items.get(index).viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        final AdapterItem item = items.get(index);

        // Dispatches on the holder's view type, which equals the item's type because
        // onCreateViewHolder built the holder for that type.
        switch (holder.getItemViewType()) {
            case 0:
                final ContactHolder contactHolder = (ContactHolder) holder;

                contactHolder.mTitleView.setText(item.title);
                contactHolder.mDescriptionView.setText(item.description);
                contactHolder.itemView.setEnabled(item.enabled);

                AvatarView avatar = contactHolder.mPhotoView;
                Contact contact = item.contact;
                // Type 0 rows need a contact; a null one fails here.
                Intrinsics.checkNotNullParameter(contact, "<this>");
                Uri photoUri = contact.photoUri;
                // The avatar gets the photo URI, initials from the display name and a color
                // derived from the email and the display name, which must be non-null.
                CharSequence initials = AvatarUtils.getInitials(contact.displayName);
                String colorKey = contact.email;
                String name = contact.displayName;
                Intrinsics.checkNotNullExpressionValue(name, "name");
                Integer color = AvatarUtils.getColor(colorKey, name);
                avatar.setAvatar(new Avatar(0, null, null, photoUri, initials, android.R.color.transparent, color, null, null));
                break;
            case 1:
            case 2:
                final ContactButtonHolder contactButtonHolder = (ContactButtonHolder) holder;

                contactButtonHolder.mTitleView.setText(item.title);

                // A null description hides the view, so a recycled holder does not keep text from
                // an earlier row.
                if (item.description != null) {
                    contactButtonHolder.mDescriptionView.setVisibility(View.VISIBLE);
                    contactButtonHolder.mDescriptionView.setText(item.description);
                } else {
                    contactButtonHolder.mDescriptionView.setVisibility(View.GONE);
                }

                // The enabled flag goes to the row and to each child view so that all of them can
                // draw their disabled state.
                contactButtonHolder.itemView.setEnabled(item.enabled);
                contactButtonHolder.mIconView.setEnabled(item.enabled);
                contactButtonHolder.mTitleView.setEnabled(item.enabled);
                contactButtonHolder.mDescriptionView.setEnabled(item.enabled);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 0:
                return new ContactHolder(parent, requestManager, clickListener);
            case 1:
                return new ContactButtonHolder(parent, R.drawable.ic_person_white_24dp, clickListener);
            case 2:
                return new ContactButtonHolder(parent, R.drawable.ic_people_white_24dp, clickListener);
            // Only types 0 to 2 are known; any other viewType in the items list throws here.
            default:
                throw new IllegalArgumentException("unknown view type: " + viewType);
        }
    }

    /**
     * One row: id is the stable id, viewType chooses the layout (0 contact, 1 or 2 button), and
     * contact is read only for type 0.
     */
    public static class AdapterItem {
        final public long id;
        final public int viewType;

        final public CharSequence title;
        final public CharSequence description;

        final public boolean enabled;
        final public Contact contact;

        public AdapterItem(long id, int viewType, CharSequence title, CharSequence description, boolean enabled, final Contact contact) {
            this.id = id;
            this.viewType = viewType;
            this.title = title;
            this.description = description;
            this.enabled = enabled;
            this.contact = contact;
        }
    }
}

/*
 * Shows a fixed array of recipients, one RecipientHolder per entry. Spacing is read from dimension
 * resources. Every row is bound as enabled and unselected. The array and the users map are kept as
 * given, so a caller that changes them must notify the adapter itself.
 */
package app.ui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.adapters.holders.RecipientHolder;

import java.util.Map;

import app.model.Recipient;
import app.model.User2;

public final class RecipientListAdapter extends RecyclerView.Adapter<RecipientHolder> {

    public final RequestManager requestManager;
    public final Map<Long, User2> users;
    public final Recipient[] recipients;

    public RecipientListAdapter(RequestManager requestManager, Recipient[] recipients, Map<Long, ? extends User2> users) {
        this.requestManager = requestManager;
        this.recipients = recipients;
        // The cast only changes the static type. The same map object is kept, so later changes by
        // the caller show up on the next bind.
        this.users = (Map<Long, User2>) users;
    }

    @Override
    public RecipientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two pixel sizes come from the parent's resources each time a holder is created; both
        // null arguments are the same for every row.
        return new RecipientHolder(
                parent,
                requestManager,
                null,
                null,
                parent.getResources().getDimensionPixelSize(R.dimen.standard_small_spacing),
                parent.getResources().getDimensionPixelSize(R.dimen.dialog_standard_margin)
        );
    }

    @Override
    public void onBindViewHolder(RecipientHolder holder, int position) {
        Recipient recipient = recipients[position];
        // Falls back to the name when there is no short name.
        String shortName = recipient.email;
        // For example, a recipient with an email shows that email. The true and false arguments
        // bind every row as enabled and unselected.
        holder.bindRecipient(recipient, shortName == null ? recipient.name : shortName, true, false, users);
    }

    @Override
    public int getItemCount() {
        return recipients.length;
    }
}

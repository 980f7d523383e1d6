/*
 * Feeds a RecyclerView people list from the public items list, mixing person rows (type 0),
 * section headers (type 1) and a banner row (type 2), chosen by each PeopleItem's viewType.
 * onCreateViewHolder reads the listener fields when each holder is built. Person holders get the
 * person and avatar listeners, and the banner holder gets its three banner listeners, so these
 * should be set before rows are created. onBindViewHolder fills headers with text and person rows
 * with name, avatar and at most one status line.
 */
package app.ui.adapters;

import app.model.User2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.ui.adapters.holders.PeopleHolder;
import com.zallano.ui.adapters.holders.PeopleListBannerHolder;

import java.util.ArrayList;
import java.util.List;

import app.avatars.AvatarPresets;
import app.list.holders.HeaderViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import kotlin.jvm.internal.Intrinsics;

public class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final RequestManager glide;

    public OnItemClickListener onPersonClickListener;
    public OnItemClickListener onAvatarClickListener;

    public OnItemClickListener onBannerClickListener;
    public OnItemClickListener onBannerDismissListener;
    public OnItemClickListener onBannerActionListener;

    /**
     * –– Items ––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––
     */

    public final List<PeopleItem> items = new ArrayList<>();

    /**
     * Header rows use headerText and person rows use user and timeOffText. The constructor accepts
     * any combination without checking it against viewType.
     */
    public static class PeopleItem {

        public final int viewType;
        public final CharSequence headerText;

        public final User2 user;
        public final CharSequence timeOffText;

        public PeopleItem(int viewType, @Nullable CharSequence headerText, @Nullable User2 user, @Nullable CharSequence timeOffText) {
            this.viewType = viewType;
            this.headerText = headerText;
            this.user = user;
            this.timeOffText = timeOffText;

        }
    }

    public PeopleItem getItem(int position) {
        return items.get(position);

    }

    /**
     * –– Adapter ––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––
     */

    public PeopleAdapter(RequestManager glide) {
        this.glide = glide;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                return new PeopleHolder(parent, glide, onPersonClickListener, onAvatarClickListener);

            case 1:
                return new HeaderViewHolder(parent);

            case 2:
                return new PeopleListBannerHolder(parent, onBannerClickListener, onBannerDismissListener, onBannerActionListener);


            default:
                // Any viewType outside 0 to 2 fails here with the value in the message, e.g. 5
                // gives "unknown view type: 5".
                throw new IllegalArgumentException(Intrinsics.stringPlus("unknown view type: ", viewType));

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is fetched before dispatch, and type 2 rows match no case, so nothing is bound
        // for them here.
        PeopleItem item = items.get(position);
        switch (holder.getItemViewType()) {
            case 1:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                CharSequence text = item.headerText;
                // Converted to a String; a null headerText stays null, so the title is cleared.
                headerHolder.titleView.setText(text == null ? null : text.toString());
                break;

            case 0:
                PeopleHolder personHolder = (PeopleHolder) holder;
                User2 user = item.user;
                CharSequence timeOffText = item.timeOffText;

                // Type 0 items must carry a non-null user, because its fields are read without a
                // check.
                personHolder.mName.setText(user.name);
                personHolder.mAvatar.setAvatar(AvatarPresets.fromMember(user));

                // Additional Info – set when we have some information to show
                if (user.setupPending) {
                    // User Pending Setup
                    personHolder.mDescription.setVisibility(View.GONE);
                    // The status line follows a priority order: pending setup first, then time
                    // off, then profession. For example, a pending user who also has timeOffText
                    // still shows only the pending marker.
                    personHolder.mTimeOffView.setVisibility(View.GONE);
                    personHolder.mPending.setVisibility(View.VISIBLE);
                } else if (timeOffText != null) {
                    // Time Off
                    personHolder.mDescription.setVisibility(View.GONE);
                    personHolder.mPending.setVisibility(View.GONE);
                    personHolder.mTimeOffView.setVisibility(View.VISIBLE);
                    // The time-off text is shown exactly as the item supplied it.
                    personHolder.mTimeOffView.setText(timeOffText);
                } else if (!TextUtils.isEmpty(user.profession)) {
                    // User profession
                    personHolder.mDescription.setVisibility(View.VISIBLE);
                    // TextUtils.isEmpty treats a null and an empty profession alike, so both fall
                    // through to the branch that hides all three status views.
                    personHolder.mPending.setVisibility(View.GONE);
                    personHolder.mTimeOffView.setVisibility(View.GONE);
                    personHolder.mDescription.setText(user.profession);
                } else {
                    // Nothing to show
                    personHolder.mDescription.setVisibility(View.GONE);
                    personHolder.mPending.setVisibility(View.GONE);
                    personHolder.mTimeOffView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored viewType drives both holder creation and the bind dispatch above.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}

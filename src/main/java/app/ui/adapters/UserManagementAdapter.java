package app.ui.adapters;

import app.model.AwayMode;
import app.model.User2;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import app.ui.common.UserSelection;

import app.util4.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import app.list.holders.UserViewHolder;

import app.avatars.AvatarPresets;

/**
 * Adapter over users with stable ids taken from each user's modelId. The ids must be unique within
 * the list, or RecyclerView confuses rows during change animations.
 */
public class UserManagementAdapter extends RecyclerView.Adapter {
    public final List<User2> users = new ArrayList<>();
    public final RequestManager requestManager;

    public UserSelection holderRegistry;

    public OnItemClickListener clickListener;
    public OnItemLongClickListener removeListener;

    public long nowMillis;

    public UserManagementAdapter(RequestManager requestManager, UserSelection holderRegistry, long nowMillis) {
        setHasStableIds(true);

        this.requestManager = requestManager;

        this.holderRegistry = holderRegistry;
        this.nowMillis = nowMillis;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int index) {
        return users.get(index).modelId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        // Holders are registered weakly by adapter position. A holder rebound to another position
        // stays registered under its old one until a later bind writes over that slot.
        UserViewHolder userHolder = (UserViewHolder) holder;

        // remember the holder bound at this position
        ((SparseArray) holderRegistry.userItems.array).put(index, new WeakReference<>(userHolder));
        holderRegistry.updateCheckedState(userHolder);

        User2 user = users.get(index);

        // One reference time is used for every row. Changing the field redraws nothing until rows
        // are bound again.
        long nowMillis = this.nowMillis;

        Objects.requireNonNull(userHolder);
        Intrinsics.checkNotNullParameter(user, "user");

        Context context = userHolder.timeOffView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "timeOffView.context");
        AwayMode awayMode = (AwayMode) user.awayMode;
        String timeZone = user.timeZone;
        // timeZone must be non-null here, or the check throws before any view is touched.
        Intrinsics.checkNotNullExpressionValue(timeZone, "user.timeZone");

        CharSequence buildTimeOffChipTitle = CommonUtils.buildTimeOffChipTitle(context, awayMode, timeZone);

        CharSequence charSequence = buildTimeOffChipTitle;
        userHolder.bind(user.modelId, user.name, user.email, AvatarPresets.fromMember(user), user.setupPending, nowMillis, charSequence);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(parent, requestManager, clickListener, removeListener, holderRegistry);
    }
}

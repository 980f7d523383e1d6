/*
 * Shows one recipient row: its name, avatar, description, pending label, and checked and enabled
 * states. Callers build it with create or the constructor. They then call bind or update with the
 * other model types, which are converted and passed to bindRecipient, or they call bindRecipient
 * directly. Each call sets every view again, so one holder can be rebound for different
 * recipients.
 */
package com.zallano.ui.adapters.holders;

import app.model.Recipient;
import app.model.User2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import app.util2.LongArrays;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;
import com.zallano.ui.widgets.avatar.AvatarView;

import java.util.Map;

import app.text.list.MentionItemFactory;
import app.text.list.ItemListFormatter;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;

import app.avatars.AvatarPresets;

public class RecipientHolder extends BaseViewHolder {

    @BindView(R.id.avatar) public AvatarView mAvatarView;
    @BindView(R.id.name) public TextView mNameView;
    @BindView(R.id.description) public SmartListTextView mDescriptionView;
    @BindView(R.id.pending) public TextView mPendingView;

    /**
     * Uses the standard_spacing dimension for both the vertical and the horizontal padding, so a
     * row created here has equal padding on all four sides.
     */
    public static RecipientHolder create(ViewGroup parent,
                                         RequestManager glide,
                                         OnItemClickListener onClickListener,
                                         OnItemLongClickListener onLongClickListener) {
        return new RecipientHolder(parent, glide, onClickListener, onLongClickListener,
                parent.getResources().getDimensionPixelSize(R.dimen.standard_spacing),
                parent.getResources().getDimensionPixelSize(R.dimen.standard_spacing));
    }

    public RecipientHolder(ViewGroup parent,
                           RequestManager glide,
                           OnItemClickListener onClickListener,
                           OnItemLongClickListener onLongClickListener,
                           int paddingVertical, int paddingHorizontal) {
        super(R.layout.list_item_recipient, parent, onClickListener, onLongClickListener);
        mAvatarView.setGlide(glide);
        // Horizontal padding goes to left and right, vertical to top and bottom; with
        // paddingVertical 16 and paddingHorizontal 8 the row gets left 8, top 16, right 8, bottom
        // 16.
        itemView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    /** The com adapters' form of bindRecipient: their recipient and users, shown through the app models. */
    public final void bind(com.zallano.model.Recipient recipient, CharSequence descriptionFallback, boolean enabled,
                           boolean checked, Map<Long, com.zallano.model.User> users) {
        bindRecipient(com.zallano.ui.adapters.RecipientModels.toAppRecipient(recipient), descriptionFallback, enabled,
                checked, com.zallano.ui.fragments.composer.MentionSourceKt.asUser2Map(users));
    }

    /**
     * Has no logic of its own: it forwards every argument to bind unchanged.
     */
    public final void update(com.zallano.model.Recipient recipient, CharSequence descriptionFallback, boolean enabled,
                             boolean checked, Map<Long, com.zallano.model.User> users) {
        bind(recipient, descriptionFallback, enabled, checked, users);
    }

    /**
     * recipient.type must be 1 to 4, or the switch below throws after the name and avatar are
     * already set. descriptionFallback is read only for type 4, and candidateUserMentions only for
     * types 1 to 3.
     */
    public final void bindRecipient(Recipient recipient,
                                    CharSequence descriptionFallback,
                                    boolean enabled,
                                    boolean checked,
                                    Map<Long, ? extends User2> candidateUserMentions) {

        mNameView.setText(recipient.name);
        mAvatarView.setAvatar(AvatarPresets.fromRecipient(recipient));

        // Types 1-3 describe the recipient by its members, type 4 by the given text.
        switch (recipient.type) {
            case 1:
            case 2:
            case 3:
                // Visibility is set in every branch because an earlier bind as type 4 with no
                // fallback leaves the description gone.
                mDescriptionView.setVisibility(View.VISIBLE);
                // For a type 2 recipient whose groupUserIds hold 5 and 9, the factory gets ids [5,
                // 9] plus the candidate users map, and the description's formatter builds its list
                // text from them.
                final long[] userIds = LongArrays.toLongArray(recipient.groupUserIds);
                final MentionItemFactory itemFactory = new MentionItemFactory();
                itemFactory.userIds = userIds;
                itemFactory.setUsers(candidateUserMentions);
                final ItemListFormatter formatter = mDescriptionView.smartListText;
                formatter.setItemFactory(itemFactory);
                // refresh runs only once the ids, users and factory are all in place, so its
                // output uses this recipient's data.
                formatter.refresh();
                break;
            case 4:
                if (descriptionFallback != null) {
                    mDescriptionView.setVisibility(View.VISIBLE);
                    mDescriptionView.setText(descriptionFallback);
                } else {
                    mDescriptionView.setVisibility(View.GONE);
                }
                break;
            default:
                // A type such as 7 ends here with "unknown recipients type: 7", leaving the
                // pending label, checked and enabled states as they were.
                throw new IllegalArgumentException("unknown recipients type: " + recipient.type);
        }

        mPendingView.setVisibility(recipient.isSetupPending ? View.VISIBLE : View.GONE);
        // Asks for the name to be measured again, since the pending label beside it may have just
        // appeared or vanished.
        mNameView.requestLayout();

        mAvatarView.setChecked(checked);

        // The pending label is not among the views that take the enabled state.
        itemView.setEnabled(enabled);
        mNameView.setEnabled(enabled);
        mDescriptionView.setEnabled(enabled);
        mAvatarView.setEnabled(enabled);
    }
}

/*
 * Binds one message row: the constructor looks up the child views, tints the progress spinner and
 * attaches the avatar, content touch, tap and long-tap listeners, and bind() later fills the views
 * from an adapter item, a user and the expanded flag. Every view except the content view is
 * null-checked, so one holder serves layouts that leave out the avatar, creator, dates, progress
 * bar or warning. Recycled holders carry the saved background and padding from one bind() call to
 * the next, which lets the content bubble be removed and put back.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.avatars.AvatarPresets;
import app.links.LinkTouchListener;
import app.model.User2;
import app.recipients.RecipientVisitor;
import com.zallano.util.ThemeUtils;
import app.ui.adapters.MessageListAdapter;
import app.ui.attachments.PairListener;
import app.ui.click.ClickHandler;
import app.ui.click.RecipientClickListener;
import com.zallano.R;
import com.zallano.ui.widgets.InlineImagesTextView;
import com.zallano.ui.widgets.WarningView;
import com.zallano.ui.widgets.avatar.AvatarView;
import kotlin.NoWhenBranchMatchedException;
import com.bumptech.glide.RequestManager;

/**
 * MessageViewHolder
 * wrapper for message item layout
 * <p>
 * acts as view wrapper between message data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 * <p>
 * sets up on-click listeners and tuning views
 */
public class MessageViewHolder extends ReactionsViewHolder {

    public static final int DEFAULT_VALUE = 0;

    public final AvatarView avatarView;
    public final TextView creatorView;

    public final TextView dateView;
    public final TextView expandedDateView = (TextView) itemView.findViewById(R.id.expanded_date);

    public final ProgressBar progressBar;
    public final WarningView warningView;

    public final InlineImagesTextView contentView;
    /**
     * Background removed from the content view by the last bind() with no background, kept so a
     * later bind() can restore it; null until that happens.
     */
    public Drawable savedBackground;
    /**
     * Start padding read at the same moment the background was saved; on restore it is applied to
     * all four sides.
     */
    public Integer savedPaddingStart;

    /**
     * Constructor
     * @param layoutResId - item layout
     * @param parent - layout parent group
     * @param glide - for image loading
     * @param onLongClickListener - message long tap listener
     * @param onClickListener - message tap listener
     * @param onReactionClickListener - tap on reaction listener
     * @param onReactionLongClickListener - long tap on reaction listener
     * @param onAvatarClickListener - avatar tap listener
     * @param recipientActionListener - contact tap listener
     * @param pairListener - attachment file preview listener
     */
    public MessageViewHolder(
            int layoutResId, ViewGroup parent, RequestManager glide,
            OnItemLongClickListener onLongClickListener,
            OnItemClickListener onClickListener,
            ReactionClickListener onReactionClickListener,
            ReactionLongClickListener onReactionLongClickListener,
            OnItemClickListener onAvatarClickListener,
            RecipientVisitor recipientActionListener,
            PairListener pairListener) {

        // The item click listener is passed as null here, so a tap on the row is handled through
        // the content view's listener set below.
        super(layoutResId, parent, null,
                onLongClickListener, onReactionClickListener,
                onReactionLongClickListener);

        // set up view bindings
        // and add listeners

        avatarView = itemView.findViewById(R.id.avatar);
        // The avatar is optional in the layout, so the loader and tap handler are attached only
        // when it exists.
        if (avatarView != null) {
            avatarView.setGlide(glide);
            avatarView.setOnClickListener(new ClickHandler(this, onAvatarClickListener, 2));
        }

        creatorView = itemView.findViewById(R.id.creator);
        dateView = itemView.findViewById(R.id.date);

        // The content view is not null-checked, so every layout given to this holder must contain
        // R.id.content.
        contentView = itemView.findViewById(R.id.content);
        contentView.setOnTouchListener(new LinkTouchListener(itemView, recipientActionListener, pairListener));
        contentView.setOnClickListener(new RecipientClickListener(this, onClickListener, 2));
        contentView.setOnLongClickListener(new ViewLongClickListener(this, onLongClickListener));

        ProgressBar progressBar = itemView.findViewById(R.id.progress);
        if (progressBar != null) {
            Resources.Theme theme = progressBar.getContext().getTheme();
            ColorStateList colorStateList = ThemeUtils.getColorStateList(theme, R.attr.colorControlNormal);
            // The indeterminate drawable gets the theme's colorControlNormal tint and is then set
            // back on the progress bar.
            Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
            indeterminateDrawable.setTintList(colorStateList);
            progressBar.setIndeterminateDrawable(indeterminateDrawable);
        }
        this.progressBar = progressBar;

        warningView = itemView.findViewById(R.id.warning);
    }

    /**
     * Bind item function for data setting to views
     * @param item - view data holder
     * @param user - message owner
     * @param expanded - whether the item is shown expanded
     */
    public void bind(MessageListAdapter.AdapterItem item, User2 user, boolean expanded) {

        bindReactions(false, item.reactionData);

        // bind user
        if (creatorView != null) {
            creatorView.setText(user.shortName);
        }
        if (avatarView != null) {
            avatarView.setAvatar(AvatarPresets.fromMember(user));
        }

        // bind removed state
        if (item.removed) {
            // A removed message hides both date views and skips the date formatting below.
            if (dateView != null) dateView.setVisibility(View.GONE);
            if (expandedDateView != null) expandedDateView.setVisibility(View.GONE);
        }

        // bind date
        else {
            CharSequence date;
            // Expanded rows show the full capitalized date, or null text when the item has no
            // date; collapsed rows show relative time.
            if (expanded) {
                Context context = itemView.getContext();
                date = item.date == null ? null : com.zallano.util.DateUtils.formatDateCapitalized(context, item.date);
            } else if (!expanded) {
                Context context = itemView.getContext();
                date = com.zallano.util.AppDateUtils.formatRelativeTime(context, item.date);
            } else throw new NoWhenBranchMatchedException();

            if (dateView != null) {
                dateView.setText(date);
                dateView.setVisibility(View.VISIBLE);
            }
            if (expandedDateView != null) {
                expandedDateView.setText(date);
                // The expanded-date visibility change is posted to the next animation frame rather
                // than applied at once; the date text above is set right away.
                expandedDateView.postOnAnimation(new VisibilityRunnable(expandedDateView, expanded));
            }
        }

        // bind content
        contentView.setText(item.text, TextView.BufferType.SPANNABLE);
        // Removed content is disabled, and it is selected only while it is both present and
        // expanded.
        contentView.setEnabled(!item.removed);
        contentView.setSelected(!item.removed && expanded);

        // bind content background
        if (item.hasBackground && contentView.getBackground() == null) {
            // Restores the saved bubble, for example a saved start padding of 12 becomes padding
            // 12 on every side; if nothing was saved yet, the background stays null.
            contentView.setBackground(savedBackground);
            Integer paddingStart = savedPaddingStart;
            if (paddingStart != null) {
                contentView.setPadding(paddingStart, paddingStart, paddingStart, paddingStart);
            }
        } else if (!item.hasBackground && contentView.getBackground() != null) {
            // Background and start padding are saved before clearing them, so that a recycled
            // holder can later restore them.
            savedBackground = contentView.getBackground();
            contentView.setBackground(null);
            savedPaddingStart = contentView.getPaddingStart();
            contentView.setPadding(0, 0, 0, 0);
        }

        // bind message state
        if (warningView != null) {
            warningView.setModelState(item.state);
        }
        // Branches on the enum's ordinal, so reordering the SendStatus constants changes which
        // case runs; an ordinal outside 0 to 3 leaves the progress bar and dates as they were.
        switch (item.state.ordinal()) {
            case 0:
                // Ordinal 0 is the only case that shows the spinner; it does not touch the date
                // views set earlier.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                // INVISIBLE keeps the spinner's space in the layout, while the date views in cases
                // 1 and 3 are set to GONE and release their space.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (dateView != null) {
                    dateView.setVisibility(View.GONE);
                }
                if (expandedDateView != null) {
                    expandedDateView.setVisibility(View.GONE);
                }
                break;

            case 2:
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                break;

            case 3:
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (dateView != null) {
                    dateView.setVisibility(View.GONE);
                }
                if (expandedDateView != null) {
                    expandedDateView.setVisibility(View.GONE);
                }
                break;
        }
    }
}

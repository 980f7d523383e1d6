/*
 * Binds a bot message row. The constructor passes the message listeners and the bot layout to
 * MessageViewHolder, and keeps the action listener and three label strings. bind lets the
 * superclass draw the message first, then adds one button per action, each labeled by its action
 * kind and wired to that listener.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fragments.FragmentHolder;
import app.model.BotAction;
import app.model.User2;
import app.recipients.RecipientVisitor;
import app.ui.adapters.MessageListAdapter;
import app.ui.attachments.PairListener;

import com.bumptech.glide.RequestManager;
import com.zallano.R;

/**
 * A bot's message row: the message, then one button per bot action (in list order) in
 * R.id.action_container. The buttons are rebuilt on every bind; a tap hands that action to
 * actionItemClickListener (nothing happens without one).
 */
public final class ActionsViewHolder extends MessageViewHolder {
    public final LinearLayout actionsContainer;
    public final FragmentHolder actionItemClickListener;
    public final String openPreferencesText;
    public final String openNotificationsText;
    public final String inviteToWorkspaceText;

    public ActionsViewHolder(ViewGroup parent, RequestManager glide, OnItemLongClickListener longClickListener,
                             OnItemClickListener contentClickListener, ReactionClickListener reactionClickListener,
                             ReactionLongClickListener reactionLongClickListener, OnItemClickListener avatarClickListener,
                             RecipientVisitor referenceClickListener, FragmentHolder actionItemClickListener,
                             PairListener inlineImageClickListener) {
        super(R.layout.list_item_message_bot, parent, glide, longClickListener, contentClickListener, reactionClickListener,
                reactionLongClickListener, avatarClickListener, referenceClickListener, inlineImageClickListener);
        this.actionItemClickListener = actionItemClickListener;
        // The labels are looked up once per holder, so a rebind does not touch resources.
        this.openPreferencesText = parent.getContext().getString(R.string.conversation_bot_action_text_open_preferences);
        this.openNotificationsText = parent.getContext().getString(R.string.conversation_bot_action_text_open_notifications);
        this.inviteToWorkspaceText = parent.getContext().getString(R.string.conversation_bot_action_text_invite_to_workspace);
        this.actionsContainer = itemView.findViewById(R.id.action_container);
    }

    @Override
    public void bind(MessageListAdapter.AdapterItem item, User2 user, boolean expanded) {
        super.bind(item, user, expanded);
        // The container is cleared before the null check, so a recycled row whose new item has no
        // actions keeps none of the previous item's buttons.
        actionsContainer.removeAllViews();
        if (item.actions == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(actionsContainer.getContext());
        for (BotAction action : item.actions) {
            // The button is inflated with attachToRoot false, so the parent only supplies layout
            // params; addView below attaches it.
            TextView button = (TextView) inflater.inflate(R.layout.view_bot_action, actionsContainer, false);
            // The three known actions have their own labels; send_message shows its message.
            String text;
            // For example, an "open_preferences" action shows openPreferencesText and ignores its
            // own buttonText.
            if ("open_preferences".equals(action.action)) {
                text = openPreferencesText;
            } else if ("open_notifications".equals(action.action)) {
                text = openNotificationsText;
            } else if ("invite_to_workspace".equals(action.action)) {
                text = inviteToWorkspaceText;
            } else if ("send_message".equals(action.action)) {
                text = action.message;
            } else {
                // An action of any other kind shows the buttonText the action carries.
                text = action.buttonText;
            }
            button.setText(text);
            // Each click lambda holds its own action, so a tap reports the action of that button.
            button.setOnClickListener(view -> {
                if (actionItemClickListener != null) {
                    actionItemClickListener.onActionItemClick(action);
                }
            });
            actionsContainer.addView(button);
        }
    }
}

/*
 * Builds the rows of a conversation details screen. The order is: title and mute rows, a
 * participants section with the current user first, then a more-options section with archive or
 * unarchive and, for non-private conversations, leave. Private conversations get no title row, no
 * edit-participants row and no leave row. The extras repeat the title, the privacy flag, the mute
 * time and whether the model state is SYNCED. onBroadcast calls forceLoad for an intent about this
 * conversation, matched by conversation_id or temp_id, or for one of four workspace-wide or
 * user-wide actions.
 */
package app.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.avatars.AvatarPresets;
import app.database.CursorReader;
import users.UserResolver;
import app.model.AwayMode;
import app.model.Conversation;
import app.model.SendStatus;
import app.model.User2;
import com.squareup.phrase.Phrase;
import app.util6.AppUtils;
import app.ui.adapters.ConversationEditAdapter;
import app.util4.CommonUtils;
import app.conversation.ConversationShortcuts;
import com.zallano.R;
import com.zallano.Twist;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ConversationInfoLoader extends ReceiverLoader<ConversationEditAdapter.AdapterItem> {

    public final long workspaceId;
    public final long conversationId;
    public final long currentUserId;


    public ConversationInfoLoader(Context context, long workspaceId, long conversationId, long currentUserId) {
        super(context);
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.currentUserId = currentUserId;
    }


    @Override
    public LoaderResult<ConversationEditAdapter.AdapterItem> buildResult() {
        // A conversation that is not found gives LoaderResult.empty(), so no other query runs.
        Conversation conversation = CursorReader.readFirstMember(Twist.getFileStore().queryConversationsByIds(conversationId));

        // Return an empty result when the conversation isn't found.
        if (conversation == null) {
            return LoaderResult.empty();
        }
        // The model state is used only for the synced flag in the extras.
        SendStatus status = CursorReader.readFirstFolder(Twist.getFileStore().queryConversationModelStates(workspaceId, conversationId));

        UserResolver memberState = createMemberState(workspaceId);
        // The conversation is passed to resolveMessage before getAllUsers is read for the title,
        // the labels and the participant rows.
        memberState.resolveMessage(conversation);
        List<ConversationEditAdapter.AdapterItem> items = new ArrayList<>();

        List<ConversationEditAdapter.AdapterItem> conversationItems = new ArrayList<>();
        // Add conversation title
        if (!conversation.isPrivate) {
            conversationItems.add(new ConversationEditAdapter.AdapterItem(
                    -2L, -1L, -1, conversationId,
                    context.getString(R.string.conversation_title), ConversationShortcuts.getLabel(conversation, memberState.getAllUsers(), currentUserId),
                    null, -1L, false, null
            ));
        }

        // Add mute status
        boolean isValidMuteTimestamp = AppUtils.isValidTimestamp(conversation.mutedUntil);
        Date muteUntil = AppUtils.toFutureDate(conversation.mutedUntil);
        String muteLabel = isValidMuteTimestamp ? context.getString(R.string.conversation_muted) : context.getString(R.string.conversation_mute);
        String muteValue = null;
        List<ConversationEditAdapter.AdapterItem> stateItems;
        if (isValidMuteTimestamp) {
            // When isBeyondOneDay holds for the mute end, the value shows the indefinite text
            // instead of the formatted date.
            if (AppUtils.isBeyondOneDay(muteUntil)) {
                muteValue = context.getString(R.string.mute_indefinitely);
            } else {
                muteValue = AppUtils.formatDateCapitalized(context, muteUntil);
            }
        }

        stateItems = new ArrayList<>();

        // The mute row always appears, for private and non-private conversations alike.
        stateItems.add(new ConversationEditAdapter.AdapterItem(-3L, -1L, -2, conversationId, muteLabel, muteValue, null, -1L, isValidMuteTimestamp, null));
        conversationItems.addAll(stateItems);
        items.addAll(conversationItems);


        // Add participants
        List<ConversationEditAdapter.AdapterItem> participantItems = new ArrayList<>();
        for (long userId : conversation.userIds) {
            // Every user id must be present in the resolved map, because the fields of the result
            // are read without a null check.
            User2 user = memberState.getAllUsers().get(userId);

            // Removed users get no row. They are still counted by the participant counter below,
            // which uses the full length of userIds.
            if (user.removed) {
                continue;
            }

            CharSequence awayModeText = CommonUtils.getAwayModeText(context, (AwayMode) user.awayMode, user.timeZone);

            participantItems.add(new ConversationEditAdapter.AdapterItem(
                    user.modelId, user.modelId, -4, conversationId, user.name,
                    user.email, AvatarPresets.forUser(user), currentUserId, false, awayModeText
            ));
        }
        // Sorting happens before the header rows are inserted at index 0, so the headers stay on
        // top. Inserting the edit row first and the counter second leaves the order counter, edit
        // row, sorted participants.
        Collections.sort(participantItems, new ParticipantComparator(this));
        if (!conversation.isPrivate) {
            participantItems.add(0,
                    new ConversationEditAdapter.AdapterItem(-5L, -3, conversation.modelId, context.getString(R.string.conversation_edit_participants), R.drawable.ic_action_person_add, false));
        }
        Phrase participantFormatter = Phrase.from(context, R.string.conversation_participants);
        // For example, five user ids of which one is removed still show a counter of 5 above four
        // participant rows.
        participantFormatter.put("counter", conversation.userIds.length);
        CharSequence participantCounter = participantFormatter.format();
        participantItems.add(0, new ConversationEditAdapter.AdapterItem(-4L, 0, -1L, participantCounter, 0, false));
        items.addAll(participantItems);

        // Add more actions
        List<ConversationEditAdapter.AdapterItem> actionItems = new ArrayList<>();
        actionItems.add(new ConversationEditAdapter.AdapterItem(-6L, 0, -1L, context.getString(R.string.conversation_more_options), 0, false));

        // The label, the icon and the checked flag all follow archived. An archived conversation
        // shows the unarchive label and icon and a checked row.
        String archiveLabel = conversation.archived ? context.getString(R.string.conversation_unarchive) : context.getString(R.string.conversation_archive);
        actionItems.add(new ConversationEditAdapter.AdapterItem(-7L, -5, conversation.modelId, archiveLabel,
                conversation.archived ? R.drawable.ic_menu_unarchive : R.drawable.ic_menu_archive, conversation.archived));

        if (!conversation.isPrivate) {
            actionItems.add(new ConversationEditAdapter.AdapterItem(-8L, -6, conversation.modelId, context.getString(R.string.conversation_leave), R.drawable.ic_leave, false));
        }
        items.addAll(actionItems);

        // Extras
        HashMap<String, Object> extras = new HashMap();
        extras.put("extras.conversation_title", ConversationShortcuts.getLabel(conversation, memberState.getAllUsers(), currentUserId));
        extras.put("extras.conversation_is_private", conversation.isPrivate);
        // Only an exact SYNCED state gives true. A missing state read as null gives false, because
        // SYNCED.equals(null) is false.
        extras.put("extras.conversation_synced", SendStatus.SYNCED.equals(status));
        extras.put("extras.conversation_muted_until", conversation.mutedUntil);

        return new LoaderResult<>(items, null, null, extras);
    }

    @Override
    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/workspace_users/getone");
        filter.addAction("/v3.9/users/get_session_user");
        filter.addAction("/v3.9/conversations/getone");
        filter.addAction("/v3.9/conversations/update");
        filter.addAction("/v3.9/conversations/mute");
        filter.addAction("/v3.9/conversations/unmute");
        filter.addAction("/v3.9/conversations/archive");
        filter.addAction("/v3.9/conversations/unarchive");
        filter.addAction("/v3.9/conversations/add_users");
        filter.addAction("/v3.9/conversations/remove_users");
        filter.addAction("conversation_updated");
        filter.addAction("conversation_removed");
        filter.addAction("workspace_updated");
        return filter;
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        // An intent without an action is dropped here, because getAction().equals is called on it
        // below.
        if (intent.getAction() == null) {
            return;
        }
        // An intent passes if its conversation_id or temp_id equals this conversation, or if its
        // action is one of the four global actions. A mute broadcast for another conversation is
        // dropped, while "workspace_updated" passes whatever its ids are.
        if (intent.getLongExtra("extras.conversation_id", -1L) != conversationId &&
                intent.getLongExtra("extras.temp_id", -1L) != conversationId &&
                !intent.getAction().equals("/v3.9/workspace_users/getone") &&
                !intent.getAction().equals("/v3.9/users/get_session_user") &&
                !intent.getAction().equals("workspace_updated") &&
                !intent.getAction().equals("conversation_removed")) {
            return;
        }
        String action = intent.getAction();
        // Every action added in createFilter is listed here, so each intent that passes the check
        // above reloads. Any other action reaches the empty default and does nothing.
        switch (action) {
            case "/v3.9/conversations/update":
            case "/v3.9/conversations/archive":
            case "/v3.9/conversations/unarchive":
            case "/v3.9/conversations/mute":
            case "/v3.9/conversations/unmute":
            case "conversation_updated":
            case "conversation_removed":
            case "/v3.9/conversations/add_users":
            case "/v3.9/conversations/remove_users":
            case "workspace_updated":
            case "/v3.9/workspace_users/getone":
            case "/v3.9/users/get_session_user":
            case "/v3.9/conversations/getone":
                forceLoad();
                return;
            default:
        }
    }
}

/*
 * Lets the user pick teammates for a new conversation, using the recipient-picking base class in
 * mode 1 with no channel or post as target. onCreate reads the user and workspace ids from the
 * fragment arguments and sets the search hint. onPrepareOptionsMenu keeps the done item disabled
 * until a recipient is selected. Tapping done starts ConversationDetailActivity with the selected
 * ids plus the current user's, copies any shared content from the hosting activity's intent, and
 * then finishes that activity.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.zallano.R;
import app.model.Recipient;
import com.zallano.ui.activities.ConversationDetailActivity;
import app.ui.adapters.ConversationAdapter;
import app.ui.adapters.BaseItemAdapter;
import app.ui.common.Attachments;
import com.zallano.util.PrimitiveUtils;

import java.util.ArrayList;

public class AddConversationFragment extends AbsRecipientsFragment
{
    public static final int DEFAULT_CHANNEL_TYPE = 0;

    public long currentUserId;
    public long workspaceId;

    @Override
    public int getRecipientsMode()
    {
        return 1;
    }

    @Override
    public long getChannelId()
    {
        // Returns -1, the same value the argument reads fall back to for an absent id, since a new
        // conversation has no channel.
        return -1L;
    }

    @Override
    public long getPostId()
    {
        return -1L;
    }

    @Override
    public long getWorkspaceId()
    {
        return workspaceId;
    }

    @Override
    public long getCurrentUserId()
    {
        return currentUserId;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.conversation_create);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Absent arguments fall back to -1, but getArguments() itself must be non-null or this
        // line throws NullPointerException.
        currentUserId = getArguments().getLong("extras.current_user_id", -1L);
        workspaceId = getArguments().getLong("extras.workspace_id", -1L);

        // The hint goes into the inherited chipsHint field and is also applied at once if the
        // chips view already exists.
        String hint = chipsHint = getString(R.string.conversation_search_teammates_messages_hint);
        if (mRecipientChipsView != null) {
            mRecipientChipsView.setHint(hint);
        }
    }

    @Override
    public BaseItemAdapter createAdapter()
    {
        return new ConversationAdapter(Glide.with(this), selection);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.menu_done:
                // selected users plus the current user
                long[] temp = selection.splitRecipientIds().first;
                // Only the first element of the split pair is used. The current user is then
                // appended without a duplicate check: with selected ids [5, 9] and current user 3,
                // the intent gets [5, 9, 3].
                ArrayList<Long> ids = new ArrayList<>(PrimitiveUtils.asList(temp));
                ids.add(currentUserId);
                Context context = getContext();

                Intent intent = ConversationDetailActivity
                        .START
                        .createIntent(context, currentUserId, workspaceId, PrimitiveUtils.toLongArray(ids));

                // delegate shared content
                Activity activity = getActivity();
                Attachments sharedContent;
                // Shared content is forwarded under the same extra key, so whatever launched this
                // screen with content passes it on to the new conversation.
                sharedContent = activity.getIntent().getParcelableExtra("extras.shared_content");
                if (sharedContent != null) {
                    intent.putExtra("extras.shared_content", sharedContent);
                }

                // start new conversation and close this screen
                startActivity(intent);
                getActivity().finish();
                break;

            default:
                // Any other menu item is left to the base class.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // The inherited helper is prepared before the done item's state is computed.
        helper.prepare();
        ArrayList<Recipient> recipients = selection.recipients;
        // A null or empty recipient list disables done, so a conversation cannot be started with
        // only the current user.
        boolean usersSelected = !(recipients == null || recipients.isEmpty());
        MenuItem itemDone = menu.findItem(R.id.menu_done);
        itemDone.setEnabled(usersSelected);
    }
}

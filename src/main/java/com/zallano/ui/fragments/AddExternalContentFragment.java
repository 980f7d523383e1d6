/*
 * Lets the user choose where content shared from another app should go, then hands the content off
 * to the matching screen. onCreate either restores state or builds an Attachments object from a
 * SEND or SEND_MULTIPLE intent. It also reads a target conversation from a matching dynamic
 * shortcut or from direct-share extras, and seeds the destination ids from the navigation state.
 * onViewCreated starts loader 1 to fetch those items, copies stream uris to cache files on a
 * background task and asks for storage permission when needed. The chosen ids set selectedType,
 * which the Next menu item uses to pick the activity to open; a shortcut share skips the picker
 * and goes straight to its conversation.
 */
package com.zallano.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.common.Attachments;
import com.zallano.util.upload.FileUtils;
import app.loaders.ItemContextLoader;
import app.loaders.LoaderResult;
import app.model.Channel;
import app.model.Conversation;
import app.model.Post;
import app.model.Team;
import com.zallano.util.ThemeUtils;
import app.util2.ToolbarUtils;
import app.ui.base2.ToolbarFragment;
import app.util.extensions.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.squareup.phrase.Phrase;
import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.PostCreateActivity;
import com.zallano.ui.activities.PostDetailActivity;
import com.zallano.ui.activities.SelectDestinationActivity;
import com.zallano.ui.fragments.dialogs.SelectWorkspaceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as the callbacks for loader id 1 and as the listener for the workspace dialog. The id
 * fields below hold the current destination, and -1 means unset.
 */
public class AddExternalContentFragment extends ToolbarFragment implements SelectWorkspaceDialog.OnWorkspaceSelectedListener, LoaderManager.LoaderCallbacks
{
    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.tv_workspace_description) public TextView mWorkspaceDescriptionView;
    @BindView(R.id.tv_channel_conversation_description) public TextView mChannelConversationDescriptionView;
    @BindView(R.id.tv_post_description) public TextView mPostDescriptionView;

    @BindView(R.id.ll_post_container) public View mPostContainer;
    @BindView(R.id.post_divider) public View mPostDivider;

    @BindView(R.id.content_container) public View mContentContainer;
    @BindView(R.id.progress) public View mProgress;

    /**
     * Items from the last finished load. They are set only in onLoadFinished and supply the labels
     * shown on screen.
     */
    public Channel channel;
    public Conversation conversation;
    public Post thread;
    /**
     * Content taken from the incoming intent. It is null when the intent carried nothing accepted,
     * which makes onViewCreated show the error toast and close.
     */
    public Attachments sharedContent;

    public long userId;

    /**
     * Current destination ids, -1 when unset. They are saved across recreation and passed to the
     * loader, so a change should be followed by reloadContent or a menu refresh.
     */
    public long workspaceId;
    public long channelId;
    public long conversationId;
    public long postId;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, once per view lifetime.
     */
    public final ContentUpdateReceiver contentReceiver = new ContentUpdateReceiver();

    /**
     * Conversation target of a shortcut or direct share. proceedWithSharedContent forwards only
     * when both ids are not -1.
     */
    public long shortcutConversationId = -1;
    public long shortcutWorkspaceId = -1;

    /**
     * Workspaces from the loader, handed to the workspace dialog.
     */
    public List<Team> workspaces = new ArrayList<>();
    public Team workspace;

    /**
     * True for shortcut and direct shares. It hides the Next item and keeps the loader from
     * starting.
     */
    public boolean fromShortcut = false;

    // Destination types: 1 conversation, 2 thread, 3 channel, 4 workspace only.
    public int selectedType = 4;

    @Override
    public Loader<LoaderResult<Team>> onCreateLoader(int id, @Nullable Bundle args)
    {
        // Only id 1 is handled, and any other id returns null. The args come from
        // ItemContextLoader.buildArguments, and each id key that is absent defaults to -1.
        switch (id) {
            case 1: {
                return new ItemContextLoader(getContext(), args.getLong("extras.workspace_id", -1L), args.getLong("extras.channel", -1L), args.getLong("extras.conversation", -1L), args.getLong("extras.thread", -1L));
            }
        }

        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The application context is cast to Twist to reach its auth store.
        userId = ((Twist) requireContext().getApplicationContext()).authStore.getUserId();

        // Saved state takes precedence over the intent, so a recreated fragment keeps the
        // destination the user picked instead of falling back to the navigation defaults.
        if (savedInstanceState != null) {
            selectedType = savedInstanceState.getInt("extras.selected_type", 4);

            sharedContent = savedInstanceState.getParcelable("extras.shared_content");

            fromShortcut = savedInstanceState.getBoolean("extras.from_shortcut", false);

            shortcutWorkspaceId = savedInstanceState.getLong("extras.shortcut_workspace_id", -1);
            shortcutConversationId = savedInstanceState.getLong("extras.shortcut_conversation_id", -1);

            workspaceId = savedInstanceState.getLong("extras.workspace_id", -1);
            channelId = savedInstanceState.getLong("extras.channel_id", -1);
            conversationId = savedInstanceState.getLong("extras.conversation_id", -1);
            postId = savedInstanceState.getLong("extras.post_id", -1);
        } else {
            Intent intent = getActivity().getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            // Shared text or shared streams; anything else is not accepted.
            Attachments content = null;

            // A null MIME type leaves content null. If a type is set but the action is null,
            // requireNonNull throws.
            if (type != null) {
                content = new Attachments();
                Objects.requireNonNull(action);

                if (action.equals(Intent.ACTION_SEND)) {
                    if ((type.equals("text/*") || type.equals("text/plain")) && intent.hasExtra(Intent.EXTRA_TEXT)) {
                        String text = intent.getStringExtra(Intent.EXTRA_TEXT);

                        if (text != null) {
                            content.text = text;
                        }
                    } else {
                        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                        if (uri != null) {
                            content.uris.add(uri);
                        }
                    }
                } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                    ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

                    if (uris != null) {
                        for (Uri uri : uris) {
                            content.uris.add(uri);
                        }
                    }

                    // An empty multiple-send counts as nothing shared, so the view later shows the
                    // error and closes.
                    if (content.uris.isEmpty()) {
                        content = null;
                    }
                } else {
                    content = null;
                }
            }

            sharedContent = content;

            final Context context = requireContext();
            ShortcutInfoCompat shortcut = null;

            // The shortcut id is looked up only on Android 10 and above. On older versions, only
            // the direct-share extras can mark a shortcut share.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String shortcutId = intent.getStringExtra(Intent.EXTRA_SHORTCUT_ID);

                // The incoming shortcut id is compared against the app's dynamic shortcuts, and
                // the first match wins.
                for (ShortcutInfoCompat shortcutInfo : ShortcutManagerCompat.getDynamicShortcuts(context)) {
                    if (Objects.equals(shortcutInfo.getId(), shortcutId)) {
                        shortcut = shortcutInfo;
                        break;
                    }
                }
            }

            if (shortcut != null) {
                PersistableBundle shortcutExtras = shortcut.getExtras();

                fromShortcut = shortcutExtras.getBoolean("extras.from_shortcut", false);
                shortcutWorkspaceId = shortcutExtras.getLong("extras.shortcut_workspace_id", -1);
                shortcutConversationId = shortcutExtras.getLong("extras.shortcut_conversation_id", -1);
            } else if (intent.getBooleanExtra("extras.direct_share", false)) {
                // A direct-share target (DirectShareChooserTargetService) names its conversation in the intent's extras.
                fromShortcut = true;
                shortcutWorkspaceId = intent.getLongExtra("extras.direct_share_workspace_id", -1);
                shortcutConversationId = intent.getLongExtra("extras.direct_share_conversation_id", -1);
            }

            // A fresh start seeds the destination from the navigation state's default workspace,
            // shortcut shares included.
            resolveDefaultDestination();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_external_content, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_add_external_content, container, false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Matches the registration made in onViewCreated.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(contentReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Next routes by selectedType. Each branch passes sharedContent under
        // extras.shared_content and finishes this activity, so Back does not return to the picker.
        if (item.getItemId() == R.id.menu_next) {
            Intent intent;

            switch (selectedType) {
                // Types 0 and 3 open PostCreateActivity for the selected workspace and channel.
                case 0:
                case 3: {
                    intent = PostCreateActivity.Companion.newInstance(requireContext(), userId, workspaceId, channelId);
                    intent.putExtra("extras.shared_content", sharedContent);
                    startActivity(intent);

                    getActivity().finish();

                    return true;
                }

                // Type 1 opens the chosen conversation.
                case 1: {
                    AddExternalContentHandler handler = new AddExternalContentHandler(this);
                    helper.execute(handler);

                    intent = ConversationDetailActivity.createIntent(getContext(), userId, workspaceId, conversationId, -1L, false);
                    intent.putExtra("extras.shared_content", sharedContent);
                    startActivity(intent);

                    getActivity().finish();

                    return true;
                }

                // Type 2 opens the chosen thread within its channel.
                case 2: {
                    AddExternalContentAction action = new AddExternalContentAction(this);
                    helper.execute(action);

                    intent = PostDetailActivity.Companion.createIntent(requireContext(), userId, workspaceId, channelId, postId);
                    intent.putExtra("extras.shared_content", sharedContent);
                    startActivity(intent);

                    getActivity().finish();

                    return true;
                }
            }

            // Any other type, 4 included, consumes the click without navigating.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // helper.prepare() runs on every menu preparation.
        helper.prepare();

        // Next is shown only when the share is not a shortcut share, content exists and is valid,
        // and either isTextMissing() is false or storage can be read. Content with missing text
        // and no permission keeps Next hidden until the permission result refreshes the menu.
        menu.findItem(R.id.menu_next).setVisible(!fromShortcut && sharedContent != null && (!sharedContent.isTextMissing() || hasStoragePermission()) && sharedContent.isValid());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode) {
            // 33 is the request code used by requestStoragePermission. On grant, a shortcut share
            // forwards at once while a normal share only refreshes the menu so Next can appear. A
            // denial, or a cancelled request with empty results, closes the activity.
            case 33: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (fromShortcut) {
                        proceedWithSharedContent();
                    } else {
                        getActivity().supportInvalidateOptionsMenu();
                    }
                } else {
                    closeActivity(null);
                    break;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // These keys must match the ones read back in onCreate.
        outState.putInt("extras.selected_type", selectedType);

        outState.putParcelable("extras.shared_content", sharedContent);

        outState.putBoolean("extras.from_shortcut", fromShortcut);

        outState.putLong("extras.shortcut_conversation_id", shortcutConversationId);
        outState.putLong("extras.shortcut_workspace_id", shortcutWorkspaceId);

        outState.putLong("extras.workspace_id", workspaceId);
        outState.putLong("extras.channel_id", channelId);
        outState.putLong("extras.conversation_id", conversationId);
        outState.putLong("extras.post_id", postId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // The binding fills the view fields and attaches the click listeners before any code below
        // uses them.
        unbinder = ButterKnife.bind(this, view);

        // The title string has an app_name placeholder, filled from the app's name resource.
        Phrase appNameFormatter = Phrase.from(getContext(), R.string.add_external_content_title);
        appNameFormatter.put("app_name", getString(R.string.app_name));
        String title = appNameFormatter.format().toString();
        ToolbarUtils.setTitle((AppCompatActivity) getActivity(), mToolbar, title);

        // When the type is still the default 4, it is derived from the ids. For example,
        // conversationId 7 with type 4 becomes type 1.
        if (selectedType == 4) {
            updateSelectedType();
        }

        // Shortcut shares never show the picker, so no load is started for them.
        if (!fromShortcut) {
            LoaderManager.getInstance(this).initLoader(
                1,
                ItemContextLoader.buildArguments(workspaceId, channelId, conversationId, postId),
                this
            );
        }

        Intent intent = getActivity().getIntent();

        // Valid content proceeds now. Otherwise its uris are first copied to cache files and the
        // task decides what happens. No content at all shows the error and closes.
        if (sharedContent != null) {
            if (sharedContent.isValid()) {
                proceedWithSharedContent();
            } else {
                new UriResolveTask().execute(sharedContent.uris);
            }
        } else {
            showValidationError();
        }

        // Permission is requested while the uris are still being resolved. For shortcut shares,
        // proceedWithSharedContent asks again if permission is still missing.
        if (sharedContent != null && sharedContent.isTextMissing()) {
            requestStoragePermission();
        }

        // Listens for channel updates, channel fetch results and conversation removal, so the
        // destination stays valid while the screen is open.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/channels/getone");
        filter.addAction("conversation_removed");
        filter.addAction("channel_updated");
        localBroadcastManager.registerReceiver(contentReceiver, filter);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data)
    {
        LoaderResult<Team> result = (LoaderResult<Team>) data;

        // An empty result leaves the previous ids and labels unchanged.
        if (loader.getId() == 1) {
            if (!result.isEmpty()) {
                workspaces = result.items;

                workspace = (Team) (result.extras == null ? null : result.extras.get("extras.workspace"));
                channel = (Channel) (result.extras == null ? null : result.extras.get("extras.channel"));
                conversation = (Conversation) (result.extras == null ? null : result.extras.get("extras.conversation"));
                thread = (Post) (result.extras == null ? null : result.extras.get("extras.thread"));

                // Each id is replaced by what the loader actually found, so one that no longer
                // resolves becomes -1 and selectedType falls back. For example, if only the
                // workspace is found, the type becomes 4.
                workspaceId = workspace != null ? workspace.id : -1;
                channelId = channel != null ? channel.id : -1;
                conversationId = conversation != null ? conversation.id : -1;
                postId = thread != null ? thread.id : -1;

                updateSelectedType();

                Map userMap = result.users;

                mWorkspaceDescriptionView.setText(workspace != null ? workspace.name : null);

                String threadTitle = thread == null
                    ? getString(R.string.new_thread)
                    : thread.title;

                mPostDescriptionView.setText(threadTitle);

                // Only a channel destination shows the thread row, since the thread picker is
                // scoped by channelId. Conversations and workspace-only destinations hide it.
                if (channel != null) {
                    mChannelConversationDescriptionView.setText(channel.name);

                    setPostVisible(true);
                } else if (conversation != null) {
                    CharSequence container = AppUtils.getConversationTitle(conversation, userMap, userId);
                    mChannelConversationDescriptionView.setText(container);

                    setPostVisible(false);
                } else {
                    CharSequence container = null;
                    mChannelConversationDescriptionView.setText(container);

                    setPostVisible(false);
                }

                // Refreshes the menu so Next reflects the loaded destination.
                getActivity().supportInvalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader)
    {

    }

    @Override
    public void onWorkspaceSelected(Team workspace)
    {
        // Picking the current workspace changes nothing. Otherwise the ids switch to that
        // workspace's remembered channel, conversation and post from the navigation state before
        // reloading.
        if (workspaceId == workspace.id) {
            return;
        }

        this.workspace = workspace;

        workspaceId = workspace.id;

        channelId = Twist.getNavigationState().getChannelId(workspaceId);
        conversationId = Twist.getNavigationState().getConversationId(workspaceId);
        postId = Twist.getNavigationState().getPostId(workspaceId);

        updateSelectedType();

        reloadContent();
    }

    @OnClick
    public void onWorkspaceClick()
    {
        // Shows the picker with the loaded workspaces. The choice comes back through
        // onWorkspaceSelected.
        SelectWorkspaceDialog dialog = new SelectWorkspaceDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("extras.workspaces", (ArrayList) workspaces);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), null);
    }

    @OnClick
    public void onChannelConversationClick()
    {
        // Request 22 picks a channel or conversation in this workspace; -1 passes no channel
        // scope.
        startActivityForResult(SelectDestinationActivity.INTENT_BUILDER.buildIntent(getContext(), userId, workspaceId, -1L), 22);
    }

    @OnClick
    public void onPostClick()
    {
        // Request 23 picks a thread within the current channel.
        startActivityForResult(SelectDestinationActivity.INTENT_BUILDER.buildIntent(getContext(), userId, workspaceId, channelId), 23);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick keeps the current destination.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The picker reports the type directly, defaulting to 4.
        selectedType = data.getIntExtra("extras.selected_type", 4);

        switch (requestCode) {
            // A channel or conversation pick clears the post, so the thread row starts again at a
            // new thread.
            case 22: {
                workspaceId = data.getLongExtra("extras.workspace_id", -1L);
                channelId = data.getLongExtra("extras.channel_id", -1L);
                conversationId = data.getLongExtra("extras.conversation_id", -1L);
                postId = -1L;

                break;
            }

            // A thread pick clears the conversation, because conversation outranks post in
            // updateSelectedType.
            case 23: {
                workspaceId = data.getLongExtra("extras.workspace_id", -1L);
                channelId = data.getLongExtra("extras.channel_id", -1L);
                postId = data.getLongExtra("extras.post_id", -1L);
                conversationId = -1L;

                break;
            }
        }

        // The reload refreshes the labels. onLoadFinished then recomputes selectedType from the
        // ids that were loaded.
        reloadContent();
    }

    /**
     * Priority is conversation, then post, then channel, else workspace only. For example,
     * channelId 5, postId 9 and conversationId -1 give type 2.
     */
    public final void updateSelectedType()
    {
        if (conversationId != -1L) {
            selectedType = 1;
        } else if (postId != -1L) {
            selectedType = 2;
        } else if (channelId != -1L) {
            selectedType = 3;
        } else {
            selectedType = 4;
        }
    }

    public final boolean hasStoragePermission()
    {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
               PackageManager.PERMISSION_GRANTED;
    }

    public final void requestStoragePermission()
    {
        // Returns immediately when permission is already granted.
        if (hasStoragePermission()) {
            return;
        }

        // When the system asks for a rationale, a snackbar with a retry action is shown, but only
        // if the view exists. Otherwise permission is requested directly with code 33.
        if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            View view = getView();

            if (view != null) {
                Snackbar snackbar = Snackbar.make(
                    view, getString(R.string.snackbar_read_external_storage_explanation), Snackbar.LENGTH_INDEFINITE);

                // The action text is tinted with the theme accent by reaching into the snackbar's
                // first child layout.
                int color = ThemeUtils.getThemeColor(requireContext().getTheme(), R.attr.colorAccent);
                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0))
                    .getActionView().setTextColor(color);

                snackbar.setAction(getString(R.string.snackbar_permission_retry), new ClickHandler3(this, 0));
                snackbar.show();
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 33);
        }
    }

    /**
     * A shortcut share with valid content and both target ids set first secures storage permission
     * when needed, then opens the conversation and finishes; otherwise it does nothing. A normal
     * share reveals the picker, hides the progress view and refreshes the menu.
     */
    public final void proceedWithSharedContent()
    {
        if (fromShortcut) {
            if (sharedContent.isValid() && shortcutConversationId != -1L && shortcutWorkspaceId != -1L) {
                if (sharedContent.isTextMissing() && !hasStoragePermission()) {
                    requestStoragePermission();

                    // On grant, onRequestPermissionsResult calls back into this method.
                    return;
                }

                Intent intent = ConversationDetailActivity.createIntent(getContext(), userId, shortcutWorkspaceId, shortcutConversationId, -1L, false);
                intent.putExtra("extras.shared_content", sharedContent);

                ExternalContentCallback callback = new ExternalContentCallback(this);
                helper.execute(callback);

                startActivity(intent);

                getActivity().finish();
            }
        } else {
            mProgress.setVisibility(View.GONE);
            mContentContainer.setVisibility(View.VISIBLE);

            getActivity().supportInvalidateOptionsMenu();
        }
    }

    public final void setPostVisible(boolean visible)
    {
        mPostContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        mPostDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * restartLoader drops the previous load so the new ids take effect, whereas initLoader would
     * keep the existing one.
     */
    public final void reloadContent()
    {
        LoaderManager.getInstance(this).restartLoader(
            1,
            ItemContextLoader.buildArguments(workspaceId, channelId, conversationId, postId),
            this
        );
    }

    public final void resolveDefaultDestination()
    {
        // Uses the default workspace and that workspace's remembered channel, conversation and
        // post.
        workspaceId = Twist.getNavigationState().defaultWorkspaceId;
        channelId = Twist.getNavigationState().getChannelId(workspaceId);
        conversationId = Twist.getNavigationState().getConversationId(workspaceId);
        postId = Twist.getNavigationState().getPostId(workspaceId);
    }

    public final void closeActivity(Intent result)
    {
        getActivity().finish();
    }

    public final void showValidationError()
    {
        // Shows the error toast, which names the app, and then closes the screen.
        Phrase formatter = Phrase.from(getContext(), R.string.add_external_content_validation_error);
        formatter.put("app_name", getString(R.string.app_name));

        CharSequence message = formatter.format();

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        closeActivity(null);
    }

    /**
     * Copies each shared uri into a cache file off the main thread. It reports the absolute paths
     * in uri order, or null if the list is null or any uri fails.
     */
    public class UriResolveTask extends AsyncTask<List<Uri>, Void, List<String>>
    {
        @SafeVarargs
        @Override public final List<String> doInBackground(List<Uri>... params)
        {
            List<Uri> uris = params[0];

            if (uris != null) {
                List<String> paths = new ArrayList<>();

                for (Uri uri : uris) {
                    String path = null;

                    try {
                        File file = FileUtils.createCacheFileFromUri(getContext(), uri);

                        if (file != null) {
                            path = file.getAbsolutePath();
                        }
                    } catch (Exception e) {
                        // A uri that cannot be resolved fails the whole batch below.
                    }

                    // One failure aborts the batch. For example, three uris with the second
                    // unresolvable return null, not a list with one path.
                    if (path == null) {
                        return null;
                    }

                    paths.add(path);
                }

                return paths;
            }

            return null;
        }

        @Override public void onPostExecute(List<String> strings)
        {
            // The fragment may have been detached before the task finished.
            if (!isAdded()) {
                return;
            }

            if (strings == null) {
                showValidationError();
                return;
            }

            // The cache paths become attachmentNames, then the same proceed step used for valid
            // content runs.
            sharedContent.attachmentNames = strings;

            proceedWithSharedContent();
        }
    }

    public class ContentUpdateReceiver extends BroadcastReceiver
    {
        @Override public void onReceive(Context context, Intent intent)
        {
            // Broadcasts received after detachment are ignored.
            if (!isAdded()) {
                return;
            }

            if (intent == null || intent.getAction() == null) {
                return;
            }

            long channelId;
            long conversationId;

            switch (intent.getAction()) {
                // Any channel update reloads the current destination.
                case "channel_updated": {
                    reloadContent();

                    break;
                }

                // The destination resets to the defaults only when the fetched channel is the
                // current one and is archived.
                case "/v3.9/channels/getone": {
                    channelId = intent.getLongExtra("extras.channel_id", -1L);

                    boolean isArchived = intent.getBooleanExtra("extras.archived", false);

                    if (AddExternalContentFragment.this.channelId == channelId && isArchived) {
                        resolveDefaultDestination();
                        reloadContent();
                    }

                    break;
                }

                // A removed conversation resets the destination only if it is the current one.
                case "conversation_removed": {
                    conversationId = intent.getLongExtra("extras.conversation_id", -1L);

                    if (AddExternalContentFragment.this.conversationId == conversationId) {
                        resolveDefaultDestination();
                        reloadContent();
                    }

                    break;
                }
            }
        }
    }
}

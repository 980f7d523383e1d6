/*
 * Shows a workspace's public channels in a sticky-header list and lets the user open a channel's
 * details or start creating a channel. Creation reads the user and workspace ids from the
 * arguments, and view setup starts a loader whose results fill the adapter. If the first result is
 * empty, the fragment asks the sync client once to fetch public channels, and a local broadcast
 * receiver reports sync errors for that request as a message. The user type from the loader's
 * extras decides whether the create-channel menu item and the empty view's create button are
 * offered.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.phrase.Phrase;
import com.zallano.R;
import com.zallano.ui.activities.ChannelDetailActivity;
import com.zallano.ui.activities.ChannelManagementActivity;
import com.zallano.ui.widgets.IllustrationEmptyView;

import core.app.data.loader.ConversationUtils;
import core.app.data.loader.LoaderResult;
import core.app.data.loader.PublicChannelsLoader;
import core.app.model.SyncError;
import core.app.sync.service.SyncClient;
import core.app.ui.adapter.PublicChannelAdapter;
import core.app.ui.fragment.base.BaseFragment;

import h.a.b.d.f_2;

import io.melnolor.recyclerviewext.sticky_headers.StickyHeadersLinearLayoutManager;

import java.util.Map;

public class AddChannelFragment
    extends BaseFragment
    implements LoaderManager.LoaderCallbacks<LoaderResult<PublicChannelAdapter.Item>> {

  /**
   * Loader ids and activity request codes are separate numbering spaces, so both constants can be
   * 1 without clashing.
   */
  private static final int LOADER_CHANNEL_LIST = 1;

  private static final int REQUEST_CREATE_PUBLIC_CHANNEL = 1;

  /**
   * The ids go into the arguments under the same keys that b reads back, with -1 there if a key is
   * absent.
   */
  public static AddChannelFragment newInstance(long currentUserId, long workspaceId) {
    Bundle args = new Bundle();
    args.putLong("extras.current_user_id", currentUserId);
    args.putLong("extras.workspace_id", workspaceId);

    AddChannelFragment fragment = new AddChannelFragment();
    fragment.l(args);
    return fragment;
  }

  /**
   * The only action the receiver's filter registers, so the receiver hears nothing but this
   * request's broadcasts.
   */
  @interface Action {
    String LOAD_PUBLIC_CHANNEL = "/v3/workspaces/get_public_channels";
  }

  // Views.

  public Toolbar mToolbar;
  public RecyclerView mRecyclerView;
  public ProgressBar mProgressBar;
  public IllustrationEmptyView mEmptyView;

  // State.

  public long currentUserId;
  public long workspaceId;

  public PublicChannelAdapter adapter;
  public f_2 contentStateController;

  public final PublicChannelsReceiver receiver = new PublicChannelsReceiver();
  /**
   * Set once the empty-result fetch has been sent, so a later empty result is shown as empty
   * instead of sending another request; it is saved in d and restored in b.
   */
  public boolean publicChannelsRequested;

  /**
   * Starts as "GUEST" so the create-channel item stays hidden until a load result supplies the
   * real type.
   */
  public String userType = "GUEST";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_add_channel, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    AppCompatActivity activity = (AppCompatActivity) I0();
    ConversationUtils.setupToolbar(activity, mToolbar, c(R.string.channel_browse_title), true, true);
    setToolbar(mToolbar);

    adapter = new PublicChannelAdapter();
    // The position indexes adapter.items directly, and the clicked item's id selects the channel
    // to open.
    adapter.onItemClickListener = (position, viewType, itemId) -> {
      PublicChannelAdapter.Item item = adapter.items.get(position);
      Intent intent = ChannelDetailActivity.createIntent(z(), currentUserId, workspaceId, item.id);
      startActivity(intent, null);
    };

    mRecyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(z()));
    mRecyclerView.setAdapter(adapter);

    // Uses the same request code as the menu item, so a successful creation from either path ends
    // in onActivityResult finishing the activity.
    mEmptyView.setPrimaryButtonClickListener(v -> {
      Intent intent = ChannelManagementActivity.createIntent(J0(), currentUserId, workspaceId);
      startActivityForResult(intent, REQUEST_CREATE_PUBLIC_CHANNEL, null);
    });
    mEmptyView.setHelpClickListener(v -> {
      ConversationUtils.openUrl(J0(), "https://support.example/hc/articles/115003629769");
    });

    contentStateController = new f_2(mRecyclerView, mEmptyView, mProgressBar);
    contentStateController.a(adapter);
    contentStateController.a(true, false);

    Bundle args = makeLoaderArgs(currentUserId, workspaceId);
    // The ids travel in the loader arguments, and onCreateLoader reads them back from there rather
    // than from the fields.
    LoaderManager.getInstance(this).a(LOADER_CHANNEL_LIST, args, this);

    LocalBroadcastManager lm = LocalBroadcastManager.getInstance(z());
    // Registered on every view creation and unregistered in m0, so the receiver only reacts while
    // the fragment is set up.
    lm.registerReceiver(receiver, receiver.createIntentFilter());
  }

  @Override
  public void d(Bundle outState) {
    outState.putBoolean("extras.public_channels_requested", publicChannelsRequested);
  }

  @Override
  public void b(Bundle savedInstanceState) {
    super.b(savedInstanceState);
    d(true);

    Bundle args = j;
    // -1 marks an id that was not passed in the arguments.
    currentUserId = args.getLong("extras.current_user_id", -1);
    workspaceId = args.getLong("extras.workspace_id", -1);

    // A fresh start leaves the flag false, so an empty first load triggers the fetch.
    if (savedInstanceState != null) {
      publicChannelsRequested = savedInstanceState.getBoolean("extras.public_channels_requested",
          false);
    }
  }

  @Override
  public void m0() {
    super.m0();

    LocalBroadcastManager lm = LocalBroadcastManager.getInstance(z());
    lm.unregisterReceiver(receiver);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    delegate.createMenu(menu, inflater);
    inflater.inflate(R.menu.add_channel, menu);
  }

  @Override
  public void a(Menu menu) {
    delegate.prepareMenu();
    // A null userType counts as non-guest, because "GUEST".equals(null) is false, so the item
    // shows when no extras came back.
    menu.findItem(R.id.menu_create_channel).setVisible(!"GUEST".equals(userType));
  }

  @Override
  public boolean a(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_create_channel: {
        Intent intent = ChannelManagementActivity.createIntent(J0(), currentUserId, workspaceId);
        // The literal 1 equals REQUEST_CREATE_PUBLIC_CHANNEL, so this result is handled by the
        // same case below.
        startActivityForResult(intent, 1, null);
        return true;
      }
    }

    return super.a(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed results are dropped whatever the request code.
    if (resultCode != Activity.RESULT_OK) return;

    switch (requestCode) {
      case REQUEST_CREATE_PUBLIC_CHANNEL: {
        I0().finish();
        break;
      }
    }
  }

  // Loaders.

  private static Bundle makeLoaderArgs(long currentUserId, long workspaceId) {
    Bundle args = new Bundle();
    args.putLong("extras.workspace_id", workspaceId);
    args.putLong("extras.current_user_id", currentUserId);
    return args;
  }

  @Override
  public Loader<LoaderResult<PublicChannelAdapter.Item>> onCreateLoader(int id, Bundle args) {
    Context c = z();
    // getLong without a default yields 0 for a missing key, unlike the -1 used in b.
    long currentUserId = args.getLong("extras.current_user_id");
    long workspaceId = args.getLong("extras.workspace_id");
    // The constructor takes the workspace id before the user id, the reverse of the fragment's
    // field order.
    return new PublicChannelsLoader(c, workspaceId, currentUserId);
  }

  @Override
  public void onLoaderReset(Loader<LoaderResult<PublicChannelAdapter.Item>> loader) {
  }

  @Override
  public void onLoadFinished(Loader<LoaderResult<PublicChannelAdapter.Item>> loader,
      LoaderResult<PublicChannelAdapter.Item> result) {
    if (!X()) return;

    // Example: the first result has no items while the flag is false, so the flag becomes true,
    // the fetch is sent and the adapter is left untouched. The next empty result takes the else
    // branch and is shown as an empty list.
    if (result.isEmpty() && !publicChannelsRequested) {
      publicChannelsRequested = true;
      delegate.runWithClient(this::applyWorkspaceSettings);

    } else {
      Map<?, ?> extras = result.extras;
      // Missing extras leave userType null, which is treated like any non-guest type.
      userType = (String) (extras == null ? null : extras.get("extras.user_type"));
      // Invalidating the menu makes a(Menu) run again, so the create item's visibility follows the
      // new userType.
      s().invalidateOptionsMenu();

      if ("GUEST".equals(userType)) {
        // Guests lose the empty view's create button, matching the hidden menu item.
        mEmptyView.setPrimaryButton(null);
      }

      adapter.setItems(result.items);
      contentStateController.a(false, true);
    }
  }

  /**
   * Only runs when onLoadFinished sees an empty result before any fetch was sent.
   */
  public void applyWorkspaceSettings(SyncClient client) {
    client.requestPublicChannels(workspaceId, 1);
  }

  public class PublicChannelsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (s() == null) return;
      // Broadcasts that arrive with no intent or no action are ignored.
      if (intent == null || intent.getAction() == null) return;

      // Only error broadcasts produce output; a successful fetch changes nothing here.
      SyncError error = ConversationUtils.getError(intent);
      if (error != null) {
        Phrase builder;
        // The error_code and error_message placeholders of the resource string are filled from the
        // SyncError before the text is built.
        builder = Phrase.from(J0(), R.string.synchronization_error_text);
        builder.a("error_code", error.code);
        builder.a("error_message", error.message);
        CharSequence text = builder.b();

        ConversationUtils.showMessage(AddChannelFragment.this, text, 0);
      }
    }

    public final IntentFilter createIntentFilter() {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Action.LOAD_PUBLIC_CHANNEL);
      return intentFilter;
    }
  }
}

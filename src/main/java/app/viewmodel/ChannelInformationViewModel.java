/*
 * Holds the state of the channel information screen and turns the channel kept in saved state into
 * five adapter rows: name, description, color, and a public and a private choice. publishItems
 * rebuilds the whole list on each call and sets it on itemsData, which items exposes as read-only
 * LiveData for the screen to observe. The factory field must be assigned before publishItems runs,
 * and focusedField decides which of the two text rows is marked focused. The id accessors and the
 * currentChannel pair store values for the configure work under the names it reads.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.base.BaseChannel;
import app.database.ChatRepository;
import app.engine.Engine;
import app.feed.items.ContextHolder;
import app.files.AppUtils;
import app.model.Channel;
import app.ui.adapters.ChannelManagementAdapter.AdapterItem;
import app.util2.TextHelper;
import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.ChannelManagementActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChannelInformationViewModel extends ViewModel {
  public Mode mode;

  public ChannelManagementActivity.ChannelManagementTarget focusedField;

  public Channel channel;

  /**
   * Supplies the Context for the row labels; publishItems throws while it is still unset.
   */
  public ContextHolder factory;

  public final Engine engine;

  public final MutableLiveData<List<AdapterItem>> itemsData ;

  public final LiveData<List<AdapterItem>> items;

  public long lastChannelId ;

  public long lastWorkspaceId ;
  public long lastConversationId ;

  public final ChatRepository repository = Twist.getFileStore();
  public final SavedStateHandle savedStateHandle;

  public ChannelInformationViewModel(Engine engine, SavedStateHandle savedStateHandle) {
    super();
    this.engine = engine;
    this.savedStateHandle = savedStateHandle;
    // Each id stays -1 until its setter runs.
    lastChannelId = -1L;
    lastWorkspaceId = -1L;
    lastConversationId = -1L;
    itemsData = new MutableLiveData<>();
    items = itemsData;
  }

  /** Creating a new channel, or editing the one with channelId. */
  public enum Mode { CREATE, EDIT }

  /** The ids the screen configures, under the names it uses (lastChannelId holds the workspace id,
   * lastWorkspaceId the channel id and lastConversationId the current user's id, as the configure job
   * reads them). */
  public final long getWorkspaceId() {
    return lastChannelId;
  }

  public final void setWorkspaceId(long workspaceId) {
    lastChannelId = workspaceId;
  }

  public final long getChannelId() {
    return lastWorkspaceId;
  }

  public final void setChannelId(long channelId) {
    lastWorkspaceId = channelId;
  }

  public final long getCurrentUserId() {
    return lastConversationId;
  }

  public final void setCurrentUserId(long currentUserId) {
    lastConversationId = currentUserId;
  }

  /**
   * Reads the "channel" entry of the saved state, which is separate from the channel field; it is
   * null when no entry is saved, and every channel-based row then shows no value.
   */
  public final Channel getChannel() {
    return (Channel) savedStateHandle.get("channel");
  }

  /** The channel as first loaded, kept unmodified (the field `channel`), under the name the configure job uses. */
  public final Channel getCurrentChannel() {
    return channel;
  }

  public final void setCurrentChannel(Channel channel) {
    this.channel = channel;
  }

  /**
   * Builds the list fresh from getChannel on each call, so edits saved into the state show only
   * once this is called again.
   */
  public final void publishItems() {
    MutableLiveData<List<AdapterItem>> data = itemsData;
    AdapterItem[] adapterItems = new AdapterItem[5];
    ContextHolder factory = this.factory;
    // Fails with an uninitialized-property error rather than reading through a null factory.
    if (factory == null) {
      Intrinsics.throwUninitializedPropertyAccessException("factory");
      throw null;
    }

    BaseChannel channel = getChannel();
    boolean nameFocused = focusedField == ChannelManagementActivity.ChannelManagementTarget.NAME;
    String channelName;
    CharSequence name;
    // Emoji in the name go through TextHelper.replaceEmojiSpans; a missing channel or name leaves
    // the row text null.
    if (channel != null && (channelName = channel.name) != null) {
      name = TextHelper.replaceEmojiSpans(channelName);
    } else {
      name = null;
    }
    adapterItems[0] = new AdapterItem(-2L, 1, name, null, null, null, null, null, null, nameFocused, 504);

    channel = getChannel();
    boolean descriptionFocused = focusedField == ChannelManagementActivity.ChannelManagementTarget.DESCRIPTION;
    String channelDescription;
    CharSequence description;
    if (channel != null && (channelDescription = channel.description) != null) {
      description = TextHelper.replaceEmojiSpans(channelDescription);
    } else {
      description = null;
    }
    adapterItems[1] = new AdapterItem(-3L, 2, description, null, null, null, null, null, null, descriptionFocused, 504);

    channel = getChannel();
    // The color row carries only the channel's color, boxed, or null without a channel.
    Integer color = channel == null ? null : Integer.valueOf(channel.color);
    adapterItems[2] = new AdapterItem(-4L, 3, null, null, null, null, color, null, null, false, 956);

    channel = getChannel();
    String publicLabel = factory.context.getString(R.string.channel_information_radio_button_public_label);
    String publicDescription = factory.context.getString(R.string.channel_information_public_description);
    Integer publicIcon = R.drawable.ic_channel_create_public;
    // The two radio rows take opposite values of channel.open: for an open channel the public row
    // gets true and the private row false, and without a channel both are null.
    Boolean open = channel == null ? null : Boolean.valueOf(channel.open);
    adapterItems[3] = new AdapterItem(-5L, 4, publicLabel, publicDescription, publicIcon, open, null, null, null, false, 960);

    channel = getChannel();
    String privateLabel = factory.context.getString(R.string.channel_information_radio_button_private_label);
    String privateDescription = factory.context.getString(R.string.channel_information_private_description);
    Integer privateIcon = R.drawable.ic_channel_create_private;
    Boolean closed = channel != null ? Boolean.valueOf(!channel.open) : null;
    adapterItems[4] = new AdapterItem(-6L, 5, privateLabel, privateDescription, privateIcon, closed, null, null, null, false, 960);

    // The five rows are wrapped as a List through ArraysKt.asList and set with setValue, so this
    // must run on the main thread.
    data.setValue(kotlin.collections.ArraysKt.asList(adapterItems));
  }

}

/*
 * Builds the rows of the owner's channel list from the database: a Saved row, one row per channel,
 * an optional "create or join" row and an Archived row. The owner's store supplies the channels,
 * the saved-post unread count and the send states of posts and channels. channelItemFactory
 * supplies the strings and theme colors. Each row's state number and status text come from its
 * SendStatus and its unread count. role and canCreate are fixed when the coroutine is created, and
 * f copies them into every fresh instance.
 */
package app.viewmodel;

import android.database.Cursor;
import app.chat.messages.ChannelItemFactory;
import app.chat.messages.OptionalPositiveCountSupplier;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.files.AppUtils;
import app.model.Channel;
import app.model.SendStatus;
import app.ui.adapters.ChannelListAdapter;
import app.util2.MessageStatusUtils;
import app.util2.TextHelper;
import com.zallano.R;
import java.util.List;
import java.util.Set;

@ek.e_2(c = "com.zallano.viewmodel.ChannelListViewModel$loadChannelList$2", f = "ChannelListViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadChannelListCoroutine extends ek.i_2 implements kk.p_2 {
   // role and canCreate only decide whether the create row is added.
   public final String role;
   public final boolean canCreate;
   public final ChannelListViewModel owner;

   public LoadChannelListCoroutine(String role, boolean canCreate, ChannelListViewModel owner, kotlin.coroutines.Continuation<? super LoadChannelListCoroutine> continuation) {
      super(2, (kotlin.coroutines.Continuation) continuation);
      this.role = role;
      this.canCreate = canCreate;
      this.owner = owner;
   }

   @Override
   public final kotlin.coroutines.Continuation<yj.o_2> f(Object obj, kotlin.coroutines.Continuation<?> continuation) {
      return (kotlin.coroutines.Continuation<yj.o_2>) (kotlin.coroutines.Continuation) new LoadChannelListCoroutine(role, canCreate, owner, (kotlin.coroutines.Continuation) continuation);
   }

   @Override
   public Object W(Object scope, Object completion) {
      an.d0_2 coroutineScope = (an.d0_2) scope;
      kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
      return ((LoadChannelListCoroutine) (kotlin.coroutines.Continuation) f(coroutineScope, continuation)).l(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object l(Object obj) {
      AppUtils.throwOnFailure(obj);
      String role = this.role;
      boolean canCreate = this.canCreate;
      ChannelListViewModel channelListViewModel = this.owner;
      ak.a_2 itemList;
      itemList = new ak.a_2<>();
      // Guests without create permission don't get the "create or join" entry.
      boolean showCreateItem = !("GUEST".equals(role) && !canCreate);
      // The owner's userId field keys this channel query and, below, every posts.workspace_id
      // filter and send-state query.
      Cursor query = channelListViewModel.store.queryChannels(channelListViewModel.userId);
      List<Channel> channelList = CursorReader.readChannels(query);
      // With no channels the whole block is skipped, so the result has no Saved, create or
      // Archived row either.
      if(!channelList.isEmpty()) {
         ChatRepository chatRepository = channelListViewModel.store;
         long userId = channelListViewModel.userId;
         // Counts post_unreads rows whose post is saved under this id; the count later sets both
         // the Saved row's state and its badge number.
         Cursor postUnreadSaveCursor = DatabaseHelper.query(chatRepository.helper, "\n        post_unreads\n        LEFT JOIN posts ON post_unreads.post_id=posts._id\n        ", new String[]{"COUNT(*)"}, kotlin.jvm.internal.Intrinsics.stringPlus("posts.saved=1 AND posts.workspace_id=", userId), null, null, null, null, 0, 248);
         int posts = (int) CursorReader.readLong(postUnreadSaveCursor);
         chatRepository = channelListViewModel.store;
         userId = channelListViewModel.userId;
         // Ids of saved posts, newest update first, grouped so each id appears once; the next
         // three queries narrow them to each send status.
         Cursor postIdSavedCursor = DatabaseHelper.query(chatRepository.helper, chatRepository.postsTable, new String[]{"posts._id"}, kotlin.jvm.internal.Intrinsics.stringPlus("posts.saved=1 AND posts.workspace_id=", userId), null, "posts._id", null, "posts.last_updated DESC", 0, 168);
         long[] postIds = CursorReader.readLongArray(postIdSavedCursor);
         chatRepository = channelListViewModel.store;
         userId = channelListViewModel.userId;
         Set<Long> waitingPostIds = CursorReader.readLongSet(chatRepository.queryPostModelStatesByIds(userId, postIds, SendStatus.WAITING));
         chatRepository = channelListViewModel.store;
         userId = channelListViewModel.userId;
         Set<Long> sendingPostIds = CursorReader.readLongSet(chatRepository.queryPostModelStatesByIds(userId, postIds, SendStatus.SENDING));
         chatRepository = channelListViewModel.store;
         userId = channelListViewModel.userId;
         SendStatus saveSendStatusCheck;
         // The worst status wins: FAIL beats SENDING, which beats WAITING, and SYNCED applies only
         // when all three sets are empty. Example: one waiting and one failed saved post give
         // FAIL.
         if(!CursorReader.readLongSet(chatRepository.queryPostModelStatesByIds(userId, postIds, SendStatus.FAIL)).isEmpty()) {
            saveSendStatusCheck = SendStatus.FAIL;
         } else if(!sendingPostIds.isEmpty()) {
            saveSendStatusCheck = SendStatus.SENDING;
         } else if(!waitingPostIds.isEmpty()) {
            saveSendStatusCheck = SendStatus.WAITING;
         } else {
            saveSendStatusCheck = SendStatus.SYNCED;
         }
         // Channel ids for each send status are loaded once here, so the loop below runs no extra
         // query per channel.
         Set<Long> channelWaitingIds = CursorReader.readLongSet(channelListViewModel.store.queryModelStateChannelIds(channelListViewModel.userId, SendStatus.WAITING));
         Set<Long> channelSyncingIds = CursorReader.readLongSet(channelListViewModel.store.queryModelStateChannelIds(channelListViewModel.userId, SendStatus.SENDING));
         Set<Long> channelErrorIds = CursorReader.readLongSet(channelListViewModel.store.queryModelStateChannelIds(channelListViewModel.userId, SendStatus.FAIL));
         ChannelItemFactory itemFactory;
         itemFactory = channelListViewModel.channelItemFactory;
         // channelItemFactory is a late-initialized property: reading it unset throws
         // UninitializedPropertyAccessException. It is read and checked again before every use
         // below.
         if(itemFactory == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channelItemFactory");
            throw null;
         }
         SendStatus savedSendStatus = saveSendStatusCheck;
         // State is 3 for any status other than SYNCED; otherwise 2 if there are unread saved
         // posts, else 1. Example: SYNCED with posts=4 gives 2, while FAIL gives 3 whatever the
         // count.
         int state = savedSendStatus != SendStatus.SYNCED ? 3 : (posts > 0 ? 2 : 1);
         String savedTitle = itemFactory.context.getString(R.string.saved);
         int colorPrimary = app.util5.AppUtils.resolveColor(itemFactory.themeContext, R.attr.colorSaved);
         OptionalPositiveCountSupplier optionalPositiveCountSupplier = new OptionalPositiveCountSupplier(posts);
         CharSequence charSequence = MessageStatusUtils.buildStatusText(savedSendStatus, itemFactory.themeContext, optionalPositiveCountSupplier);
         // The Saved row uses the fixed id -10; the create and Archived rows below use -1 and -2,
         // with state numbers 4 and 5.
         ChannelListAdapter.ChannelItem savedItem = new ChannelListAdapter.ChannelItem(-10L, state, savedTitle, R.drawable.ic_saved_duotone, colorPrimary, 0, charSequence, false, false, 416);
         itemList.q();
         itemList.m(itemList.b + itemList.c, savedItem);
         for (Channel channel : channelList) {
            itemFactory = channelListViewModel.channelItemFactory;
            if(itemFactory == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channelItemFactory");
               throw null;
            }
            // A channel's status depends on which of the three preloaded id sets contain its id.
            SendStatus channelStatus = MessageStatusUtils.resolveStatus(channel.id, channelWaitingIds, channelSyncingIds, channelErrorIds);
            long channelId = channel.id;
            SendStatus sendStatus = channelStatus;
            // Uses the same rule as the Saved row, with the channel's own unreadCount in place of
            // the saved-post count.
            state = (SendStatus.SYNCED) != sendStatus ? 3 : (channel.unreadCount > 0 ? 2 : 1);
            String title = channel.name;
            CharSequence title2 = TextHelper.format(title);
            colorPrimary = app.util5.AppUtils.channelColor(channel);
            int unread = channel.unreadCount;
            optionalPositiveCountSupplier = new OptionalPositiveCountSupplier(unread);
            charSequence = MessageStatusUtils.buildStatusText(sendStatus, itemFactory.themeContext, optionalPositiveCountSupplier);
            // Only channel rows pass muted and favorite; the Saved, create and Archived rows pass
            // false for both.
            ChannelListAdapter.ChannelItem channelListItem = new ChannelListAdapter.ChannelItem(channelId, state, title2, R.drawable.ic_channel_public, colorPrimary, 0, charSequence, channel.muted, channel.favorite, 32);
            itemList.add(channelListItem);
         }
         if(showCreateItem) {
            itemFactory = channelListViewModel.channelItemFactory;
            if(itemFactory == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channelItemFactory");
               throw null;
            }
            String value5 = itemFactory.context.getString(R.string.create_or_join_channel);
            colorPrimary = app.util5.AppUtils.resolveColor(itemFactory.themeContext, R.attr.colorControlNormal);
            ChannelListAdapter.ChannelItem createItem = new ChannelListAdapter.ChannelItem(-1L, 4, value5, R.drawable.ic_action_add, colorPrimary, 0, null, false, false, 480);
            itemList.q();
            itemList.m(itemList.b + itemList.c, createItem);
         }
         itemFactory = channelListViewModel.channelItemFactory;
         if(itemFactory == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channelItemFactory");
            throw null;
         }
         String value6 = itemFactory.context.getString(R.string.archived_channels);
         colorPrimary = app.util5.AppUtils.resolveColor(itemFactory.themeContext, R.attr.colorControlNormal);
         int value2 = app.util5.AppUtils.resolveColor(itemFactory.themeContext, android.R.attr.textColorSecondary);
         // Unlike the create row, the Archived row is added whenever any channel exists. It is
         // also the only row that passes a second resolved color (textColorSecondary) instead of
         // 0.
         ChannelListAdapter.ChannelItem archivedItem = new ChannelListAdapter.ChannelItem(-2L, 5, value6, R.drawable.ic_channel_archive_outlined, colorPrimary, value2, null, false, false, 448);
         itemList.q();
         itemList.m(itemList.b + itemList.c, archivedItem);
      }
      // Builds the result from itemList even when it is empty.
      return AppUtils.build(itemList);
   }
}

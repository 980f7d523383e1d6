/*
 * Builds the UI state of a user detail screen from the database and the given user, without
 * suspending. It reads the session, workspace and role, then derives the self, admin, time-off and
 * profile-completion flags. Unless a guest is viewed by someone else, it loads the user's channels
 * and groups. Next it fills an ordered adapter item list, where a row appears only when its field
 * is set or a prompt applies. Finally it wraps the flags, the list and two dialog payloads into a
 * UiState. It returns null when the workspace or role row is missing, and throws when there is no
 * session.
 */
package app.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.phrase.Phrase;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import app.avatars.AvatarPresets;
import app.base.BaseModel;
import app.base.Workspace;
import app.chat.messages.ChannelIconHolder;
import app.database.CursorReader;
import app.model.AwayMode;
import app.model.Channel;
import app.model.Session;
import app.model.User2;
import app.model.UserGroup;
import app.text.list.ChannelItemFactory;
import app.text.list.MentionItemFactory;
import app.ui.adapters.MultiTypeAdapter;
import app.util2.TextHelper;
import app.util4.CommonUtils;
import app.utils.AppUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zallano.viewmodel.UserDetailViewModel$loadState$2", f = "UserDetailViewModel.kt", l = {}, m = "invokeSuspend")
public final class UserDetailStateLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super UserDetailViewModel.UiState>, Object> {
    public final UserDetailViewModel viewModel;
    public final User2 user;

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super UserDetailViewModel.UiState> continuation) {
        // Builds a fresh instance bound to the continuation and runs its body directly, returning
        // the UiState or null.
        return new UserDetailStateLoader(viewModel, user, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A session is required, since the profile-completion count reads its away mode and time
        // zone later.
        Session currentSession = viewModel.dataStore.getSession();
        if (currentSession == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        Workspace workspace = CursorReader.readFirstHeader(viewModel.session.queryWorkspace(viewModel.pendingGroupId));
        // Reads the first role string for requestedUserId in the pending group.
        String role = CursorReader.readFirstString(viewModel.session.queryUserRole(viewModel.pendingGroupId, viewModel.requestedUserId));
        if (workspace == null || role == null) {
            // Returns no state at all rather than a partial one when either row is missing.
            return null;
        }
        // Both isAdmin and isSelf are forced to false while isRefreshing is set, which also hides
        // self-only prompts and admin row types.
        boolean isAdmin = !viewModel.isRefreshing && "ADMIN".equals(role);
        boolean isSelf = !viewModel.isRefreshing && viewModel.pendingChannelId == viewModel.requestedUserId;
        boolean isTimeOffActive = CommonUtils.isAwayActive((AwayMode) user.awayMode, user.timeZone);
        // The completion card and prompts apply only when viewing oneself and a workspace profile
        // row exists.
        boolean showCompleteProfile = isSelf
                && CursorReader.readFirstIndex(viewModel.session.queryWorkspaceProfile(viewModel.pendingGroupId)) != null;
        boolean isSoleAdmin = AppUtils.isRoleChangeAllowed(user.userType,
                CursorReader.readGroupList(viewModel.session.queryUsers(viewModel.pendingGroupId)));
        Map<Long, Channel> channels;
        ArrayList<Long> channelIds;
        ArrayList<Long> groupIds;
        Map<Long, UserGroup> groups;
        // When another user views a guest, the maps and id lists stay null; the channel and group
        // rows are then skipped, and both dialog payloads get nulls.
        if (!isSelf && "GUEST".equals(role)) {
            channels = null;
            groupIds = null;
            groups = null;
            channelIds = null;
        } else {
            channels = CursorReader.readItemMapById(viewModel.session.queryChannelsByWorkspace(viewModel.pendingGroupId));
            BaseModel member = user;
            channelIds = new ArrayList<>();
            for (Map.Entry<Long, Channel> entry : channels.entrySet()) {
                Channel channel = entry.getValue();
                // A channel counts when its userIds contain the user's modelId; for example,
                // channels {1: users [3,7], 2: users [4]} with modelId 7 yield channelIds [1].
                BaseModel baseModel = ArraysKt.contains(channel.userIds, member.modelId) ? channel : null;
                Long channelId = baseModel == null ? null : Long.valueOf(baseModel.modelId);
                if (channelId != null) {
                    channelIds.add(channelId);
                }
            }
            // Groups follow the same membership rule, using each group's user id array.
            groups = CursorReader.readSettingMapById(viewModel.session.queryGroupsByWorkspace(viewModel.pendingGroupId));
            BaseModel groupMember = user;
            groupIds = new ArrayList<>();
            for (Map.Entry<Long, UserGroup> entry : groups.entrySet()) {
                UserGroup userGroup = entry.getValue();
                BaseModel baseModel = ArraysKt.contains(userGroup.getUserIds(), groupMember.modelId) ? userGroup : null;
                Long groupId = baseModel == null ? null : Long.valueOf(baseModel.modelId);
                if (groupId != null) {
                    groupIds.add(groupId);
                }
            }
        }
        // Items appear in insertion order; each first argument is a stable id, so the ids do not
        // follow display order (email 10 comes before about 7).
        List<MultiTypeAdapter.AdapterItem> items = new ListBuilder<>();
        Objects.requireNonNull(viewModel.userRepository);
        items.add(new MultiTypeAdapter.AdapterItem(0L, 0, 0, 0, null, null, null, AvatarPresets.forUser(user), null, 380));
        Objects.requireNonNull(viewModel.userRepository);
        items.add(new MultiTypeAdapter.AdapterItem(1L, 1, 0, 0, user.name, AppUtils.professionOrDefault(user), null, null, null, 460));
        if (isTimeOffActive) {
            ChannelIconHolder holder = viewModel.userRepository;
            Objects.requireNonNull(holder);
            // Type 3 marks the time-off row when viewing oneself and type 2 for anyone else.
            int type = isSelf ? 3 : 2;
            CharSequence timeOffText = CommonUtils.getTimeOffText(holder.context, (AwayMode) user.awayMode, user.timeZone);
            items.add(new MultiTypeAdapter.AdapterItem(2L, type, 0, 0, timeOffText, null, null, null, null, 492));
        }
        if (showCompleteProfile) {
            // Counts the filled-in profile fields; the completion card shows while fewer than five are set.
            int filled;
            // The start value depends only on the avatar, because both sides of the condition test
            // the same field.
            if (CommonUtils.isAwayActive(currentSession.awayMode, currentSession.timeZone)
                    ? !TextUtils.isEmpty(user.avatarId) : !TextUtils.isEmpty(user.avatarId)) {
                filled = 2;
            } else {
                filled = 1;
            }
            if (!TextUtils.isEmpty(currentSession.timeZone)) {
                filled++;
            }
            if (!TextUtils.isEmpty(user.contactInfo)) {
                filled++;
            }
            // Example: avatar and time zone set, contact and profession empty gives 2 + 1 = 3, so
            // the card shows with count 3. With all four set the total is 5 and the card is
            // dropped. The count starts at 1 even with nothing filled.
            int total = !TextUtils.isEmpty(user.profession) ? filled + 1 : filled;
            // A total of 5 or more yields null, which drops the card entirely.
            Integer completed = total < 5 ? Integer.valueOf(total) : null;
            if (completed != null) {
                int count = completed;
                Objects.requireNonNull(viewModel.userRepository);
                // The completed count is passed in the fourth argument of the card item.
                items.add(new MultiTypeAdapter.AdapterItem(3L, 4, 0, count, null, null, null, null, null, 500));
            }
        }
        if (!TextUtils.isEmpty(user.email)) {
            ChannelIconHolder holder = viewModel.userRepository;
            Objects.requireNonNull(holder);
            String title = holder.context.getString(com.zallano.R.string.user_detail_email);
            items.add(new MultiTypeAdapter.AdapterItem(10L, 5, com.zallano.R.drawable.ic_user_detail_email, 0, title,
                    user.email, null, null, null, 456));
        }
        if (!TextUtils.isEmpty(user.profession)) {
            ChannelIconHolder holder = viewModel.userRepository;
            Objects.requireNonNull(holder);
            String title = holder.context.getString(com.zallano.R.string.user_detail_about);
            items.add(new MultiTypeAdapter.AdapterItem(7L, 5, com.zallano.R.drawable.ic_user_detail_about, 0, title,
                    user.profession, null, null, null, 456));
        } else if (showCompleteProfile) {
            String title = viewModel.userRepository.context.getString(com.zallano.R.string.user_detail_complete_profile_add_about);
            // The prompt reuses id 7 with type 8, so the about slot keeps the same id whether it
            // is filled or empty.
            items.add(new MultiTypeAdapter.AdapterItem(7L, 8, 0, 0, title, null, null, null, null, 492));
        }
        if (!TextUtils.isEmpty(user.timeZone)) {
            ChannelIconHolder holder = viewModel.userRepository;
            Objects.requireNonNull(holder);
            String title = holder.context.getString(com.zallano.R.string.user_detail_timezone);
            Context context = holder.context;
            TimeZone timeZone = TimeZone.getTimeZone(user.timeZone);
            CharSequence description;
            // An unknown zone id resolves to GMT, so an id such as "Mars/Base" is shown as raw
            // text; the literal "GMT" still gets the formatted time.
            if (timeZone == null || ("GMT".equals(timeZone.getID()) && !"GMT".equals(user.timeZone))) {
                description = user.timeZone;
            } else {
                DateFormat timeInstance = DateFormat.getTimeInstance(DateFormat.SHORT);
                timeInstance.setTimeZone(timeZone);
                CharSequence text = context.getResources().getText(com.zallano.R.string.user_detail_timezone_description);
                // Formats the current time in the user's zone with the short locale format and
                // fills the "time" placeholder of the description.
                description = Phrase.from(text).put("time", timeInstance.format(new Date())).format();
            }
            items.add(new MultiTypeAdapter.AdapterItem(9L, 5, com.zallano.R.drawable.ic_user_detail_time_zone, 0, title,
                    description, null, null, null, 456));
        } else if (isSelf) {
            String title = viewModel.userRepository.context.getString(com.zallano.R.string.user_detail_complete_profile_add_time_zone);
            items.add(new MultiTypeAdapter.AdapterItem(9L, 8, 0, 0, title, null, null, null, null, 492));
        }
        if (!TextUtils.isEmpty(user.contactInfo)) {
            ChannelIconHolder holder = viewModel.userRepository;
            Objects.requireNonNull(holder);
            String title = holder.context.getString(com.zallano.R.string.user_detail_contact);
            items.add(new MultiTypeAdapter.AdapterItem(8L, 5, com.zallano.R.drawable.ic_user_detail_contact, 0, title,
                    user.contactInfo, null, null, null, 456));
        } else if (showCompleteProfile) {
            String title = viewModel.userRepository.context.getString(com.zallano.R.string.user_detail_complete_profile_add_contact);
            items.add(new MultiTypeAdapter.AdapterItem(8L, 8, 0, 0, title, null, null, null, null, 492));
        }
        // Role, channels and groups rows appear only for users who are neither restricted nor
        // bots.
        if (!user.restricted && !user.bot) {
            ChannelIconHolder holder = viewModel.userRepository;
            Objects.requireNonNull(holder);
            // Type 7 is used when isAdmin holds, and 5 otherwise; the channels and groups rows
            // below pick 7 or 6 the same way.
            int type = isAdmin ? 7 : 5;
            String title = holder.context.getString(com.zallano.R.string.user_detail_role);
            Context context = holder.context;
            String userType = user.userType;
            String roleName;
            if ("GUEST".equals(userType)) {
                roleName = context.getString(com.zallano.R.string.invite_user_guest);
            } else if ("ADMIN".equals(userType)) {
                roleName = context.getString(com.zallano.R.string.invite_user_admin);
            } else if ("USER".equals(userType)) {
                roleName = context.getString(com.zallano.R.string.invite_user_user);
            } else {
                // Any user type outside GUEST, ADMIN and USER aborts the whole load with this
                // exception.
                throw new IllegalArgumentException("unknown user type: " + user.userType);
            }
            String editButton = holder.context.getString(com.zallano.R.string.user_detail_button_edit);
            items.add(new MultiTypeAdapter.AdapterItem(4L, type, com.zallano.R.drawable.ic_user_detail_role, 0, title,
                    roleName, editButton, null, null, 392));
            // Shown when the user belongs to at least one channel, or when isAdmin holds, even
            // with an empty list; in that case the empty text applies.
            if (channels != null && channelIds != null && (!channelIds.isEmpty() || isAdmin)) {
                ChannelItemFactory channelItems = new ChannelItemFactory();
                channelItems.channelIds = CollectionsKt.toLongArray(channelIds);
                channelItems.channelMap = channels;
                ChannelIconHolder channelHolder = viewModel.userRepository;
                Objects.requireNonNull(channelHolder);
                int channelType = isAdmin ? 7 : 6;
                int iconRes = channelHolder.iconRes;
                String channelsTitle = channelHolder.context.getString(com.zallano.R.string.user_detail_channels);
                String channelsEmpty = channelHolder.context.getString(com.zallano.R.string.user_detail_channels_empty);
                String channelsButton = channelHolder.context.getString(com.zallano.R.string.user_detail_button_edit);
                items.add(new MultiTypeAdapter.AdapterItem(5L, channelType, iconRes, 0, channelsTitle, channelsEmpty,
                        channelsButton, null, channelItems, 136));
            }
            if (groups != null && groupIds != null && (!groupIds.isEmpty() || isAdmin)) {
                MentionItemFactory groupItems = new MentionItemFactory();
                groupItems.setGroupIds(CollectionsKt.toLongArray(groupIds));
                groupItems.setGroups(groups);
                ChannelIconHolder groupHolder = viewModel.userRepository;
                boolean empty = groups.isEmpty();
                Objects.requireNonNull(groupHolder);
                int groupType = isAdmin ? 7 : 6;
                String groupsTitle = groupHolder.context.getString(com.zallano.R.string.user_detail_groups);
                String groupsEmpty = groupHolder.context.getString(com.zallano.R.string.user_detail_groups_empty);
                // Add or edit is chosen by whether the workspace has any groups at all, not by the
                // user's own memberships.
                String groupsButton = empty ? groupHolder.context.getString(com.zallano.R.string.user_detail_button_add)
                        : groupHolder.context.getString(com.zallano.R.string.user_detail_button_edit);
                items.add(new MultiTypeAdapter.AdapterItem(6L, groupType, com.zallano.R.drawable.ic_user_detail_groups,
                        0, groupsTitle, groupsEmpty, groupsButton, null, groupItems, 136));
            }
        }
        List<MultiTypeAdapter.AdapterItem> itemList = CollectionsKt.build(items);
        // The screen counts as restricted during a refresh as well as for a restricted user.
        boolean restricted = viewModel.isRefreshing || user.restricted;
        boolean canRemoveTimeOff = isSelf && isTimeOffActive;
        // Uses the role read above, excluding oneself and bots.
        boolean isOtherAdmin = !isSelf && !user.bot && "ADMIN".equals(role);
        boolean isGuest = "GUEST".equals(user.userType);
        String shortName = user.shortName;
        String workspaceName = workspace.name;
        CharSequence name = TextHelper.replaceEmojiSpans(user.name);
        CharSequence profession = TextHelper.replaceEmojiSpans(AppUtils.professionOrDefault(user));
        // The dialog payloads get the same maps and id lists as the rows, so they are null in the
        // guest case above.
        return new UserDetailViewModel.UiState(isSelf, showCompleteProfile, canRemoveTimeOff, isSoleAdmin, isOtherAdmin,
                isGuest, shortName, workspaceName, name, profession, role, restricted,
                viewModel.buildDialogData(groups, groupIds, isAdmin, viewModel.userComparator),
                viewModel.buildDialogData(channels, channelIds, isAdmin, viewModel.channelComparator),
                itemList);
    }

    public UserDetailStateLoader(UserDetailViewModel userDetailViewModel, User2 user2, Continuation<? super UserDetailStateLoader> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = userDetailViewModel;
        this.user = user2;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies the captured view model and user so each run gets its own instance.
        return (Continuation<Unit>) (Continuation) new UserDetailStateLoader(viewModel, user, (Continuation) continuation);
    }
}

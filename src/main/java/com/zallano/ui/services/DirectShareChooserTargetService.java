/*
 * Supplies up to three direct-share targets for the system share sheet, one per stored
 * conversation of the default workspace. Each target points at ShareRouterActivity, with extras
 * naming the workspace and conversation. onGetChooserTargets first sets the shared paints and the
 * two avatar sizes, which the helper methods below read, and then builds each icon. A one-to-one
 * conversation uses createAvatarIcon for the other user, and a group joins two users' photos into
 * one bitmap. loadImageBitmap fetches photos synchronously through Glide, and createAvatarBitmap
 * draws initials as the fallback.
 */
package com.zallano.ui.services;

import app.common.data.utils.ConversationUtils;
import app.onboarding.SessionStorage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melnolor.androist.logger.LoggerKt;
import com.zallano.db.DbMapper;
import com.zallano.model.Conversation;
import com.zallano.model.User;
import com.zallano.ui.widgets.drawables.CircleTextDrawable;
import com.zallano.util.AvatarUtils;
import com.zallano.util.ThemeUtils;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;
import android.text.TextUtils;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.ShareRouterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.M)
public class DirectShareChooserTargetService extends ChooserTargetService {

    public static final String logTag = DirectShareChooserTargetService.class.getSimpleName();

    // Shared.
    public final Paint strokePaint = new Paint();
    public final Paint bitmapPaint = new Paint();

    // Single avatar.
    public int avatarSize;

    // Double avatar.
    public int groupAvatarSize;

    @Override
    public List<ChooserTarget> onGetChooserTargets(ComponentName targetActivityName, IntentFilter matchedFilter) {
        final List<ChooserTarget> results = new ArrayList<>();
        final SessionStorage accountSession = Twist.getAuthStore(this);

        if (null == accountSession.getSession()) return results;

        // Paints and sizes are set on every call, before any icon is built, because
        // createAvatarIcon, createAvatarBitmap and loadImageBitmap depend on them.
        bitmapPaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(getBaseContext().getResources().getDimensionPixelSize(R.dimen.double_avatar_divider_width));
        // The stroke takes the theme's window background colour, and strokePaint is passed to
        // prepareAvatar for each loaded photo.
        strokePaint.setColor(ThemeUtils.resolveColor(getTheme(), android.R.attr.windowBackground));

        avatarSize = getBaseContext().getResources().getDimensionPixelSize(R.dimen.direct_share_avatar_size);
        groupAvatarSize = getBaseContext().getResources().getDimensionPixelSize(R.dimen.direct_share_group_avatar_size);

        final ComponentName componentName = new ComponentName(getPackageName(), ShareRouterActivity.class.getCanonicalName());
        final long workspaceId = Twist.getAppState().defaultWorkspaceId;
        final Map<Long, User> usersMap = DbMapper.readUserMap(Twist.getDatabase().getUsers(workspaceId));
        final List<Conversation> conversations = DbMapper.readConversations(Twist.getDatabase().getConversations(workspaceId));

        // At most three targets: five conversations give 3, two give 2, and none gives an empty
        // list.
        int conversationCount = (conversations.size() > 3) ? 3 : conversations.size();

        for (int i = 0; i < conversationCount; i++) {
            Conversation conversation = conversations.get(i);
            CharSequence name = ConversationUtils.getTitle(conversation, usersMap, accountSession.getUserId());
            Icon icon;

            final boolean isGroup = ConversationUtils.isGroup(conversation);
            // Only groups get the two-user icon; maxRank 1 picks the single avatar of the member
            // other than the signed-in user.
            final int maxRank = (isGroup) ? 2 : 1;
            // Group icons use the snippet creators when there are at least two, otherwise the
            // conversation's members; only the first two ids are drawn.
            long[] ids = conversation.snippetCreators;
            if (ids.length < 2) {
                ids = conversation.userIds;
            }

            if (maxRank == 1) {
                icon = createAvatarIcon(usersMap.get(ConversationUtils.getOtherUserId(conversation.userIds, accountSession.getUserId())));
            } else {
                Bitmap bitmap1 = null;
                Bitmap bitmap2 = null;
                Bitmap result = null;

                User user1 = usersMap.get(ids[0]);
                User user2 = usersMap.get(ids[1]);
                String avatarUrl1 = user1.avatarId;
                String avatarUrl2 = user2.avatarId;

                // A user with no avatar id leaves that bitmap null, which sends the whole group to
                // the single-avatar fallback. A failed download falls back to initials at the
                // group size. Only the second photo is loaded with useCircleCrop set.
                if (!TextUtils.isEmpty(avatarUrl1)) {
                    bitmap1 = loadImageBitmap(AvatarUtils.sizedUrl(avatarUrl1, groupAvatarSize), groupAvatarSize, false);
                    if (null == bitmap1) {
                        bitmap1 = createAvatarBitmap(user1, groupAvatarSize);
                    }
                }
                if (!TextUtils.isEmpty(avatarUrl2)) {
                    bitmap2 = loadImageBitmap(AvatarUtils.sizedUrl(avatarUrl2, groupAvatarSize), groupAvatarSize, true);
                    if (null == bitmap2) {
                        bitmap2 = createAvatarBitmap(user2, groupAvatarSize);
                    }
                }

                if (null != bitmap1 && null != bitmap2) {
                    try {
                        // The composite is avatarSize square, with bitmap1 at the top-left and
                        // bitmap2 offset by avatarSize minus groupAvatarSize on both axes. With
                        // sizes 48 and 32, the second is drawn at (16,16).
                        result = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(result);
                        canvas.drawBitmap(bitmap1, 0, 0, bitmapPaint);
                        canvas.drawBitmap(bitmap2, avatarSize - groupAvatarSize, avatarSize - groupAvatarSize, bitmapPaint);
                    } catch (IllegalArgumentException ignored) {
                        // Falls back to the single avatar when the bitmap can't be created.
                    }
                }

                // Null when either bitmap is missing or createBitmap failed. user1's single avatar
                // is used instead.
                if (null != result) {
                    icon = Icon.createWithBitmap(result);
                } else {
                    icon = createAvatarIcon(user1);
                }
            }

            // Score: The score should range from 0.0f to 1.0f.
            float score = 1.0f / (i + 1);

            // These extras go with the chosen target to ShareRouterActivity, marking a direct
            // share and naming its workspace and conversation.
            Bundle extras = new Bundle();
            extras.putBoolean("extras.direct_share", true);
            extras.putLong("extras.direct_share_workspace_id", workspaceId);
            extras.putLong("extras.direct_share_conversation_id", conversation.modelId);

            // Targets are ranked by score 1/(i+1): 1.0, 0.5 and about 0.33 for the first three
            // conversations in stored order.
            results.add(new ChooserTarget(name, icon, score, componentName, extras));
        }

        return results;
    }

    /**
     * Draws the user's initials on a circle coloured from email and name and renders it to a
     * bitmap. If rendering throws, it logs the error and returns null.
     */
    public final Bitmap createAvatarBitmap(User user, int size) {
        Bitmap bitmap = null;

        CircleTextDrawable avatarDrawable = new CircleTextDrawable(getBaseContext());
        avatarDrawable.setCircular(true);
        avatarDrawable.setText(AvatarUtils.getInitials(user.name));
        avatarDrawable.setBackgroundColor(AvatarUtils.avatarColor(user.email, user.name));
        // Bounds are reset only when the requested size differs from the drawable's own size
        // field.
        if (size != avatarDrawable.size) {
            avatarDrawable.setBounds(0, 0, size, size);
            avatarDrawable.invalidateSelf();
        }

        try {
            bitmap = ConversationUtils.drawableToBitmap(avatarDrawable);
        } catch (Exception e) {
            LoggerKt.error(logTag, e.getLocalizedMessage(), e);
        }

        return bitmap;
    }

    /**
     * The initials bitmap is built first, and the photo is tried only when an avatar id exists.
     * The photo wins, initials are the fallback, and null comes back only when both fail.
     */
    public final Icon createAvatarIcon(User user) {
        Bitmap avatarWithUrl = null;

        String avatarUrl = user.avatarId;
        Bitmap avatar = createAvatarBitmap(user, avatarSize);

        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarWithUrl = loadImageBitmap(AvatarUtils.sizedUrl(avatarUrl, avatarSize), avatarSize, false);
        }

        Icon icon = null;
        if (null != avatarWithUrl) {
            icon = Icon.createWithBitmap(avatarWithUrl);
        } else if (null != avatar) {
            icon = Icon.createWithBitmap(avatar);
        }

        return icon;
    }

    /**
     * Loads the URL synchronously, center-cropped to size and disk-cached as source data, then
     * passes it through prepareAvatar. Any exception is logged at info level. A failed load
     * returns null, but if only prepareAvatar throws, the unprocessed bitmap is returned.
     */
    public final Bitmap loadImageBitmap(String avatarUrl, int size, boolean useCircleCrop) {
        Bitmap bitmap = null;
        try {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(getBaseContext()).asBitmap();
            // Sets the request model directly.
            requestBuilder = requestBuilder.load(avatarUrl);

            bitmap = ConversationUtils.loadBitmapSync(requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop(), size);
            bitmap = ConversationUtils.prepareAvatar(bitmap, useCircleCrop, strokePaint);
        } catch (Exception e) {
            LoggerKt.info(logTag, String.valueOf(e.getLocalizedMessage()));
        }

        return bitmap;
    }

}

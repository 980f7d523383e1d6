/*
 * Builds avatar values for users, teams, recipients and time-off states. Shared preset instances
 * are returned wherever no per-person data is needed. Per-person avatars carry initials from the
 * name and a colour index from email and name as their fallback, and they load from either an id
 * or a direct URL. fromParts is the common path: a placeholder email gives EMPTY, active time off
 * swaps in a time-off preset, and anything else gives a user avatar.
 */
package app.avatars;

import app.model.AwayMode;
import app.model.Recipient;
import app.model.Team;
import app.model.User2;

import app.util2.AvatarUtils;
import app.util4.CommonUtils;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.core.Avatar;

@SuppressWarnings("PointlessArithmeticExpression")
public final class AvatarPresets {

    /**
     * Has no id, URL, file or text, so there is nothing to load. Like every preset here, it is a
     * single static instance shared by all callers.
     */
    public static final Avatar EMPTY = new Avatar(Avatar.DEFAULT,
            null,
            null,
            null,
            null,
            android.R.color.transparent,
            null,
            null,
            null);

    /**
     * The group presets differ only in icon and theme colour attribute, and both "everyone"
     * presets use colorGroupEveryone.
     */
    public static final Avatar GROUP_REGULAR = new Avatar(Avatar.GROUP,
            null,
            null,
            null,
            null,
            android.R.color.transparent,
            null,
            R.drawable.ic_group_regular,
            R.attr.colorGroupNormal);

    public static final Avatar GROUP_EVERYONE_IN_THREAD = new Avatar(Avatar.GROUP,
            null,
            null,
            null,
            null,
            android.R.color.transparent,
            null,
            R.drawable.ic_group_everyone_in_thread,
            R.attr.colorGroupEveryone);

    public static final Avatar GROUP_EVERYONE_IN_CHANNEL = new Avatar(Avatar.GROUP,
            null,
            null,
            null,
            null,
            android.R.color.transparent,
            null,
            R.drawable.ic_group_everyone_in_channel,
            R.attr.colorGroupEveryone);

    public static final Avatar TIME_OFF_GENERAL = new Avatar(Avatar.TIME_OFF,
            null,
            null,
            null,
            null,
            android.R.color.transparent,
            null,
            R.drawable.ic_time_off_general,
            R.attr.colorTimeOffGeneral);

    public static final Avatar TIME_OFF_VACATION = new Avatar(Avatar.TIME_OFF,
            null,
            null,
            null,
            null,
            android.R.color.transparent,
            null,
            R.drawable.ic_time_off_vacation,
            R.attr.colorTimeOffVacation);

    public static final Avatar TIME_OFF_SICK = new Avatar(Avatar.TIME_OFF,
            null,
            null,
            null,
            null,
            android.R.color.transparent,
            null,
            R.drawable.ic_time_off_sick,
            R.attr.colorTimeOffSick);

    public static final Avatar TIME_OFF_PARENTAL = new Avatar(Avatar.TIME_OFF,
            null,
            null,
            null,
            null,
            android.R.color.transparent,
            null,
            R.drawable.ic_time_off_parental,
            R.attr.colorTimeOffParental);

    /**
     * Initials are extracted even for a null name, but fallbackColor stays null then. Otherwise
     * the colour comes from the name alone, because email is passed as null.
     */
    public static Avatar fromUrl(String name, String url) {

        CharSequence fallbackText = AvatarUtils.extractInitials(name);
        Integer fallbackColor = name == null
                ? null
                : AvatarUtils.colorIndexFor(null, name);

        return new Avatar(Avatar.USER,
                null,
                url,
                null,
                fallbackText,
                android.R.color.transparent,
                fallbackColor,
                null,
                null);
    }

    /**
     * The team's slug goes in the avatarId slot, so its image is resolved from the slug. selected
     * switches the border to more_selected_color.
     */
    public static Avatar fromListItem(Team org, boolean selected) {

        CharSequence fallbackText = AvatarUtils.extractInitials(org.name);
        int fallbackColor = AvatarUtils.colorIndexFor(null, org.name);

        int borderColor = selected
                ? R.color.more_selected_color
                : android.R.color.transparent;

        return new Avatar(Avatar.USER,
                org.slug,
                null,
                null,
                fallbackText,
                borderColor,
                fallbackColor,
                null,
                null);
    }

    /**
     * awayMode is cast to AwayMode before going through the shared fromParts path.
     */
    public static Avatar fromMember(User2 ws) {
        return fromParts(ws.avatarId,
                ws.name,
                ws.email,
                (AwayMode) ws.awayMode,
                ws.timeZone);
    }

    /** fromMember under the names the notifications and the conversation details call it by. */
    public static Avatar fromUser(User2 user) { return fromMember(user); }

    /**
     * Another alias that delegates to fromMember.
     */
    public static Avatar forUser(User2 user) { return fromMember(user); }

    public static Avatar fromRecipient(Recipient recipient) {

        // Codes 1 to 3 map to shared group presets, and 4 is a single person built through
        // fromParts. Any other code throws IllegalArgumentException.
        switch (recipient.type) {
            case 1:
                return AvatarPresets.GROUP_EVERYONE_IN_CHANNEL;

            case 2:
                return AvatarPresets.GROUP_EVERYONE_IN_THREAD;

            case 3:
                return AvatarPresets.GROUP_REGULAR;

            case 4:
                return AvatarPresets.fromParts(
                        recipient.avatarId,
                        recipient.name,
                        recipient.email,
                        recipient.awayMode,
                        recipient.timeZone
                                              );

            default:
                throw new IllegalArgumentException(
                        "unknown recipient type: " + recipient.type
                                                  );
        }
    }

    public static Avatar fromParts(String avatarId,
                                    String name,
                                    String email,
                                    AwayMode awayMode,
                                    String timeZone) {

        // The literal email "???" marks a placeholder person and short-circuits to EMPTY before
        // the time-off check. A null email passes through.
        if ("???".equals(email)) {
            return EMPTY;
        }

        // Time off is checked only when both the away mode and the time zone are present. An
        // active one replaces the person's own image entirely.
        if (awayMode != null && timeZone != null) {
            if (CommonUtils.isTimeOffActive(awayMode, timeZone)) {
                return AvatarPresets.fromTimeOff(awayMode);
            }
        }

        CharSequence fallbackText = AvatarUtils.extractInitials(name);
        // Unlike fromUrl, the colour index is always computed here, even for a null name.
        int fallbackColor = AvatarUtils.colorIndexFor(email, name);

        return new Avatar(Avatar.USER,
                avatarId,
                null,
                null,
                fallbackText,
                android.R.color.transparent,
                fallbackColor,
                null,
                null);
    }

    public static Avatar fromTimeOff(AwayMode awayMode) {
        String type = awayMode.type;
        return fromType(type);
    }

    /**
     * Switching on a String throws NullPointerException for null. Unknown values fall through to
     * TIME_OFF_GENERAL. For example, "sickleave" gives TIME_OFF_SICK, while "sick" gives the
     * general preset.
     */
    public static Avatar fromType(String type) {
        switch (type) {
            case "vacation":
                return AvatarPresets.TIME_OFF_VACATION;
            case "parental":
                return AvatarPresets.TIME_OFF_PARENTAL;
            case "sickleave":
                return AvatarPresets.TIME_OFF_SICK;
        }
        return AvatarPresets.TIME_OFF_GENERAL;
    }
}

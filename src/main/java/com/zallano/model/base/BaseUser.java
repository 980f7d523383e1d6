package com.zallano.model.base;

import android.text.TextUtils;

import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public class BaseUser extends BaseModel {
    // Leading/trailing whitespace and punctuation removed from names before shortening.
    public static final Pattern STRIP_PATTERN = Pattern.compile(
            "^\\s+|\\s+$|[\\(\\)\\.,\\-_\\[\\]'\"]");

    public final String mName;
    public final String mShortName;
    public final String mEmail;
    public final String mAvatarId;
    public final String mProfession;
    public final String mContactInfo;
    public final String mTimeZone;
    public final String mUserType;
    public final BaseAwayMode mAwayMode;
    public final boolean mBot;
    public final boolean mRemoved;
    public final boolean mRestricted;
    public final boolean mSetupPending;
    public final long mVersion;

    public BaseUser(long id, String name, String shortName, String email, String avatarId,
            String profession, String contactInfo, String timeZone, String userType,
            BaseAwayMode awayMode, boolean bot, boolean removed, boolean restricted,
            boolean setupPending, long version) {

        super(id);

        mName = name;
        // An empty or null shortName falls back to one derived from name. For example, "Mary Ann
        // Lee" becomes "Mary L".
        mShortName = TextUtils.isEmpty(shortName) ? toShortName(name) : shortName;
        mEmail = email;
        mAvatarId = avatarId;
        mProfession = profession;
        mContactInfo = contactInfo;
        mTimeZone = timeZone;
        mUserType = userType;
        mAwayMode = awayMode;

        mBot = bot;
        mRemoved = removed;
        mRestricted = restricted;
        mSetupPending = setupPending;

        mVersion = version;
    }

    /**
     * Builds the first part plus the upper-cased initial of the last part. Middle parts are
     * dropped. For example, "jane (J.) doe" becomes "jane D", and a single "Prince" stays
     * "Prince". It returns "?" when nothing usable is left.
     */
    public static String toShortName(String name) {
        // A null name becomes the single part "?", which is returned unchanged.
        String[] parts = name == null ? new String[] {"?"} : STRIP_PATTERN.matcher(name).replaceAll("").split("\\s+");

        // split drops trailing empty strings. An emptied name such as "" or "-" still yields one
        // empty part, and that case ends in "?".
        if (parts.length > 0) {
            StringBuilder shortName = new StringBuilder();

            String firstPart = parts[0];
            if (firstPart.length() > 0) {
                shortName.append(firstPart);
            }

            if (parts.length > 1) {
                String lastPart = parts[parts.length - 1];
                if (lastPart.length() > 0) {
                    // Only the first character is upper-cased. The first part keeps its original
                    // case.
                    shortName.append(" ").append(Character.toUpperCase(lastPart.charAt(0)));
                }
            }

            if (shortName.length() > 0) {
                return shortName.toString();
            }
        }

        // Anonymous
        return "?";
    }

    @Override
    public String toString() {
        return "BaseUser{" +
                "mName='" + mName + '\'' +
                ", mShortName='" + mShortName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mAvatarId='" + mAvatarId + '\'' +
                ", mProfession='" + mProfession + '\'' +
                ", mContactInfo='" + mContactInfo + '\'' +
                ", mTimeZone='" + mTimeZone + '\'' +
                ", mUserType='" + mUserType + '\'' +
                ", mAwayMode=" + mAwayMode +
                ", mBot=" + mBot +
                ", mRemoved=" + mRemoved +
                ", mRestricted=" + mRestricted +
                ", mSetupPending=" + mSetupPending +
                ", mVersion=" + mVersion +
                "} " + super.toString();
    }
}

/*
 * Describes one user with fields that are final once built; the constructor derives shortName from
 * name through toShortName whenever the given shortName is null or empty. toShortName strips
 * whitespace at the ends and the listed punctuation, then keeps the first word plus the
 * upper-cased initial of the last word, and falls back to ? when nothing usable is left.
 */
package com.zallano.model.base;

import android.text.TextUtils;

import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public class BaseUser extends BaseModel {
    // Leading/trailing whitespace and punctuation removed from names before shortening.
    public static final Pattern STRIP_PATTERN = Pattern.compile(
            "^\\s+|\\s+$|[\\(\\)\\.,\\-_\\[\\]'\"]");

    public final String name;
    public final String shortName;
    public final String email;
    public final String avatarId;
    public final String profession;
    public final String contactInfo;
    public final String timeZone;
    public final String userType;
    public final BaseAwayMode awayMode;
    public final boolean bot;
    public final boolean removed;
    public final boolean restricted;
    public final boolean setupPending;
    public final long version;

    public BaseUser(long id, String name, String shortName, String email, String avatarId,
            String profession, String contactInfo, String timeZone, String userType,
            BaseAwayMode awayMode, boolean bot, boolean removed, boolean restricted,
            boolean setupPending, long version) {

        super(id);

        this.name = name;
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the derived name,
        // while a blank but non-empty string such as " " is kept as is.
        this.shortName = TextUtils.isEmpty(shortName) ? toShortName(name) : shortName;
        this.email = email;
        this.avatarId = avatarId;
        this.profession = profession;
        this.contactInfo = contactInfo;
        this.timeZone = timeZone;
        this.userType = userType;
        this.awayMode = awayMode;

        this.bot = bot;
        this.removed = removed;
        this.restricted = restricted;
        this.setupPending = setupPending;

        this.version = version;
    }

    public static String toShortName(String name) {
        // A null name becomes the single part ?, so it returns ? below; otherwise the stripping
        // runs in one pass, then the text is split on whitespace runs.
        String[] parts = name == null ? new String[] {"?"} : STRIP_PATTERN.matcher(name).replaceAll("").split("\\s+");

        if (parts.length > 0) {
            StringBuilder shortName = new StringBuilder();

            String firstPart = parts[0];
            // Example: "  first m. last  " becomes "first m last", giving parts first, m and last
            // and the result "first L"; middle parts are dropped.
            if (firstPart.length() > 0) {
                shortName.append(firstPart);
            }

            // A one-word name yields only that word, with no initial.
            if (parts.length > 1) {
                String lastPart = parts[parts.length - 1];
                if (lastPart.length() > 0) {
                    shortName.append(" ").append(Character.toUpperCase(lastPart.charAt(0)));
                }
            }

            // An empty name splits into one empty part, so nothing is appended and control falls
            // through to ?.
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
                "name='" + name + '\'' +
                ", shortName='" + shortName + '\'' +
                ", email='" + email + '\'' +
                ", avatarId='" + avatarId + '\'' +
                ", profession='" + profession + '\'' +
                ", contactInfo='" + contactInfo + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", userType='" + userType + '\'' +
                ", awayMode=" + awayMode +
                ", bot=" + bot +
                ", removed=" + removed +
                ", restricted=" + restricted +
                ", setupPending=" + setupPending +
                ", version=" + version +
                "} " + super.toString();
    }

    // Kotlin callers read these flags as is-properties.
    public boolean isRemoved() {
        return removed;
    }

    public boolean isRestricted() {
        return restricted;
    }
}

/*
 * Holds one user's profile as final fields and fills in a short display name when none is given.
 * The constructor passes the ID to BaseModel and keeps shortName if it is non-empty. Otherwise it
 * derives the short name from name through makeShortName, which strips edge spaces and punctuation
 * and keeps the first word plus the last word's capital initial.
 */
package app.base;

import app.model.MapConvertible;

import java.util.regex.Pattern;

public class BaseUser extends BaseModel {

    /**
     * The pattern has three alternatives: whitespace at the very start, whitespace at the very
     * end, and any single listed punctuation character. Each match is deleted, while whitespace
     * between words stays for the split.
     */
    public static final Pattern SHORT_NAME_PATTERN = Pattern.compile(
            "^\\s+" +           // Leading space
                    "|\\s+$" +         // Trailing space
                    "|[\\(\\)\\.,\\-_\\[\\]'\"]"           // Other non-alphabet characters
    );
    public final String name;
    public final String shortName;
    public final String email;
    public final String avatarId;
    public final String profession;
    public final String contactInfo;
    public final String timeZone;
    public final String userType;
    public final MapConvertible awayMode;
    public final boolean bot;
    public final boolean removed;

    /** removed, under the name Kotlin callers read (user.isRemoved). */
    public boolean isRemoved() {
        return removed;
    }
    public final boolean restricted;
    public final boolean setupPending;
    public final long version;

    public BaseUser(long id, String name, String shortName, String email,
            String avatarId, String profession, String contactInfo,
            String timeZone, String userType, MapConvertible awayMode,
            boolean bot, boolean removed, boolean restricted,
            boolean setupPending, long version) {
        super(id);
        this.name = name;
        // An empty string counts as absent too, so both null and "" lead to a derived short name.
        if (shortName == null || shortName.isEmpty()) {
            this.shortName = makeShortName(name);
        } else {
            this.shortName = shortName;
        }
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

    public static String makeShortName(String name) {
        String[] parts;
        if (name == null) {
            parts = new String[] { "?" };
        } else {
            // For "John Smith" nothing is removed and the split gives [John, Smith]. For "mary-ann
            // o'neil" the hyphen and apostrophe are removed, giving [maryann, oneil].
            parts = SHORT_NAME_PATTERN.matcher(name).replaceAll("").split("\\s+");
        }
        if (parts.length > 0) {
            StringBuilder builder = new StringBuilder();
            String part1 = parts[0];
            if (part1.length() > 0) {
                builder.append(part1);
            }
            // Only the first and last words are used and middle words are skipped. "Anna Maria
            // Lopez" becomes "Anna L" and "maryann oneil" becomes "maryann O"; the first word
            // keeps its case.
            if (parts.length > 1) {
                String parts2N = parts[parts.length - 1];
                if (parts2N.length() > 0) {
                    builder.append(" ");
                    builder.append(Character.toUpperCase(parts2N.charAt(0)));
                }
            }
            // The builder is empty when the name is all punctuation: "..." strips to "", whose
            // split yields one empty string, so "?" is returned. A null name gives "?" through the
            // placeholder array.
            if (builder.length() > 0) {
                return builder.toString();
            }
        }
        return "?";
    }

    @Override public String toString() {
        return "BaseUser{" +
                "mName='" + name + '\'' +
                ", mShortName='" + shortName + '\'' +
                ", mEmail='" + email + '\'' +
                ", mAvatarId='" + avatarId + '\'' +
                ", mProfession='" + profession + '\'' +
                ", mContactInfo='" + contactInfo + '\'' +
                ", mTimeZone='" + timeZone + '\'' +
                ", mUserType='" + userType + '\'' +
                ", mAwayMode=" + awayMode +
                ", mBot=" + bot +
                ", mRemoved=" + removed +
                ", mRestricted=" + restricted +
                ", mSetupPending=" + setupPending +
                ", mVersion=" + version +
                "} " + super.toString();
    }
}

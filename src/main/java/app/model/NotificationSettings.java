/*
 * Immutable set of thirteen notification settings: twelve email, push, sound and vibrate flags
 * plus an integer push delay. Jackson reads it from snake_case JSON, and toMap turns it back into
 * a map with the same keys. The mask constructor and copyWithDefaults take a bit mask in which bit
 * value 1 << i stands for the i-th parameter of the JSON constructor, from email_threads at 1 to
 * vibrate at 4096. The no-argument constructor goes through the mask constructor with every bit
 * set. copy and copyWithDefaults return new instances, and equals and hashCode cover every field.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class NotificationSettings implements MapConvertible {
    public final boolean emailComments;
    public final boolean emailConversations;
    public final boolean emailMentions;
    public final boolean emailPrivate;
    public final boolean emailThreads;
    public final boolean pushComments;
    public final boolean pushConversations;
    public final boolean pushMentions;
    public final boolean pushPrivate;
    /**
     * The one non-boolean setting; it is 120 whenever it is defaulted through the mask
     * constructor.
     */
    public final int pushDelay;
    public final boolean pushThreads;
    public final boolean sound;
    public final boolean vibrate;

    @Override
    public Map<String, Object> toMap() {
        // The array holds one Pair per field, so its size of 13 must grow with any added field.
        Pair[] pairArr = new Pair[13];
        pairArr[0] = new Pair<>("email_threads", Boolean.valueOf(this.emailThreads));
        pairArr[1] = new Pair<>("email_comments", Boolean.valueOf(this.emailComments));
        pairArr[2] = new Pair<>("email_conversations", Boolean.valueOf(this.emailConversations));
        pairArr[3] = new Pair<>("email_mentions", Boolean.valueOf(this.emailMentions));
        pairArr[4] = new Pair<>("email_conversations_private", Boolean.valueOf(this.emailPrivate));
        pairArr[5] = new Pair<>("push_threads", Boolean.valueOf(this.pushThreads));
        pairArr[6] = new Pair<>("push_comments", Boolean.valueOf(this.pushComments));
        pairArr[7] = new Pair<>("push_conversations", Boolean.valueOf(this.pushConversations));
        pairArr[8] = new Pair<>("push_mentions", Boolean.valueOf(this.pushMentions));
        pairArr[9] = new Pair<>("push_conversations_private", Boolean.valueOf(this.pushPrivate));
        pairArr[10] = new Pair<>("push_delay", Integer.valueOf(this.pushDelay));
        pairArr[11] = new Pair<>("sound", Boolean.valueOf(this.sound));
        pairArr[12] = new Pair<>("vibrate", Boolean.valueOf(this.vibrate));
        return MapsKt.mapOf(pairArr);
    }

    /**
     * Jackson fills all thirteen primitive parameters; under Jackson's default configuration a
     * missing JSON field becomes false or 0.
     */
    @JsonCreator
    public NotificationSettings(@JsonProperty("email_threads") boolean emailThreads, @JsonProperty("email_comments") boolean emailComments, @JsonProperty("email_conversations") boolean emailConversations, @JsonProperty("email_mentions") boolean emailMentions, @JsonProperty("email_conversations_private") boolean emailPrivate, @JsonProperty("push_threads") boolean pushThreads, @JsonProperty("push_comments") boolean pushComments, @JsonProperty("push_conversations") boolean pushConversations, @JsonProperty("push_mentions") boolean pushMentions, @JsonProperty("push_conversations_private") boolean pushPrivate, @JsonProperty("push_delay") int pushDelay, @JsonProperty("sound") boolean sound, @JsonProperty("vibrate") boolean vibrate) {
        this.emailThreads = emailThreads;
        this.emailComments = emailComments;
        this.emailConversations = emailConversations;
        this.emailMentions = emailMentions;
        this.emailPrivate = emailPrivate;
        this.pushThreads = pushThreads;
        this.pushComments = pushComments;
        this.pushConversations = pushConversations;
        this.pushMentions = pushMentions;
        this.pushPrivate = pushPrivate;
        this.pushDelay = pushDelay;
        this.sound = sound;
        this.vibrate = vibrate;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public NotificationSettings(boolean emailThreads, boolean emailComments, boolean emailConversations, boolean emailMentions, boolean emailPrivate, boolean pushThreads, boolean pushComments, boolean pushConversations, boolean pushMentions, boolean pushPrivate, int pushDelay, boolean sound, boolean vibrate, int mask) {
        // Every boolean default is true. Example: mask 1024 sets pushDelay to 120 and leaves the
        // other twelve arguments as given, while mask 0 passes every argument through unchanged.
        this((mask & 1) != 0 ? true : emailThreads, (mask & 2) != 0 ? true : emailComments, (mask & 4) != 0 ? true : emailConversations, (mask & 8) != 0 ? true : emailMentions, (mask & 16) != 0 ? true : emailPrivate, (mask & 32) != 0 ? true : pushThreads, (mask & 64) != 0 ? true : pushComments, (mask & 128) != 0 ? true : pushConversations, (mask & 256) != 0 ? true : pushMentions, (mask & 512) != 0 ? true : pushPrivate, (mask & 1024) != 0 ? 120 : pushDelay, (mask & 2048) != 0 ? true : sound, (mask & 4096) != 0 ? true : vibrate);
    }

    @JsonCreator
    public NotificationSettings() {
        // 8191 is 2^13 - 1, which sets all thirteen mask bits. Every placeholder argument is
        // therefore replaced, and the result has every boolean true and pushDelay 120.
        this(false, false, false, false, false, false, false, false, false, false, 0, false, false, 8191);
    }

    // Each set bit in mask keeps the current value of settings instead of the matching argument.
    public static NotificationSettings copyWithDefaults(NotificationSettings settings, boolean emailThreads, boolean emailComments, boolean emailConversations, boolean emailMentions, boolean emailPrivate, boolean pushThreads, boolean pushComments, boolean pushConversations, boolean pushMentions, boolean pushPrivate, int pushDelay, boolean sound, boolean vibrate, int mask) {
        // Example: mask 7167 (8191 minus 1024) keeps every current value except pushDelay, which
        // takes the pushDelay argument. Mask 0 behaves exactly like a plain copy call.
        return settings.copy((mask & 1) != 0 ? settings.emailThreads : emailThreads, (mask & 2) != 0 ? settings.emailComments : emailComments,
                (mask & 4) != 0 ? settings.emailConversations : emailConversations, (mask & 8) != 0 ? settings.emailMentions : emailMentions,
                (mask & 16) != 0 ? settings.emailPrivate : emailPrivate, (mask & 32) != 0 ? settings.pushThreads : pushThreads,
                (mask & 64) != 0 ? settings.pushComments : pushComments, (mask & 128) != 0 ? settings.pushConversations : pushConversations,
                (mask & 256) != 0 ? settings.pushMentions : pushMentions, (mask & 512) != 0 ? settings.pushPrivate : pushPrivate,
                (mask & 1024) != 0 ? settings.pushDelay : pushDelay, (mask & 2048) != 0 ? settings.sound : sound,
                (mask & 4096) != 0 ? settings.vibrate : vibrate);
    }

    public final NotificationSettings copy(@JsonProperty("email_threads") boolean emailThreads, @JsonProperty("email_comments") boolean emailComments, @JsonProperty("email_conversations") boolean emailConversations, @JsonProperty("email_mentions") boolean emailMentions, @JsonProperty("email_conversations_private") boolean emailPrivate, @JsonProperty("push_threads") boolean pushThreads, @JsonProperty("push_comments") boolean pushComments, @JsonProperty("push_conversations") boolean pushConversations, @JsonProperty("push_mentions") boolean pushMentions, @JsonProperty("push_conversations_private") boolean pushPrivate, @JsonProperty("push_delay") int pushDelay, @JsonProperty("sound") boolean sound, @JsonProperty("vibrate") boolean vibrate) {
        // Builds the result only from the arguments; this object's fields are final and stay
        // unchanged.
        NotificationSettings notificationSettings = new NotificationSettings(emailThreads, emailComments, emailConversations, emailMentions, emailPrivate, pushThreads, pushComments, pushConversations, pushMentions, pushPrivate, pushDelay, sound, vibrate);
        return notificationSettings;
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut; the instanceof test below also returns false for null.
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationSettings)) {
            return false;
        }
        NotificationSettings otherSettings = (NotificationSettings) other;
        // A difference in any one of the thirteen fields, pushDelay included, makes the two
        // objects unequal.
        if (this.emailThreads != otherSettings.emailThreads || this.emailComments != otherSettings.emailComments || this.emailConversations != otherSettings.emailConversations || this.emailMentions != otherSettings.emailMentions || this.emailPrivate != otherSettings.emailPrivate || this.pushThreads != otherSettings.pushThreads || this.pushComments != otherSettings.pushComments || this.pushConversations != otherSettings.pushConversations || this.pushMentions != otherSettings.pushMentions || this.pushPrivate != otherSettings.pushPrivate || this.pushDelay != otherSettings.pushDelay || this.sound != otherSettings.sound || this.vibrate != otherSettings.vibrate) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with a factor of 31 in declaration order, counting each boolean as 1 or
        // 0, so objects that are equal get the same hash. Example: only vibrate true gives 1, only
        // sound true gives 31, and only pushDelay 1 gives 961.
        int result = (this.emailThreads ? 1 : 0) * 31;
        result = (result + (this.emailComments ? 1 : 0)) * 31;
        result = (result + (this.emailConversations ? 1 : 0)) * 31;
        result = (result + (this.emailMentions ? 1 : 0)) * 31;
        result = (result + (this.emailPrivate ? 1 : 0)) * 31;
        result = (result + (this.pushThreads ? 1 : 0)) * 31;
        result = (result + (this.pushComments ? 1 : 0)) * 31;
        result = (result + (this.pushConversations ? 1 : 0)) * 31;
        result = (result + (this.pushMentions ? 1 : 0)) * 31;
        result = (result + (this.pushPrivate ? 1 : 0)) * 31;
        // pushDelay is added as it is, so a large delay can overflow int; the overflow only wraps
        // the hash value.
        result = (result + this.pushDelay) * 31;
        result = (result + (this.sound ? 1 : 0)) * 31;
        return result + (this.vibrate ? 1 : 0);
    }

    @Override
    public String toString() {
        // The labels use is- prefixes and differ from the JSON and map keys, so the output is
        // meant for reading only.
        StringBuilder sb = new StringBuilder();
        sb.append("NotificationsSettings(isEmailThreads=");
        sb.append(this.emailThreads);
        sb.append(", isEmailComments=");
        sb.append(this.emailComments);
        sb.append(", isEmailConversations=");
        sb.append(this.emailConversations);
        sb.append(", isEmailMentions=");
        sb.append(this.emailMentions);
        sb.append(", isEmailPrivate=");
        sb.append(this.emailPrivate);
        sb.append(", isPushThreads=");
        sb.append(this.pushThreads);
        sb.append(", isPushComments=");
        sb.append(this.pushComments);
        sb.append(", isPushConversations=");
        sb.append(this.pushConversations);
        sb.append(", isPushMentions=");
        sb.append(this.pushMentions);
        sb.append(", isPushPrivate=");
        sb.append(this.pushPrivate);
        sb.append(", ");
        sb.append("pushDelay=");
        sb.append(this.pushDelay);
        sb.append(", isSound=");
        sb.append(this.sound);
        sb.append(", ");
        sb.append("isVibrate=");
        sb.append(this.vibrate);
        sb.append(')');
        return sb.toString();
    }
}

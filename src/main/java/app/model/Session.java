/*
 * Immutable record of twenty fields read from JSON. Jackson builds it through the annotated
 * constructor, toMap turns it back into a map keyed by the same JSON names, and copy or
 * copyWithMask produce changed instances. The constructor and copy both reject null for nine
 * reference fields, and the other seven reference fields may be null. equals, hashCode and
 * toString each walk all twenty fields in declaration order, so adding a field means updating all
 * of them plus toMap, copy and copyWithMask together.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.BooleanDeserializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Session implements MapConvertible {
    public final long id;
    public final long defaultWorkspaceId;
    public final String name;
    public final String shortName;
    public final String avatarId;
    public final String token;
    public final String cometChannel;
    public final String cometServer;
    public final List<Email> emails;
    public final String timeZone;
    /**
     * snoozeUntil is a boxed Long, unlike the primitive id and version, so it can hold null. That
     * null is kept and written into the map by toMap.
     */
    public final Long snoozeUntil;
    public final String snoozeDndStart;
    public final String snoozeDndEnd;
    public final AwayMode awayMode;
    /**
     * offDays is not null-checked by the constructor, so it may be null. hashCode treats a null
     * here as 0, and toMap passes it through as a null value.
     */
    public final List<Integer> offDays;
    public final List<String> scheduledBanners;
    public final boolean setupPending;
    public final long version;
    /**
     * isEmployee is a boxed Boolean, so unlike the primitive setupPending it has three states:
     * true, false or null.
     */
    public final Boolean isEmployee;
    public final Set<String> featureFlags;

    @JsonCreator
    public Session(@JsonProperty("id") long id, @JsonProperty("default_workspace") long defaultWorkspaceId, @JsonProperty("name") String name, @JsonProperty("short_name") String shortName, @JsonProperty("avatar_id") String avatarId, @JsonProperty("token") String token, @JsonProperty("comet_channel") String cometChannel, @JsonProperty("comet_server") String cometServer, @JsonProperty("emails") List<Email> emails, @JsonProperty("timezone") String timeZone, @JsonProperty("snooze_until") Long snoozeUntil, @JsonProperty("snooze_dnd_start") String snoozeDndStart, @JsonProperty("snooze_dnd_end") String snoozeDndEnd, @JsonProperty("away_mode") AwayMode awayMode, @JsonProperty("off_days") List<Integer> offDays, @JsonProperty("scheduled_banners") List<String> scheduledBanners, @JsonProperty("setup_pending") @JsonDeserialize(using = BooleanDeserializer.class) boolean setupPending, @JsonProperty("version") long version, @JsonProperty("melnolor_employee") @JsonDeserialize(using = BooleanDeserializer.class) Boolean isEmployee, @JsonProperty("feature_flags") Set<String> featureFlags) {
        // These checks run before any field is assigned, so a null in any of the nine checked
        // arguments throws and no instance is created. avatarId, snoozeUntil, snoozeDndStart,
        // snoozeDndEnd, awayMode, offDays and isEmployee are not checked and may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(shortName, "shortName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(token, "token");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cometChannel, "cometChannel");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cometServer, "cometServer");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emails, "emails");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timeZone, "timeZone");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scheduledBanners, "scheduledBanners");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(featureFlags, "featureFlags");
        // Every argument is stored as given. The lists and the set are not copied, so later
        // changes made through the caller's references show up in this instance, and in equals and
        // hashCode.
        this.id = id;
        this.defaultWorkspaceId = defaultWorkspaceId;
        this.name = name;
        this.shortName = shortName;
        this.avatarId = avatarId;
        this.token = token;
        this.cometChannel = cometChannel;
        this.cometServer = cometServer;
        this.emails = emails;
        this.timeZone = timeZone;
        this.snoozeUntil = snoozeUntil;
        this.snoozeDndStart = snoozeDndStart;
        this.snoozeDndEnd = snoozeDndEnd;
        this.awayMode = awayMode;
        this.offDays = offDays;
        this.scheduledBanners = scheduledBanners;
        this.setupPending = setupPending;
        this.version = version;
        this.isEmployee = isEmployee;
        this.featureFlags = featureFlags;
    }

    /**
     * toMap uses the same key strings as the constructor's JsonProperty names, so a map produced
     * here names each value the way the JSON does.
     */
    @Override
    public Map<String, Object> toMap() {
        // The array has exactly twenty slots, one per field, filled by index. A new field needs a
        // larger array and a filled slot, because mapOf would otherwise receive a null entry.
        kotlin.Pair[] pairs = new kotlin.Pair[20];
        // The primitive id, defaultWorkspaceId, setupPending and version are boxed here, so the
        // map holds Long and Boolean objects for them.
        pairs[0] = new kotlin.Pair<>("id", this.id);
        pairs[1] = new kotlin.Pair<>("default_workspace", this.defaultWorkspaceId);
        pairs[2] = new kotlin.Pair<>("name", this.name);
        pairs[3] = new kotlin.Pair<>("short_name", this.shortName);
        pairs[4] = new kotlin.Pair<>("avatar_id", this.avatarId);
        pairs[5] = new kotlin.Pair<>("token", this.token);
        pairs[6] = new kotlin.Pair<>("comet_channel", this.cometChannel);
        pairs[7] = new kotlin.Pair<>("comet_server", this.cometServer);
        // The initial capacity comes from collectionSizeOrDefault, which returns a collection's
        // size and 10 only for non-collections; since emails is a List, this is its size. Each
        // Email becomes its own map through toMap, so the emails entry holds nested maps rather
        // than Email objects.
        Collection<Object> emailMaps = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(this.emails, 10));
        for (Email email : this.emails) {
            emailMaps.add(email.toMap());
        }

        pairs[8] = new kotlin.Pair<>("emails", emailMaps);
        pairs[9] = new kotlin.Pair<>("timezone", this.timeZone);
        pairs[10] = new kotlin.Pair<>("snooze_until", this.snoozeUntil);
        pairs[11] = new kotlin.Pair<>("snooze_dnd_start", this.snoozeDndStart);
        pairs[12] = new kotlin.Pair<>("snooze_dnd_end", this.snoozeDndEnd);
        AwayMode mode = this.awayMode;
        // A null awayMode is stored as a null value under away_mode; the key is still present
        // rather than dropped. A non-null one is converted to its own map, like each email.
        Map awayModeMap = mode == null ? null : mode.toMap();
        pairs[13] = new kotlin.Pair<>("away_mode", awayModeMap);
        // offDays, scheduledBanners and featureFlags go into the map as the same collection
        // objects, unconverted, unlike emails and awayMode.
        pairs[14] = new kotlin.Pair<>("off_days", this.offDays);
        pairs[15] = new kotlin.Pair<>("scheduled_banners", this.scheduledBanners);
        pairs[16] = new kotlin.Pair<>("setup_pending", this.setupPending);
        pairs[17] = new kotlin.Pair<>("version", this.version);
        pairs[18] = new kotlin.Pair<>("melnolor_employee", this.isEmployee);
        pairs[19] = new kotlin.Pair<>("feature_flags", this.featureFlags);
        // mapOf builds the result from the pairs in array order and keeps that order when
        // iterating. The twenty keys are all distinct, so no entry replaces another.
        return kotlin.collections.MapsKt.mapOf(pairs);
    }

    // For short name, token, comet channel, comet server, employee flag and feature flags,
    // an unset mask bit yields the passed value, as for every other field.
    public static Session copyWithMask(Session session, long id, long defaultWorkspaceId, String name, String shortName, String avatarId, String token, String cometChannel, String cometServer, List emails, String timeZone, Long snoozeUntil, String snoozeDndStart, String snoozeDndEnd, AwayMode awayMode, List offDays, List scheduledBanners, boolean setupPending, long version, Boolean isEmployee, Set featureFlags, int mask) {
        // Each mask bit follows parameter order: 1 is id, 2 is defaultWorkspaceId, and so on up to
        // 0x80000 for featureFlags. A set bit keeps the field from session and ignores the
        // argument, and a clear bit takes the argument. For example, mask 0x20001 keeps id and
        // version and takes every other value from the arguments.
        return session.copy((mask & 1) != 0 ? session.id : id,
                (mask & 2) != 0 ? session.defaultWorkspaceId : defaultWorkspaceId,
                (mask & 4) != 0 ? session.name : name,
                (mask & 8) != 0 ? session.shortName : shortName,
                (mask & 0x10) != 0 ? session.avatarId : avatarId,
                (mask & 0x20) != 0 ? session.token : token,
                (mask & 0x40) != 0 ? session.cometChannel : cometChannel,
                (mask & 0x80) != 0 ? session.cometServer : cometServer,
                (mask & 0x100) != 0 ? session.emails : emails,
                (mask & 0x200) != 0 ? session.timeZone : timeZone,
                (mask & 0x400) != 0 ? session.snoozeUntil : snoozeUntil,
                (mask & 0x800) != 0 ? session.snoozeDndStart : snoozeDndStart,
                (mask & 0x1000) != 0 ? session.snoozeDndEnd : snoozeDndEnd,
                (mask & 0x2000) != 0 ? session.awayMode : awayMode,
                (mask & 0x4000) != 0 ? session.offDays : offDays,
                (mask & 0x8000) != 0 ? session.scheduledBanners : scheduledBanners,
                (mask & 0x10000) != 0 ? session.setupPending : setupPending,
                (mask & 0x20000) != 0 ? session.version : version,
                (mask & 0x40000) != 0 ? session.isEmployee : isEmployee,
                (mask & 0x80000) != 0 ? session.featureFlags : featureFlags);
    }

    /**
     * copy repeats the constructor's nine null checks and then builds a new instance from its
     * arguments alone. It reads nothing from this instance; copyWithMask is what pulls unchanged
     * values from an existing session.
     */
    public final Session copy(@JsonProperty("id") long id, @JsonProperty("default_workspace") long defaultWorkspaceId, @JsonProperty("name") String name, @JsonProperty("short_name") String shortName, @JsonProperty("avatar_id") String avatarId, @JsonProperty("token") String token, @JsonProperty("comet_channel") String cometChannel, @JsonProperty("comet_server") String cometServer, @JsonProperty("emails") List<Email> emails, @JsonProperty("timezone") String timeZone, @JsonProperty("snooze_until") Long snoozeUntil, @JsonProperty("snooze_dnd_start") String snoozeDndStart, @JsonProperty("snooze_dnd_end") String snoozeDndEnd, @JsonProperty("away_mode") AwayMode awayMode, @JsonProperty("off_days") List<Integer> offDays, @JsonProperty("scheduled_banners") List<String> scheduledBanners, @JsonProperty("setup_pending") @JsonDeserialize(using = BooleanDeserializer.class) boolean setupPending, @JsonProperty("version") long version, @JsonProperty("melnolor_employee") @JsonDeserialize(using = BooleanDeserializer.class) Boolean isEmployee, @JsonProperty("feature_flags") Set<String> featureFlags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(shortName, "shortName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(token, "token");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cometChannel, "cometChannel");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cometServer, "cometServer");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emails, "emails");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timeZone, "timeZone");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scheduledBanners, "scheduledBanners");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(featureFlags, "featureFlags");
        return new Session(id, defaultWorkspaceId, name, shortName, avatarId, token, cometChannel, cometServer, emails, timeZone, snoozeUntil, snoozeDndStart, snoozeDndEnd, awayMode, offDays, scheduledBanners, setupPending, version, isEmployee, featureFlags);
    }

    /**
     * Fields are compared in declaration order and the method returns at the first mismatch.
     * Collections use their own equals, so emails, offDays and scheduledBanners match by element
     * order and content, and featureFlags matches by set membership.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Session) {
                Session session = (Session)other;
                if (this.id != session.id) {
                    return false;
                }

                if (this.defaultWorkspaceId != session.defaultWorkspaceId) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, session.name)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.shortName, session.shortName)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.avatarId, session.avatarId)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.token, session.token)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.cometChannel, session.cometChannel)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.cometServer, session.cometServer)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.emails, session.emails)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.timeZone, session.timeZone)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.snoozeUntil, session.snoozeUntil)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.snoozeDndStart, session.snoozeDndStart)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.snoozeDndEnd, session.snoozeDndEnd)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.awayMode, session.awayMode)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.offDays, session.offDays)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.scheduledBanners, session.scheduledBanners)) {
                    return false;
                }

                if (this.setupPending != session.setupPending) {
                    return false;
                }

                if (this.version != session.version) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.isEmployee, session.isEmployee)) {
                    return false;
                }

                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.featureFlags, session.featureFlags)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        long idValue = this.id;
        long workspaceId = this.defaultWorkspaceId;
        // v ^ (v >>> 32) mixes the high 32 bits into the low ones before the int cast. For
        // example, id 0x100000001 gives 0x100000000, whose low 32 bits are 0.
        int result = (int)(idValue ^ idValue >>> 32);
        // Every later step multiplies the running value by 31 and adds the next field's hash. For
        // example, id 1 and defaultWorkspaceId 2 give 1 * 31 + 2 = 33 after these two steps.
        result = result * 31 + (int)(workspaceId ^ workspaceId >>> 32);
        // name, shortName, token, cometChannel, cometServer, emails, timeZone, scheduledBanners
        // and featureFlags are hashed without a null test. This relies on the constructor having
        // rejected null for each of them.
        result = result * 31 + this.name.hashCode();
        result = result * 31 + this.shortName.hashCode();
        // Each nullable field contributes 0 when it is null, so a null and a value whose own hash
        // is 0 add the same amount at this step.
        result = result * 31 + (this.avatarId == null ? 0 : this.avatarId.hashCode());
        result = result * 31 + this.token.hashCode();
        result = result * 31 + this.cometChannel.hashCode();
        result = result * 31 + this.cometServer.hashCode();
        result = result * 31 + this.emails.hashCode();
        result = result * 31 + this.timeZone.hashCode();
        result = result * 31 + (this.snoozeUntil == null ? 0 : this.snoozeUntil.hashCode());
        result = result * 31 + (this.snoozeDndStart == null ? 0 : this.snoozeDndStart.hashCode());
        result = result * 31 + (this.snoozeDndEnd == null ? 0 : this.snoozeDndEnd.hashCode());
        result = result * 31 + (this.awayMode == null ? 0 : this.awayMode.hashCode());
        result = result * 31 + (this.offDays == null ? 0 : this.offDays.hashCode());
        result = result * 31 + this.scheduledBanners.hashCode();
        // The primitive boolean adds 1 for true and 0 for false. The boxed isEmployee below uses
        // Boolean.hashCode instead, or 0 when it is null.
        result = result * 31 + (this.setupPending ? 1 : 0);
        long versionValue = this.version;
        result = result * 31 + (int)(versionValue ^ versionValue >>> 32);
        result = result * 31 + (this.isEmployee == null ? 0 : this.isEmployee.hashCode());
        return result * 31 + this.featureFlags.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Some labels differ from the field names: id prints as currentUserId, setupPending as
        // isSetupPending, and the employee flag under its own label. Searching log output by field
        // name will miss these.
        builder.append("Session(currentUserId=");
        builder.append(this.id);
        builder.append(", defaultWorkspaceId=");
        builder.append(this.defaultWorkspaceId);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", shortName=");
        builder.append(this.shortName);
        builder.append(", avatarId=");
        builder.append(this.avatarId);
        builder.append(", token=");
        builder.append(this.token);
        builder.append(", cometChannel=");
        builder.append(this.cometChannel);
        builder.append(", cometServer=");
        builder.append(this.cometServer);
        builder.append(", emails=");
        builder.append(this.emails);
        builder.append(", timeZone=");
        builder.append(this.timeZone);
        builder.append(", snoozeUntil=");
        builder.append(this.snoozeUntil);
        builder.append(", snoozeDndStart=");
        builder.append(this.snoozeDndStart);
        builder.append(", snoozeDndEnd=");
        builder.append(this.snoozeDndEnd);
        builder.append(", awayMode=");
        builder.append(this.awayMode);
        builder.append(", offDays=");
        builder.append(this.offDays);
        builder.append(", scheduledBanners=");
        builder.append(this.scheduledBanners);
        builder.append(", isSetupPending=");
        builder.append(this.setupPending);
        builder.append(", version=");
        builder.append(this.version);
        builder.append(", isAcmeEmployee=");
        builder.append(this.isEmployee);
        builder.append(", featureFlags=");
        builder.append(this.featureFlags);
        builder.append(')');
        return builder.toString();
    }
}

/*
 * Team is a Workspace that can be built from JSON by Jackson, from the current row of a database
 * Cursor, or from a Parcel, and can be written back to a Parcel. The Cursor constructor hands a
 * Team built by fromCursor to the private copy constructor. writeToParcel and
 * TeamCreator.createFromParcel must keep the same field order. The creation date travels as epoch
 * milliseconds, and settings are written with AppUtils.toCsvString and read back with
 * AppUtils.parseBooleanTriple.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.TimestampDeserializer;

import java.util.Date;

import app.base.Workspace;
import app.util5.AppUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Team extends Workspace implements Parcelable {
    /**
     * Android finds the Parcelable factory through this public static CREATOR field; the marker
     * argument is ignored.
     */
    public static final TeamCreator CREATOR = new TeamCreator(null);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Rejects a null dest at once.
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Write order must equal the read order in TeamCreator.createFromParcel. Adding or moving
        // a field on one side only shifts and corrupts every value read after it.
        dest.writeLong(this.modelId);
        dest.writeString(this.name);
        dest.writeString(this.slug);
        dest.writeString(this.description);
        dest.writeLong(this.creator);
        // The date is stored as epoch milliseconds and rebuilt with new Date(long) on the read
        // side.
        dest.writeLong(this.created.getTime());
        dest.writeLong(this.defaultChannel);
        dest.writeLong(this.defaultConversation);
        dest.writeLong(this.version);
        dest.writeString(AppUtils.toCsvString(this.settings));
    }

    @JsonCreator
    public Team(@JsonProperty("id") long modelId, @JsonProperty("name") String name, @JsonProperty("avatar_id") String slug, @JsonProperty("plan") String plan, @JsonProperty("creator") long creator, @JsonProperty("created_ts") @JsonDeserialize(using = TimestampDeserializer.class) Date created, @JsonProperty("default_channel") long defaultChannel, @JsonProperty("default_conversation") long defaultConversation, @JsonProperty("version") long version, @JsonProperty("security") Security security) {
        // Jackson maps avatar_id to slug and reads created_ts through TimestampDeserializer. The
        // checks for non-null name, plan, created and security run after the Workspace
        // constructor.
        super(modelId, name, slug, plan, creator, created, defaultChannel, defaultConversation, version, security);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(plan, "plan");
        Intrinsics.checkNotNullParameter(created, "created");
        Intrinsics.checkNotNullParameter(security, "security");
    }

    public Team(Cursor cursor) {
        this(fromCursor(cursor));
    }

    /** A copy of the team that fromCursor reads (Java runs no statement before this(...)). */
    private Team(Team team) {
        super(team.modelId, team.name, team.slug, team.description, team.creator, team.created, team.defaultChannel,
                team.defaultConversation, team.version, team.settings);
    }

    private static Team fromCursor(Cursor cursor) {
        // Every column lookup uses getColumnIndexOrThrow, so a missing column throws
        // IllegalArgumentException before any Team is built.
        long modelId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        // name, plan and security must be non-null here, while avatar_id may be null and is passed
        // through as slug.
        Intrinsics.checkNotNullExpressionValue(name, "cursor.getString(cursor.\u2026row(DbContract.KEY_NAME))");
        String slug = cursor.getString(cursor.getColumnIndexOrThrow("avatar_id"));
        String plan = cursor.getString(cursor.getColumnIndexOrThrow("plan"));
        Intrinsics.checkNotNullExpressionValue(plan, "cursor.getString(cursor.\u2026row(DbContract.KEY_PLAN))");
        long creator = cursor.getLong(cursor.getColumnIndexOrThrow("creator"));
        // The created column holds epoch milliseconds, the same form writeToParcel uses.
        Date created = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created")));
        long defaultChannel = cursor.getLong(cursor.getColumnIndexOrThrow("default_channel"));
        long defaultConversation = cursor.getLong(cursor.getColumnIndexOrThrow("default_conversation"));
        long version = cursor.getLong(cursor.getColumnIndexOrThrow("version"));
        String rawSecurity = cursor.getString(cursor.getColumnIndexOrThrow("security"));
        Intrinsics.checkNotNullExpressionValue(rawSecurity, "cursor.getString(cursor.\u2026DbContract.KEY_SECURITY))");
        // The security column's text becomes the Security argument through
        // AppUtils.parseBooleanTriple.
        return new Team(modelId, name, slug, plan, creator, created, defaultChannel, defaultConversation, version, AppUtils.parseBooleanTriple(rawSecurity));
    }

    public static final class TeamCreator implements Parcelable.Creator {
        public TeamCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads in the order writeToParcel wrote: id, name, slug, description, creator,
            // created, default channel, default conversation, version and settings text.
            long modelId = parcel.readLong();
            String name = parcel.readString();
            // name, description and the settings text must be present, and a null in any of them
            // throws IllegalArgumentException. slug alone may be null.
            if (name != null) {
                String slug = parcel.readString();
                String description = parcel.readString();
                if (description != null) {
                    long creator = parcel.readLong();
                    Date created = new Date(parcel.readLong());
                    long defaultChannel = parcel.readLong();
                    long defaultConversation = parcel.readLong();
                    long version = parcel.readLong();
                    String rawSecurity = parcel.readString();
                    if (rawSecurity != null) {
                        return new Team(modelId, name, slug, description, creator, created, defaultChannel, defaultConversation, version, AppUtils.parseBooleanTriple(rawSecurity));
                    }
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            throw new IllegalArgumentException("Required value was null.".toString());
        }

        @Override
        public Object[] newArray(int size) {
            // Returns a typed Team array of the requested size for Parcel to fill.
            return new Team[size];
        }
    }
}

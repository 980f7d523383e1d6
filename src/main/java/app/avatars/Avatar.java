/*
 * Immutable, parcelable description of one avatar. Its type decides how getDrawable builds a local
 * placeholder. loadImage turns a file Uri, a direct URL or an avatar id into a circular Glide
 * request. equals and hashCode cover all nine fields, so instances built from the same data act as
 * the same key. writeToParcel and CREATOR must keep the same field order.
 */
package app.avatars;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import drawables.CenteredTextDrawable;
import drawables.ImageCircleDrawable;
import app.util2.AvatarUtils;
import app.util5.AppUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zallano.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("SimplifiableIfStatement")
public final class Avatar implements Parcelable {

    /**
     * Holds one of the Type constants. getDrawable returns null for any other value.
     */
    public final int type;

    public final String avatarId;

    public final String originalUrl;

    public final Uri fileUri;

    public final CharSequence fallbackText;

    public final int borderColor;

    /**
     * Null here means the drawable keeps its own default. On a parcel, each nullable Integer is
     * written behind a presence flag.
     */
    public final Integer fallbackColor;

    public final Integer groupIcon;

    public final Integer groupColorAttr;

    public Avatar(int type,
                  String avatarId,
                  String originalUrl,
                  Uri fileUri,
                  CharSequence fallbackText,
                  int borderColor,
                  Integer fallbackColor,
                  Integer groupIcon,
                  Integer groupColorAttr) {
        this.type = type;
        this.avatarId = avatarId;
        this.originalUrl = originalUrl;
        this.fileUri = fileUri;
        this.fallbackText = fallbackText;
        this.borderColor = borderColor;
        this.fallbackColor = fallbackColor;
        this.groupIcon = groupIcon;
        this.groupColorAttr = groupColorAttr;
    }

    /**
     * Returns a locally drawn placeholder, or null when the caller should load a remote image
     * instead. For example, a DEFAULT avatar with avatarId "a1" returns null, while one with no
     * id, URL or file returns the initials circle.
     */
    public final Drawable getDrawable(Context context) {

        switch (type) {
            case Type.DEFAULT:
                // TextUtils.isEmpty treats null and "" alike, so an empty id or URL counts as
                // absent. fileUri is only null-checked.
                if (TextUtils.isEmpty(avatarId) && TextUtils.isEmpty(originalUrl) && fileUri == null) {
                    return createDefaultDrawable(context);
                } else {
                    return null;
                }

            case Type.EMPTY:
                Resources.Theme theme = context.getTheme();
                // EMPTY ignores every field and takes its drawable from the theme's
                // avatarDefaultDrawable attribute, so the result follows the current theme.
                return AppUtils.getThemeDrawable(theme, R.attr.avatarDefaultDrawable);

            case Type.GROUP:
            // GROUP and TIME_OFF are drawn the same way. They differ only in the icon and colour
            // attribute the instance carries.
            case Type.TIME_OFF:
                return createGroupDrawable(context);

            default:
                return null;
        }
    }

    /**
     * The circle shows fallbackText. The background is set only when fallbackColor is non-null;
     * otherwise the drawable's own default stays.
     */
    public final Drawable createDefaultDrawable(Context context) {

        CenteredTextDrawable drawable = new CenteredTextDrawable(context);
        drawable.setCircular(true);
        drawable.setText(fallbackText);
        if (fallbackColor != null) {
            drawable.setBackgroundColor(fallbackColor);
        }
        return drawable;
    }

    /**
     * Each part is optional, so with both fields null you get a bare circle drawable.
     */
    public final ImageCircleDrawable createGroupDrawable(Context context) {
        ImageCircleDrawable drawable = new ImageCircleDrawable();
        if (groupIcon != null) {
            drawable.setImageRes(context, groupIcon);
        }
        if (groupColorAttr != null) {
            Resources.Theme theme = context.getTheme();
            // groupColorAttr is a theme attribute, not a colour, so it is resolved against the
            // context's current theme.
            int color = AppUtils.getThemeColor(theme, groupColorAttr);
            drawable.setColor(color);
        }
        return drawable;
    }

    /**
     * Picks the source in priority order: fileUri, then originalUrl, then a URL built from
     * avatarId. Only the last path uses size. Example: with no file or URL, avatarId "x" and size
     * 48, the URL is buildAvatarUrl("x", 48).
     */
    public final RequestBuilder<Drawable> loadImage(RequestManager glide, int size) {

        String url;
        if (fileUri != null) {
            url = fileUri.toString();
        } else if (originalUrl != null) {
            url = originalUrl;
        } else {
            url = AvatarUtils.buildAvatarUrl(avatarId, size);
        }

        // DiskCacheStrategy.RESOURCE caches the decoded, transformed image on disk rather than the
        // source data, and circleCrop crops the result to a circle.
        return glide.load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .circleCrop();
    }

    @Override
    public boolean equals(Object that) {

        // Compares all nine fields. Reference and Integer fields use a null-safe comparison, so
        // two nulls count as equal.
        if (this == that) {
            return true;
        }

        if (!(that instanceof Avatar)) {
            return false;
        }

        final Avatar other = (Avatar) that;

        if (type != other.type) {
            return false;
        }

        if (!Intrinsics.areEqual(avatarId, other.avatarId)) {
            return false;
        }

        if (!Intrinsics.areEqual(originalUrl, other.originalUrl)) {
            return false;
        }

        if (!Intrinsics.areEqual(fileUri, other.fileUri)) {
            return false;
        }

        // fallbackText is a CharSequence, so the result rests on its class's equals. A String and
        // a SpannableString with the same characters do not compare equal.
        if (!Intrinsics.areEqual(fallbackText, other.fallbackText)) {
            return false;
        }

        if (borderColor != other.borderColor) {
            return false;
        }

        if (!Intrinsics.areEqual(fallbackColor, other.fallbackColor)) {
            return false;
        }

        if (!Intrinsics.areEqual(groupIcon, other.groupIcon)) {
            return false;
        }

        //noinspection RedundantIfStatement
        if (!Intrinsics.areEqual(groupColorAttr, other.groupColorAttr)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {

        // Hashes the same fields as equals, in the same order, with null counting as 0. This keeps
        // hashCode consistent with equals.
        int result = type;
        result = 31 * result + (avatarId != null ? avatarId.hashCode() : 0);
        result = 31 * result + (originalUrl != null ? originalUrl.hashCode() : 0);
        result = 31 * result + (fileUri != null ? fileUri.hashCode() : 0);
        result = 31 * result + (fallbackText != null ? fallbackText.hashCode() : 0);
        result = 31 * result + borderColor;
        result = 31 * result + (fallbackColor != null ? fallbackColor.hashCode() : 0);
        result = 31 * result + (groupIcon != null ? groupIcon.hashCode() : 0);

        result = 31 * result + (groupColorAttr != null ? groupColorAttr.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Avatar(type=" + type +
                ", avatarId=" + avatarId +
                ", originalUrl=" + originalUrl +
                ", fileUri=" + fileUri +
                ", fallbackText=" + fallbackText +
                ", borderColor=" + borderColor +
                ", fallbackColor=" + fallbackColor +
                ", groupIcon=" + groupIcon +
                ", groupColorAttr=" + groupColorAttr +
                ')';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The write order here is the read order in CREATOR. Changing one without the other shifts
        // every later field.
        out.writeInt(type);
        out.writeString(avatarId);
        out.writeString(originalUrl);
        out.writeParcelable(fileUri, flags);

        TextUtils.writeToParcel(fallbackText, out, flags);
        out.writeInt(borderColor);

        // A nullable Integer is written as flag 0, or as flag 1 followed by the value. This way
        // null survives a round trip distinct from 0.
        if (fallbackColor == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(fallbackColor);
        }
        if (groupIcon == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(groupIcon);
        }
        if (groupColorAttr == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(groupColorAttr);
        }
    }

    public static final Creator<Avatar> CREATOR = new Creator<Avatar>() {

        public Avatar createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in constructor order,
            // matching writeToParcel. Each ternary reads its flag first and reads a value only
            // when the flag is non-zero.
            return new Avatar(
                    in.readInt(),
                    in.readString(),
                    in.readString(),
                    in.readParcelable(Avatar.class.getClassLoader()),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in),
                    in.readInt(),
                    in.readInt() == 0 ? null : in.readInt(),
                    in.readInt() == 0 ? null : in.readInt(),
                    in.readInt() == 0 ? null : in.readInt()
                                );
        }

        public Avatar[] newArray(int size) {
            return new Avatar[size];
        }
    };

    /**
     * These are source-retained constants checked only by lint. At runtime any int, for example
     * one read from a parcel, can reach type.
     */
    @IntDef({ Type.DEFAULT, Type.EMPTY, Type.GROUP, Type.TIME_OFF })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int DEFAULT = 0;
        int EMPTY = 1;
        int GROUP = 2;
        int TIME_OFF = 3;
    }
}

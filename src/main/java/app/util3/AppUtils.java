/*
 * Static helpers for four jobs: parsing app links into an Address, storing per-workspace
 * notification settings as JSON in SharedPreferences, tinting drawables, and 3x3 float matrix math
 * for chromatic adaptation. Matrices are nine-element arrays in column-major order: index 0..2 is
 * the first column. chromaticAdaptationMatrix chains multiplyInPlace, multiplyDiagonal,
 * invertMatrix and multiplyMatrices. The save and load methods share one preferences file keyed by
 * the workspace id. The drawable entry points all end in getTintedDrawable. Apart from the two
 * static instances, the methods keep no state between calls.
 */
package app.util3;

import app.model.Address;
import app.model.NotificationSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util2.TwistUrls;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.zallano.Twist;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import app.AppLog;
import app.events.Event;
import app.events.EventHandler;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public class AppUtils implements EventHandler {
    /**
     * Two separate instances exist; neither holds fields, so they behave identically.
     */
    public static final AppUtils instance = new AppUtils();

    public static final AppUtils alternateInstance = new AppUtils();

    @Override
    public Object handleEvent(Event event) {
        // Ignores every event and always returns null.
        return null;
    }

    /**
     * Only links that TwistUrls accepts are parsed; anything else, including null, yields null.
     * Example: fragment "/a/5/ch/7/t/9/c/11" gives parts [a,5,ch,7,t,9,c,11], so workspace 5,
     * channel 7, thread 9, comment 11.
     */
    public static final Address parseAppUri(Uri uri) {
        String path;
        Address address = null;
        if (uri != null && TwistUrls.isTwistUrl(uri)) {
            // For "/app" links the route lives in the URL-decoded fragment; otherwise the plain
            // path is the route.
            if (Intrinsics.areEqual("/app", uri.getPath()) && uri.getFragment() != null) {
                try {
                    path = URLDecoder.decode(uri.getFragment(), "UTF-8");
                } catch (UnsupportedEncodingException unused) {
                    path = uri.getFragment();
                }
            } else {
                path = uri.getPath();
            }
            if (path == null) {
                return null;
            }
            if (StringsKt.startsWith(path, "/", false)) {
                // Dropping the leading slash keeps the split from producing an empty first
                // element, so positions below count from the first segment.
                path = path.substring(1, path.length());
                Intrinsics.checkNotNullExpressionValue(path, "this as java.lang.String…ing(startIndex, endIndex)");
            }
            List parts = StringsKt.split(path, new String[]{"/"}, false, 0);
            // parts[0] is never examined; segment 1 is the workspace id, and a non-numeric or
            // non-positive value leaves it null.
            Long workspaceId = parts.size() >= 2 ? parsePositiveLong((String) parts.get(1)) : null;
            boolean inbox = false;
            boolean starred = false;
            boolean saved = false;
            boolean people = false;
            // At most one of these flags can be true, since each compares the same segment against
            // a different word.
            if (parts.size() >= 3) {
                inbox = Intrinsics.areEqual("inbox", parts.get(2));
                starred = Intrinsics.areEqual("starred", parts.get(2));
                saved = Intrinsics.areEqual("saved", parts.get(2));
                people = Intrinsics.areEqual("people", parts.get(2));
            }
            Long channelId = null;
            Long threadId = null;
            Long conversationId = null;
            Long userId = null;
            if (parts.size() >= 4) {
                // Branch order matters: "people/u/<id>" and "inbox|starred|saved/t/<id>" need five
                // segments and are tried before the "ch" and "msg" cases, which need only four.
                if (people && parts.size() >= 5 && Intrinsics.areEqual("u", parts.get(3))) {
                    userId = parsePositiveLong((String) parts.get(4));
                } else if ((inbox || starred || saved) && parts.size() >= 5 && Intrinsics.areEqual("t", parts.get(3))) {
                    threadId = parsePositiveLong((String) parts.get(4));
                } else if (Intrinsics.areEqual("ch", parts.get(2))) {
                    channelId = parsePositiveLong((String) parts.get(3));
                } else if (Intrinsics.areEqual("msg", parts.get(2))) {
                    conversationId = parsePositiveLong((String) parts.get(3));
                }
            }
            Long messageId = null;
            // Segment 4 is reused here, so ".../ch/7/t/9" overrides threadId and ".../msg/3/m/4"
            // sets messageId.
            if (parts.size() >= 6) {
                if (Intrinsics.areEqual("t", parts.get(4))) {
                    threadId = parsePositiveLong((String) parts.get(5));
                } else if (Intrinsics.areEqual("m", parts.get(4))) {
                    messageId = parsePositiveLong((String) parts.get(5));
                }
            }
            Long commentId = null;
            // A comment id is accepted only when the route has exactly eight segments.
            if (parts.size() == 8 && Intrinsics.areEqual("c", parts.get(6))) {
                commentId = parsePositiveLong((String) parts.get(7));
            }
            // Saved and starred collapse into one flag on the Address.
            address = new Address(workspaceId, channelId, threadId, commentId, conversationId, messageId, userId, inbox, saved || starred, people);
        }
        return address;
    }

    public static final void setFragmentResult(Fragment fragment, String requestKey, Bundle bundle) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // Delivers the bundle to whichever listener is registered on the parent fragment manager
        // under requestKey.
        fragment.getParentFragmentManager().setFragmentResult(requestKey, bundle);
    }

    public AppUtils(DefaultConstructorMarker marker) {
    }

    /**
     * Examples: "12" gives 12; "0", "-3", "abc", an empty segment or a value beyond the long range
     * all give null.
     */
    public static final Long parsePositiveLong(String text) {
        Long value = StringsKt.toLongOrNull(text);
        if (value == null || value.longValue() <= 0) {
            return null;
        }
        return value;
    }

    /**
     * Maps ordinal 0..5 to 1..6, so ordinal 3 gives 4; any other ordinal falls back to 1.
     */
    public static int fromOrdinal(int ordinal) {
        int[] values = {1, 2, 3, 4, 5, 6};
        for (int index = 0; index < 6; index++) {
            int value = values[index];
            int valueOrdinal = value - 1;
            if (value == 0) {
                throw null;
            }
            if (valueOrdinal == ordinal) {
                return value;
            }
        }
        return 1;
    }

    public static final void saveNotificationsSettings(Context context, long workspaceId, NotificationSettings notificationSettings) {
        Intrinsics.checkNotNullParameter(notificationSettings, "notificationsSettings");
        try {
            // Each workspace gets one string entry in the "notifications_settings" file, keyed by
            // the decimal workspace id.
            SharedPreferences sharedPreferences = context.getSharedPreferences("notifications_settings", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences()");
            SharedPreferences.Editor edit = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit, "editor");
            edit.putString(String.valueOf(workspaceId), Twist.getJsonMapper().writeValueAsString(notificationSettings.toMap()));
            // apply() writes asynchronously, so a failing disk write is not reported here.
            edit.apply();
        } catch (JsonProcessingException e) {
            AppLog.logException("NotificationsSettingsUtils", "saveNotificationsSettings: " + e.getLocalizedMessage(), e);
        }
    }

    public static final NotificationSettings loadNotificationsSettings(Context context, long workspaceId) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        try {
            String string = context.getSharedPreferences("notifications_settings", Context.MODE_PRIVATE).getString(String.valueOf(workspaceId), null);
            // A workspace with nothing saved gets a freshly built settings object rather than
            // null.
            return string == null ? new NotificationSettings(false, false, false, false, false, false, false, false, false, false, 0, false, false, 8191) : Twist.getJsonMapper().readValue(string, NotificationSettings.class);
        } catch (IOException e) {
            AppLog.logException("NotificationsSettingsUtils", "loadNotificationsSettings: " + e.getLocalizedMessage(), e);
            // Null is returned only when the stored JSON cannot be read.
            return null;
        }
    }

    public static final Map toSettingsMap(NotificationSettings notificationSettings) {
        Intrinsics.checkNotNullParameter(notificationSettings, "<this>");
        // Keys are the snake_case names; the private flags map to "email_conversations_private"
        // and "push_conversations_private".
        return MapsKt.mapOf(new Pair[]{new Pair("email_threads", notificationSettings.emailThreads), new Pair("email_comments", notificationSettings.emailComments), new Pair("email_conversations", notificationSettings.emailConversations), new Pair("email_mentions", notificationSettings.emailMentions), new Pair("email_conversations_private", notificationSettings.emailPrivate), new Pair("push_threads", notificationSettings.pushThreads), new Pair("push_comments", notificationSettings.pushComments), new Pair("push_conversations", notificationSettings.pushConversations), new Pair("push_mentions", notificationSettings.pushMentions), new Pair("push_conversations_private", notificationSettings.pushPrivate), new Pair("push_delay", notificationSettings.pushDelay)});
    }

    public static final long hashCodeLong(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");
        // The int hash is sign-extended, so a negative hash stays negative as a long.
        return obj.hashCode();
    }

    public static final float lerp(float start, float stop, float weight) {
        // Weight 0 gives start and weight 1 gives stop; for example start 0, stop 8, weight 0.25
        // gives 2. Weights outside 0..1 extrapolate.
        return ((1 - weight) * start) + (weight * stop);
    }

    public static final double applyTransfer(double x, double a, double b, double c, double d, double g) {
        // Below the threshold d * c the curve is linear (x / c); at or above it, the power
        // segment is used.
        return x >= d * c ? (Math.pow(x, 1.0d / g) - b) / a : x / c;
    }

    public static final Drawable ensureBounds(Drawable drawable) {
        // Bounds already set by a caller are kept. A drawable whose intrinsic size is -1 still
        // ends up with empty bounds.
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public static final Drawable getTintedDrawable(Context context, int resId, int tint, ColorStateList tintList) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId);
        Drawable tinted = null;
        if (drawable != null) {
            // mutate() gives this drawable its own state, so tinting does not change other
            // drawables loaded from the same resource.
            Drawable mutated = drawable.mutate();
            if (mutated != null) {
                // A non-zero tint takes precedence over tintList; a tint of 0 means the list is
                // used if one is given.
                if (tint != 0) {
                    mutated.setTint(tint);
                } else if (tintList != null) {
                    mutated.setTintList(tintList);
                }
                tinted = mutated;
            }
        }
        return tinted;
    }

    public static Drawable getTintedDrawable$default(Context context, int resId, int tint, ColorStateList tintList, int mask) {
        // Bit 2 of the mask forces tint to 0, and tintList is always passed as null.
        return getTintedDrawable(context, resId, (mask & 2) != 0 ? 0 : tint, null);
    }

    public static final Drawable getDrawableWithTint(Context context, int resId, int tint) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Mask 4 leaves bit 2 clear, so the caller's tint is applied.
        return getTintedDrawable$default(context, resId, tint, null, 4);
    }

    public static Drawable requireTintedDrawable$default(Context context, int resId, int tint, ColorStateList tintList, int mask) {
        Drawable drawable = getTintedDrawable(context, resId, (mask & 2) != 0 ? 0 : tint, null);
        if (drawable == null) {
            // Thrown when the resource resolves to no drawable.
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        return drawable;
    }

    /**
     * Mask bits choose defaults: 1 separator ", ", 2 empty prefix, 4 empty postfix, 8 no limit, 16
     * truncation "...". Example: [a,b,c] with limit 2 gives "a, b, ...".
     */
    public static String joinToString$default(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask) {
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        // Default values are taken from the mask; otherwise the given values are used
        String resolvedPostfix = postfix == null ? null : postfix.toString();
        String resolvedTruncated = truncated == null ? null : truncated.toString();
        String resolvedPrefix;
        if ((mask & 2) != 0) {
            resolvedPrefix = "";
        } else {
            resolvedPrefix = prefix == null ? null : prefix.toString();
        }
        if ((mask & 4) != 0) {
            resolvedPostfix = "";
        }
        if ((mask & 8) != 0) {
            limit = -1;
        }
        if ((mask & 16) != 0) {
            resolvedTruncated = "...";
        }
        // A prefix, postfix or truncation text passed as null without its default bit set fails
        // here.
        Intrinsics.checkNotNullParameter(resolvedPrefix, "prefix");
        Intrinsics.checkNotNullParameter(resolvedPostfix, "postfix");
        Intrinsics.checkNotNullParameter(resolvedTruncated, "truncated");
        StringBuilder sb = new StringBuilder();
        sb.append(resolvedPrefix);
        int size = list.size();
        int count = 0;
        for (int index = 0; index < size; index++) {
            Object next = list.get(index);
            count++;
            if (count > 1) {
                // The separator is appended before the limit check, so the cut-off output ends
                // with a separator ahead of the truncation text.
                sb.append(separator);
            }
            if (limit >= 0 && count > limit) {
                break;
            }
            // Null elements append as "null"; characters append directly; other objects use
            // String.valueOf.
            if (next == null || next instanceof CharSequence) {
                sb.append((CharSequence) next);
            } else if (next instanceof Character) {
                sb.append(((Character) next).charValue());
            } else {
                sb.append((CharSequence) String.valueOf(next));
            }
        }
        if (limit >= 0 && count > limit) {
            sb.append(resolvedTruncated);
        }
        sb.append(resolvedPostfix);
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "fastJoinTo(StringBuilder…form)\n        .toString()");
        return result;
    }

    public static final float[] multiplyDiagonal(float[] diagonal, float[] rhs) {
        Intrinsics.checkNotNullParameter(rhs, "rhs");
        // Computes diag(diagonal) times rhs: each row r of the column-major matrix is scaled by
        // diagonal[r].
        return new float[]{diagonal[0] * rhs[0], diagonal[1] * rhs[1], diagonal[2] * rhs[2], diagonal[0] * rhs[3], diagonal[1] * rhs[4], diagonal[2] * rhs[5], diagonal[0] * rhs[6], diagonal[1] * rhs[7], diagonal[2] * rhs[8]};
    }

    /**
     * Matrix times vector; the result overwrites vector and the same array is returned.
     */
    public static final float[] multiplyInPlace(float[] lhs, float[] vector) {
        Intrinsics.checkNotNullParameter(lhs, "lhs");
        float x = (lhs[6] * vector[2]) + ((lhs[3] * vector[1]) + (lhs[0] * vector[0]));
        float y = (lhs[7] * vector[2]) + ((lhs[4] * vector[1]) + (lhs[1] * vector[0]));
        float z = (lhs[8] * vector[2]) + ((lhs[5] * vector[1]) + (lhs[2] * vector[0]));
        vector[0] = x;
        vector[1] = y;
        vector[2] = z;
        return vector;
    }

    public static final float[] chromaticAdaptationMatrix(float[] matrix, float[] srcWhitePoint, float[] dstWhitePoint) {
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        // Both white-point arrays are overwritten with their transformed values, so callers must
        // pass copies if they need the originals.
        float[] srcLms = multiplyInPlace(matrix, srcWhitePoint);
        float[] dstLms = multiplyInPlace(matrix, dstWhitePoint);
        float[] ratios = {dstLms[0] / srcLms[0], dstLms[1] / srcLms[1], dstLms[2] / srcLms[2]};
        // Result is inverse(M) · diag(dst/src) · M, which converts colors from the source white
        // into the destination white.
        return multiplyMatrices(invertMatrix(matrix), multiplyDiagonal(ratios, matrix));
    }

    public static final float[] invertMatrix(float[] m) {
        Intrinsics.checkNotNullParameter(m, "m");
        // a..i are the matrix read row by row, taken from column-major positions.
        float a = m[0];
        float b = m[3];
        float c = m[6];
        float d = m[1];
        float e = m[4];
        float f = m[7];
        float g = m[2];
        float h = m[5];
        float i = m[8];
        float cofactorA = (e * i) - (f * h);
        float cofactorB = (f * g) - (d * i);
        float cofactorC = (d * h) - (e * g);
        // Determinant by cofactor expansion along the first row; a singular matrix gives a zero
        // det, so the divisions produce infinities or NaN.
        float det = (c * cofactorC) + ((b * cofactorB) + (a * cofactorA));
        float[] result = new float[m.length];
        // Each entry is a cofactor divided by det, written back in column-major order; the result
        // is the transposed cofactor matrix.
        result[0] = cofactorA / det;
        result[1] = cofactorB / det;
        result[2] = cofactorC / det;
        result[3] = ((c * h) - (b * i)) / det;
        result[4] = ((i * a) - (c * g)) / det;
        result[5] = ((g * b) - (h * a)) / det;
        result[6] = ((b * f) - (c * e)) / det;
        result[7] = ((c * d) - (f * a)) / det;
        result[8] = ((a * e) - (b * d)) / det;
        return result;
    }

    /**
     * Column-major product lhs · rhs; each group of three results is lhs applied to one column of
     * rhs.
     */
    public static final float[] multiplyMatrices(float[] lhs, float[] rhs) {
        Intrinsics.checkNotNullParameter(lhs, "lhs");
        Intrinsics.checkNotNullParameter(rhs, "rhs");
        float[] result = new float[9];
        result[0] = (lhs[6] * rhs[2]) + ((lhs[3] * rhs[1]) + (lhs[0] * rhs[0]));
        result[1] = (lhs[7] * rhs[2]) + ((lhs[4] * rhs[1]) + (lhs[1] * rhs[0]));
        result[2] = (lhs[8] * rhs[2]) + ((lhs[5] * rhs[1]) + (lhs[2] * rhs[0]));
        result[3] = (lhs[6] * rhs[5]) + ((lhs[3] * rhs[4]) + (lhs[0] * rhs[3]));
        result[4] = (lhs[7] * rhs[5]) + ((lhs[4] * rhs[4]) + (lhs[1] * rhs[3]));
        result[5] = (lhs[8] * rhs[5]) + ((lhs[5] * rhs[4]) + (lhs[2] * rhs[3]));
        result[6] = (lhs[6] * rhs[8]) + ((lhs[3] * rhs[7]) + (lhs[0] * rhs[6]));
        result[7] = (lhs[7] * rhs[8]) + ((lhs[4] * rhs[7]) + (lhs[1] * rhs[6]));
        result[8] = (lhs[8] * rhs[8]) + ((lhs[5] * rhs[7]) + (lhs[2] * rhs[6]));
        return result;
    }

    public AppUtils() {
    }
}

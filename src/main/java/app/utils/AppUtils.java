/*
 * Static helpers for turning drawables into bitmaps, packing text ranges into a long, copying and
 * reading streams, and deriving values from member data. The INSTANCE singleton holds no state;
 * every method is static and independent. Several methods only forward: drawableToBitmap goes to
 * toBitmap, packRange to textRange, and professionOrDefault to getSubtitle. Where a method takes a
 * defaults bitmask, a set bit replaces the matching argument with a fallback. adjacentRange builds
 * each result through textRange, so textRange's checks on negative offsets apply to it too.
 */
package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zallano.R;

import app.base.BaseUser;
import app.model.User2;
import app.shortcuts.ShortcutAvatars;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers plus the INSTANCE singleton.
 */
public class AppUtils {

    /**
     * The class has no instance fields, so this shared instance carries no state between calls.
     */
    public static final AppUtils INSTANCE = new AppUtils();

    /** SyncUtils.attachmentsToJson under the name the requests call. */
    public static String attachmentsToJson(app.request.DependencyProvider provider, app.model.AttachmentInfo info, boolean includePending) {
        return app.util.SyncUtils.attachmentsToJson(provider, info, includePending);
    }

    /** toBitmap under the name its callers use. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, Bitmap.Config config, int defaults) {
        return toBitmap(drawable, width, height, config, defaults);
    }

    public static Bitmap toBitmap(Drawable drawable, int width, int height, Bitmap.Config config, int defaults) {
        Bitmap createScaledBitmap;
        // Bit 1 swaps in the intrinsic width and bit 2 the intrinsic height. With defaults 3, both
        // passed sizes are ignored.
        if ((defaults & 1) != 0) {
            width = drawable.getIntrinsicWidth();
        }
        if ((defaults & 2) != 0) {
            height = drawable.getIntrinsicHeight();
        }
        // The fast path is taken only for a BitmapDrawable whose bitmap config matches, or when no
        // config is asked for. Any other drawable is drawn onto a new bitmap below.
        if (drawable instanceof BitmapDrawable && (config == null || ((BitmapDrawable) drawable).getBitmap().getConfig() == config)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (width == bitmapDrawable.getBitmap().getWidth() && height == bitmapDrawable.getBitmap().getHeight()) {
                // Hands back the drawable's own bitmap object rather than a new one, so a caller
                // that recycles or changes it also affects the drawable.
                createScaledBitmap = bitmapDrawable.getBitmap();
                Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "bitmap");
                return createScaledBitmap;
            }
            createScaledBitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), width, height, true);
            Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "createScaledBitmap(bitmap, width, height, true)");
            return createScaledBitmap;
        }
        Rect bounds = drawable.getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "bounds");
        // Keeps a copy of the current bounds because setBounds below overwrites them. Restoring
        // them afterwards leaves the drawable laid out as before.
        Rect rect = new Rect(bounds);
        // Falls back to ARGB_8888 when no config is given.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(createBitmap));
        drawable.setBounds(rect);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "bitmap");
        return createBitmap;
    }

    public static final androidx.core.app.Person toShortcutInfo(User2 user, Context context) {
        Intrinsics.checkNotNullParameter(user, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        androidx.core.app.Person.Builder builder = new androidx.core.app.Person.Builder();
        // The person key is the numeric user id as text. The icon is an avatar sized from the
        // shortcut_avatar_icon_size dimension resource.
        builder.setKey(String.valueOf(user.id));
        builder.setName(user.name);
        ShortcutAvatars avatars = ShortcutAvatars.INSTANCE;
        builder.setIcon(ShortcutAvatars.toIcon(context, ShortcutAvatars.createAvatar(context, user, context.getResources().getDimensionPixelSize(R.dimen.shortcut_avatar_icon_size))));
        return builder.build();
    }

    public static final long textRange(int start, int end) {
        if (start < 0) {
            String message = "start cannot be negative. [start: " + start + "]";
            throw new IllegalArgumentException(message.toString());
        }
        if (end < 0) {
            String message = "end cannot negative. [end: " + end + "]";
            throw new IllegalArgumentException(message.toString());
        }
        androidx.compose.ui.text.TextRange.Companion rangeCompanion = androidx.compose.ui.text.TextRange.Companion;
        // Puts start in the high 32 bits and end, masked to 32 bits, in the low ones. For example,
        // start 2 and end 5 give 0x0000000200000005.
        return end & 0xffffffffL | (long) start << 32;
    }

    // A non-admin role is always allowed; for the admin role there must be another admin or no other active member
    /** textRange under the name CommonUtils calls. */
    public static long packRange(int start, int end) {
        return textRange(start, end);
    }

    /** Throws the failure that a coroutine result holds, as kotlin.ResultKt.throwOnFailure does. */
    public static void throwIfFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static final boolean isRoleChangeAllowed(String role, List members) {
        // Only the exact string "ADMIN" triggers the admin checks; any other role, null included,
        // is allowed at once.
        boolean isAdmin = Intrinsics.areEqual(role, "ADMIN");
        boolean allowed = true;
        if (isAdmin) {
            Iterator iterator = members.iterator();
            int admins = 0;
            int others = 0;
            // Bot admins still count as admins, while bots that are not admins are not counted.
            // Counting stops at the second admin because the answer is then known.
            while (iterator.hasNext()) {
                // Each list element must be a User2, or this cast throws ClassCastException.
                BaseUser member = (User2) iterator.next();
                if (Intrinsics.areEqual(member.userType, "ADMIN")) {
                    admins++;
                } else if (!member.bot) {
                    others++;
                }
                if (admins > 1) {
                    break;
                }
            }
            // Traced cases: one admin alone gives true; one admin plus one non-bot member gives
            // false; two admins give true; no admins, including an empty list, give false.
            if (admins == 1 && others == 0 || admins > 1) {
                return allowed;
            }
            return false;
        }
        return allowed;
    }

    public static long copyTo(InputStream input, OutputStream out, int bufferSize, int defaults) throws IOException {
        // With bit 2 set, an 8192-byte buffer is used and bufferSize is ignored.
        int size = (defaults & 2) != 0 ? 8192 : bufferSize;
        Intrinsics.checkNotNullParameter(input, "<this>");
        Intrinsics.checkNotNullParameter(out, "out");
        byte[] buffer = new byte[size];
        int read = input.read(buffer);
        long total = 0L;
        // Copies until read reports -1, and the total counts every byte written. Neither stream is
        // flushed or closed here.
        for (; read >= 0; read = input.read(buffer)) {
            out.write(buffer, 0, read);
            total += (long) read;
        }
        return total;
    }

    // Range of one character next to the given offset, clamped to the text bounds
    public static final long adjacentRange(int offset, int length, boolean reverse, boolean swap) {
        // Empty text yields a collapsed range at the offset.
        if (length == 0) {
            return textRange(offset, offset);
        }
        // At offset 0 there is no previous character, so the first character is used whatever swap
        // is. reverse decides which end comes first.
        if (offset == 0) {
            return reverse ? textRange(1, 0) : textRange(0, 1);
        }
        if (offset == length) {
            // At the end of the text there is no next character, so the last character is used and
            // swap is ignored.
            return reverse ? textRange(length - 1, length) : textRange(length, length - 1);
        }
        // With offset 3 and length 10, the results are: (3,4) when neither flag is set; (2,3) with
        // reverse only; (4,3) with reverse and swap; and (3,2) with swap only.
        return reverse ? !swap ? textRange(offset - 1, offset) : textRange(offset + 1, offset) : !swap ? textRange(offset, offset + 1) : textRange(offset, offset - 1);
    }

    /** The line under a member's name: see getSubtitle. */
    public static String professionOrDefault(User2 user) {
        return getSubtitle(user);
    }

    public static final String getSubtitle(User2 user) {
        Intrinsics.checkNotNullParameter(user, "<this>");
        String profession = user.profession;
        String subtitle;
        // Never returns null. The subtitle is profession, unless it is null or rejected by
        // kotlin.text.StringsKt.isBlank; then email; then "".
        if (profession == null || kotlin.text.StringsKt.isBlank(profession)) {
            subtitle = user.email;
            if (subtitle == null) {
                subtitle = "";
            }
        } else {
            subtitle = user.profession;
            Intrinsics.checkNotNullExpressionValue(subtitle, "profession");
        }
        return subtitle;
    }

    // Largest power of two not above the smaller of the two size ratios, at least 1
    public static int calculateSampleSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        // Uses integer division, so a target width or height of 0 throws ArithmeticException.
        // Example: a 4000x3000 source and a 1000x1000 target give min(3,4)=3, which highestOneBit
        // turns into 2. A target larger than the source gives min 0, and the result is then 1.
        int min = Math.min(sourceHeight / targetHeight, sourceWidth / targetWidth);
        int sampleSize = Math.max(1, min == 0 ? 0 : Integer.highestOneBit(min));
        Log.isLoggable("Utils", 2);
        return sampleSize;
    }

    public static byte[] readBytes(InputStream stream) {
        // Reads in 16 KB chunks into a buffer that starts at the same size and grows as needed.
        ByteArrayOutputStream output = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
        } catch (IOException e) {
            Log.isLoggable("Utils", 5);
            return null;
        }
        return output.toByteArray();
    }
}

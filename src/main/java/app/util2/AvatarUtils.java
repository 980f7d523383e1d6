/*
 * Static avatar helpers: a fallback color chosen from an email or a name, one- or two-letter
 * initials cleaned of punctuation, size-bucketed image URLs built from an avatar key, and
 * rendering of an Avatar into a square Bitmap. The color, initials and URL helpers are independent
 * of each other. loadAvatarBitmap first asks the Avatar for a ready drawable. Only when there is
 * none does it run a Glide request, blocking the calling thread for up to 60 seconds.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.AppLog;
import com.zallano.ui.widgets.avatar.core.Avatar;
import app.util4.CommonUtils;
import androidx.core.graphics.drawable.DrawableKt;

import com.bumptech.glide.Glide;
import com.zallano.util.EmojiUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public final class AvatarUtils {
    /**
     * Matches leading or trailing whitespace and any single parenthesis, bracket, period, comma,
     * hyphen, underscore or quote, all of which extractInitials deletes before splitting.
     */
    public static final Pattern ESCAPE_PATTERN = Pattern.compile("^\\s+|\\s+$|[\\(\\)\\.,\\-_\\[\\]'\"]");
    public static final int[] AVATAR_COLORS = {Color.parseColor("#FCC652"), Color.parseColor("#E9952C"),
            Color.parseColor("#E16B2D"), Color.parseColor("#D84B40"), Color.parseColor("#E8435A"),
            Color.parseColor("#E5198A"), Color.parseColor("#AD3889"), Color.parseColor("#86389C"),
            Color.parseColor("#A8A8A8"), Color.parseColor("#98BE2F"), Color.parseColor("#5D9D50"),
            Color.parseColor("#5F9F85"), Color.parseColor("#5BBCB6"), Color.parseColor("#32A3BF"),
            Color.parseColor("#2BAFEB"), Color.parseColor("#2D88C3"), Color.parseColor("#3863CC"),
            Color.parseColor("#5E5E5E")};
    public static final kotlin.text.Regex WHITESPACE = new kotlin.text.Regex("\\s+");

    /**
     * A null key gives null; otherwise this is the URL of the full-size image for that key.
     */
    public static final String buildOriginalAvatarUrl(String avatarKey) {
        return avatarKey == null ? null : "https://avatars.example/" + avatarKey + "_original.jpg";
    }

    // Picks a color from the first character and the character before '@' (or the last character of the name).
    public static final int colorIndexFor(String email, String name) {
        char first = '\0';
        Integer at;
        if (email == null) {
            at = null;
        } else {
            at = kotlin.text.StringsKt.indexOf(email, "@", 0, false);
        }
        char second;
        // The email is used only when it holds an '@' after at least one character. indexOf gives
        // -1 when there is none, so the name is used instead and must then be non-null.
        if (email != null && at != null && at.intValue() > 0) {
            first = kotlin.text.StringsKt.first(email);
            second = email.charAt(at.intValue() - 1);
        } else if (name.length() > 0) {
            first = kotlin.text.StringsKt.first(name);
            second = kotlin.text.StringsKt.last(name);
        } else {
            // With no usable email and an empty name, both characters stay zero, which selects
            // color 0.
            second = '\0';
        }
        // The char sum is never negative, so the modulo over the 18 colors stays in range; for
        // example 'a' (97) plus 'b' (98) is 195, and 195 % 18 picks index 15.
        return AVATAR_COLORS[(first + second) % AVATAR_COLORS.length];
    }

    /**
     * Example: "Ann-Marie (Smith)" loses the hyphen and parentheses to become "AnnMarie Smith",
     * splits into two words and yields "AS". A single word yields only its first character,
     * upper-cased in the default locale. A null name returns "?" untouched, and so does a name
     * left with no words or one that throws.
     */
    public static final CharSequence extractInitials(String name) {
        CharSequence text = "?";
        if (name != null) {
            try {
                String fixedName = ESCAPE_PATTERN.matcher(name).replaceAll("");
                Iterable parts = WHITESPACE.split(fixedName, 0);
                ArrayList<String> partsList = new ArrayList<>();
                for (Object part : parts) {
                    String value = (String) part;
                    // Blank pieces are dropped, so a name made only of stripped punctuation ends
                    // with an empty list.
                    if (!kotlin.text.StringsKt.isBlank(value)) {
                        partsList.add(value);
                    }
                }
                if (!partsList.isEmpty()) {
                    String initials;
                    if (partsList.size() == 1) {
                        initials = CommonUtils.firstCodePointToString((String) kotlin.collections.CollectionsKt.first(partsList))
                                .toUpperCase(Locale.getDefault());
                    } else {
                        initials = (CommonUtils.firstCodePointToString((String) kotlin.collections.CollectionsKt.first(partsList))
                                + CommonUtils.firstCodePointToString((String) kotlin.collections.CollectionsKt.last(partsList)))
                                .toUpperCase(Locale.getDefault());
                    }
                    text = initials;
                }
            } catch (Exception e) {
                AppLog.logError("AvatarUtils", "unable to extract avatar text from: " + name, e);
            }
            // Runs for every non-null name, including when the result is still "?".
            text = EmojiUtils.replaceEmojiSpans(text);
        }
        return text;
    }

    /**
     * Maps the requested pixel size onto the sizes the URL supports: up to 35 gives 35, 36 to 60
     * gives 60, 61 to 195 gives 195, and anything larger gives 640. A size of 48, for instance,
     * produces the "_s60" variant.
     */
    public static final String buildAvatarUrl(String avatarKey, int size) {
        String url;
        if (avatarKey == null) {
            url = null;
        } else {
            int actualSize = 195;
            if (size <= 35) {
                actualSize = 35;
            } else if (size <= 60) {
                actualSize = 60;
            } else if (size > 195) {
                actualSize = 640;
            }
            url = "https://avatars.example/" + avatarKey + "_s" + actualSize + ".jpg";
        }
        return url;
    }

    public static final Bitmap loadAvatarBitmap(Avatar avatar, Context context, int size) {
        if (avatar == null) {
            return null;
        }
        // A drawable the Avatar supplies directly skips the request and only needs its bounds set.
        Drawable drawable = avatar.resolveDrawable(context);
        if (drawable == null) {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder requestBuilder = avatar.createRequest(requestManager, size);
            com.bumptech.glide.request.FutureTarget requestFutureTarget = requestBuilder.submit(size, size);
            Object result = null;
            try {
                result = requestFutureTarget.get(60L, TimeUnit.SECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                // Restores the interrupt flag so callers further up still see the interruption.
                // Every failure leaves result null, so the method returns null.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                AppLog.logError("AvatarUtils", "unable to load avatar bitmap", e);
            } finally {
                // Cancelling in finally releases the request whether or not the load succeeded.
                requestFutureTarget.cancel(true);
            }
            // The result is cast to Drawable, so the request the Avatar builds has to load
            // drawables.
            drawable = (Drawable) result;
        } else {
            drawable.setBounds(0, 0, size, size);
        }
        return drawable != null ? DrawableKt.toBitmap(drawable, size, size, null) : null;
    }
}

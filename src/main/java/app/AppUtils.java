/*
 * Stateless static helpers used across the app: reading bounded system properties, coroutine
 * context and timeout handling, array and collection utilities, editing lists of Email entries,
 * relative-time and text-layout formatting, and building the tab map. Most methods are independent
 * and read or change only their arguments. The range-checked property readers all funnel through
 * systemProp and longSystemProp. The single instance exists so the class can act as a
 * ValueSupplier whose get returns the current remote config value.
 */
package app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.zallano.R;

import channeltab.ChannelTab;
import ga.RemoteConfigHolder;
import app.model.Email;
import model.TabType;
import model.User;
import posttab.PostTab;
import ui.ThemeUtils;
import usertab.UserTab;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.ArrayIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.TimeoutCancellationException;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.collections.EmptyList;
import com.squareup.phrase.Phrase;
import kotlinx.coroutines.Job;
import kotlin.coroutines.CoroutineContext;

public class AppUtils implements ValueSupplier {
    public static final AppUtils INSTANCE = new AppUtils();

    // Applies the default for includeGeneral when bit 8 of the mask is set.
    public static Map buildTabsMapDefault(Context context, Resources.Theme theme, long connectedId,
            boolean includeGeneral, int mask) {
        // With mask 8 the caller's flag is ignored and no GENERAL tab is added; with any mask
        // lacking bit 8 the flag passes through unchanged.
        return buildTabsMap(context, theme, connectedId, (mask & 8) != 0 ? false : includeGeneral);
    }

    public static final void clearAt(Object[] array, int index) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        array[index] = null;
    }

    public static final void clearRange(Object[] array, int from, int to) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // The range is half-open, so from == to clears nothing and index to itself is left alone;
        // indices outside the array throw from the array store.
        for (; from < to; from++) {
            clearAt(array, from);
        }
    }

    public static final bl.h_2 resolveAnnotations(ll.h_2 context, pl.d_2 annotationsOwner) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(annotationsOwner, "annotationsOwner");
        return new ll.f_2(context, annotationsOwner, false);
    }

    public static final int intSystemProp(String name, int defaultValue, int min, int max) {
        // The narrowing cast cannot lose bits, because the int bounds are widened to long and
        // longSystemProp rejects any value outside them.
        return (int) longSystemProp(name, defaultValue, min, max);
    }

    public static final long longSystemProp(String name, long defaultValue, long min, long max) {
        long result = defaultValue;
        String raw = systemProp(name);
        // An unset or unreadable property returns defaultValue without checking it against min and
        // max.
        if (raw != null) {
            Long parsed = kotlin.text.StringsKt.toLongOrNull(raw);
            if (parsed == null) {
                String message = "System property '" + name + "' has unrecognized value '" + raw + "'";
                throw new IllegalStateException(message);
            }
            result = parsed;
            // Both bounds are inclusive; with min 1 and max 10, "10" is accepted, while "12" or a
            // non-numeric value such as "abc" throws IllegalStateException.
            if (!(min <= result && result <= max)) {
                StringBuilder builder = new StringBuilder();
                builder.append("System property '");
                builder.append(name);
                builder.append("' should be in range ");
                builder.append(min);
                builder.append("..").append(max).append(", but is '");
                String message = builder.append(result).append('\'').toString();
                throw new IllegalStateException(message);
            }
        }
        return result;
    }

    public static final String systemProp(String name) {
        String value = null;
        try {
            value = System.getProperty(name);
        } catch (SecurityException e) {
            // Treated as an unset property.
        }
        return value;
    }

    public static final boolean booleanSystemProp(String name, boolean defaultValue) {
        String value = systemProp(name);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
        // set on the property yields false rather than the default.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    // Applies the defaults for min (bit 4) and max (bit 8) selected by the mask.
    public static int intSystemPropDefault(String name, int defaultValue, int min, int max, int mask, Object unused) {
        // The unused argument is ignored; with mask 12, a range of 1..Integer.MAX_VALUE is applied
        // whatever min and max were passed.
        return intSystemProp(name, defaultValue, (mask & 4) != 0 ? 1 : min, (mask & 8) != 0 ? Integer.MAX_VALUE : max);
    }

    // Applies the defaults for min (bit 4) and max (bit 8) selected by the mask.
    public static long longSystemPropDefault(String name, long defaultValue, long min, long max, int mask, Object unused) {
        return longSystemProp(name, defaultValue, (mask & 4) != 0 ? 1L : min, (mask & 8) != 0 ? Long.MAX_VALUE : max);
    }

    public static final Object withTimeout(long timeMillis, Function2 block, Continuation continuation) {
        try {
            // A zero or negative timeout fails at once without creating the timeout coroutine or
            // running the block.
            if (timeMillis <= 0L) {
                throw new TimeoutCancellationException("Timed out immediately");
            }
            an.d2_2 coroutine = new an.d2_2<>(timeMillis, continuation);
            an.q0_2 handle = xk.f_2.H(coroutine.c.b()).j(coroutine.d, coroutine, coroutine.b);
            an.s0_2 disposeOnCompletion = new an.s0_2(handle);
            coroutine.Z(false, true, disposeOnCompletion);
            Object result;
            try {
                // The block must take two arguments; any throwable it raises is captured as a
                // an.u_2 value so it goes through the same completion path as a normal result.
                kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = ((w.m_2) block).W(coroutine, coroutine);
            } catch (Throwable e) {
                result = new an.u_2(e, false, 2);
            }
            Object returned = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // If the block suspended, the suspension marker is returned as is and completion
            // happens later through the continuation.
            if (result != returned) {
                Object state = coroutine.A0(result);
                // When A0 yields the an.n1_2.b marker, the suspension marker is returned instead
                // of the block's result.
                if (state != an.n1_2.b) {
                    if (state instanceof an.u_2) {
                        Throwable cause = ((an.u_2) state).a;
                        // A failure that is not a timeout raised by this same coroutine is
                        // rethrown unchanged.
                        if (!(cause instanceof TimeoutCancellationException)
                                || ((TimeoutCancellationException) cause).coroutine != coroutine) {
                            throw cause;
                        }
                        // On this call's own timeout, a failure raised by the block takes
                        // precedence; otherwise the block's direct result is returned.
                        if (result instanceof an.u_2) {
                            throw ((an.u_2) result).a;
                        }
                    } else {
                        result = an.n1_2.c(state);
                    }
                    returned = result;
                }
            }
            return returned;
        } catch (Throwable thrown) {
            // Routing through sneakyThrow lets checked throwables leave this method unwrapped,
            // even though it declares none.
            throw sneakyThrow(thrown);
        }
    }

    public static an.s_2 newJob(Job parent, int mask, Object unused) {
        return new an.k1_2(null);
    }

    public static final void addIfNotNull(Collection collection, Object element) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        if (element != null) {
            collection.add(element);
        }
    }

    /**
     * The highlight color is resolved from the view's own context theme on every call, so it
     * follows the theme the view currently uses.
     */
    public static final void setHighlighted(View view, boolean highlighted) {
        if (highlighted) {
            Resources.Theme theme = view.getContext().getTheme();
            Intrinsics.checkNotNullExpressionValue(theme, "context.theme");
            view.setBackgroundColor(ThemeUtils.resolveColor(theme, R.attr.colorHighlight));
        } else {
            // Clearing sets no background drawable at all, which also removes any background the
            // view had before it was highlighted.
            view.setBackground(null);
        }
    }

    /**
     * Zero is allowed and gives an empty array; only negative sizes are rejected.
     */
    public static final Object[] newArray(int size) {
        if (!(size >= 0)) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        }
        return new Object[size];
    }

    /**
     * A context without a Job makes this a no-op.
     */
    public static final void cancel(CoroutineContext context, CancellationException cause) {
        Job job = context.get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        }
    }

    public static void cancelDefault(CoroutineContext context, CancellationException cause, int mask, Object unused) {
        cancel(context, null);
    }

    /**
     * Sized so the expected entries stay under HashMap's default 0.75 load factor: 6 gives 6/3 + 6
     * + 1 = 9, and 9 × 0.75 = 6.75 holds six entries without resizing; anything below 3 gives 3.
     */
    public static final int mapCapacity(int expectedSize) {
        return expectedSize >= 3 ? expectedSize / 3 + expectedSize + 1 : 3;
    }

    public static final List compactList(ArrayList list) {
        List result = list;
        Intrinsics.checkNotNullParameter(list, "<this>");
        int size = list.size();
        // An empty input returns the shared EmptyList instance, a single element is replaced by
        // the list built from it through the two helper calls, and larger lists are trimmed in
        // place and returned as the same object.
        if (size != 0) {
            if (size != 1) {
                list.trimToSize();
            } else {
                result = fa.o1_2.I(zj.v_2.y0(list));
            }
        } else {
            result = EmptyList.INSTANCE;
        }
        return result;
    }

    // Attaches the user to the given address and detaches them from every other one.
    public static final List assignUserToEmail(List list, String email, long userId) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // A new list is built in the original order; entries that neither match the address nor
        // contain the user are added unchanged.
        ArrayList result = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Email item : (List<Email>) list) {
            if (Intrinsics.areEqual(email, item.email)) {
                item = Email.copy(item, null, false, zj.v_2.P0(item.userIds, userId), 3);
            } else if (item.userIds.contains(userId)) {
                item = Email.copy(item, null, false, zj.v_2.L0(item.userIds, userId), 3);
            }
            result.add(item);
        }
        return result;
    }

    /**
     * A null list returns false; addresses are compared with null-safe equality, so a null email
     * matches an entry whose email is null.
     */
    public static final boolean containsEmail(List list, String email) {
        if (list != null) {
            boolean found = false;
            if (!list.isEmpty()) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (Intrinsics.areEqual(((Email) iterator.next()).email, email)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                return true;
            }
        }
        return false;
    }

    /**
     * Growing pads the copy with nulls and shrinking truncates it; a negative size throws from
     * Arrays.copyOf.
     */
    public static final Object[] copyOfSize(Object[] array, int newSize) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Object[] copy = Arrays.copyOf(array, newSize);
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(this, newSize)");
        return copy;
    }

    /**
     * The whole text, from index 0 to its length, is laid out at the given width with the given
     * alignment and padding.
     */
    public static final StaticLayout staticLayout(CharSequence source, TextPaint paint, int width,
            Layout.Alignment align, boolean includePad) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(align, "align");
        StaticLayout layout = StaticLayout.Builder.obtain(source, 0, source.length(), paint, width).setAlignment(align)
                .setIncludePad(includePad).build();
        Intrinsics.checkNotNullExpressionValue(layout, "obtain(source, 0, source\u2026(includePad)\n    .build()");
        return layout;
    }

    /**
     * Unlike isActive, a context with no Job passes this check; only an existing but inactive job
     * throws the exception it supplies.
     */
    public static final void ensureActive(CoroutineContext context) {
        Job job = context.get(Job.Key);
        if (job != null && !job.isActive()) {
            throw job.z();
        }
    }

    public static final String primaryEmailOf(User user) {
        return primaryEmail(user.emails, user.id);
    }

    // Falls back to the first address when none is marked primary.
    public static final String primaryEmail(List list, long userId) {
        // An empty list is logged as an error and returns an empty string instead of throwing.
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (list.isEmpty()) {
            Logger.error("EmailUtils", null, new Throwable("user #" + userId + " has no emails"));
            return "";
        }
        Iterator iterator = list.iterator();
        Object item;
        do {
            // The scan stops at the first entry flagged primary, so when several are flagged the
            // earliest one wins.
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
        } while (!((Email) item).primary);
        Email primary = (Email) item;
        if (primary == null) {
            primary = (Email) zj.v_2.y0(list);
            Logger.error("EmailUtils", null,
                    new Throwable(Intrinsics.stringPlus("primary email not found for user #", Long.valueOf(userId))));
        }
        return primary.email;
    }

    /**
     * A null date stands for a message not yet sent and shows the sending text.
     */
    public static final CharSequence relativeTime(Context context, Date date) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        if (date == null) {
            String string = context.getString(R.string.sending);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.sending)");
            return string;
        }
        long time = date.getTime();
        // A date in the future gives a negative elapsed time and lands in the less-than-a-minute
        // branch.
        long elapsed = System.currentTimeMillis() - time;
        CharSequence string;
        if (elapsed < 60000L) {
            string = context.getString(R.string.less_than_one_minute);
            Intrinsics.checkNotNullExpressionValue(string, "{\n            getString(\u2026han_one_minute)\n        }");
        } else if (elapsed < 3600000L) {
            CharSequence text = context.getResources().getText(R.string.time_minute_short);
            Phrase phrase = Phrase.from(text);
            // Counts are truncated, not rounded: 150000 ms elapsed shows 2 minutes, and 5400000 ms
            // would show 1 hour in the next branch.
            phrase.put("minutes", (int) (elapsed / 60000L));
            string = phrase.format();
            Intrinsics.checkNotNullExpressionValue(string, "{\n            Phrase.fro\u2026      .format()\n        }");
        } else if (elapsed < 86400000L) {
            CharSequence text = context.getResources().getText(R.string.time_hour_short);
            Phrase phrase = Phrase.from(text);
            phrase.put("hours", (int) (elapsed / 3600000L));
            string = phrase.format();
            Intrinsics.checkNotNullExpressionValue(string, "{\n            Phrase.fro\u2026      .format()\n        }");
        } else if (elapsed < 604800000L) {
            CharSequence text = context.getResources().getText(R.string.time_day_short);
            Phrase phrase = Phrase.from(text);
            phrase.put("days", (int) (elapsed / 86400000L));
            string = phrase.format();
            Intrinsics.checkNotNullExpressionValue(string, "{\n            Phrase.fro\u2026      .format()\n        }");
        } else {
            // Anything a week old or older shows the formatted calendar date instead of a relative
            // count.
            string = DateFormat.getDateInstance(3).format(date);
            Intrinsics.checkNotNullExpressionValue(string, "{\n            DateFormat\u2026T).format(date)\n        }");
        }
        return string;
    }

    /**
     * The context's own exception handler gets the exception first; if it is absent, or if it
     * throws, the exception goes to kotlinx.coroutines.a_2.a instead.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            an.b0_2 handler = context.get(an.b0_2.a_2.a);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            // When the handler throws something other than the original exception, that failure is
            // wrapped with the original passed along through mm.d_2.c; if it rethrows the
            // original, that exception is passed on unchanged.
            if (exception != handlerError) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception",
                        handlerError);
                mm.d_2.c(wrapped, exception);
                exception = wrapped;
            }
            kotlinx.coroutines.a_2.a(context, exception);
            return;
        }
        kotlinx.coroutines.a_2.a(context, exception);
    }

    /**
     * A context with no Job counts as inactive here, the opposite of how ensureActive treats it.
     */
    public static final boolean isActive(CoroutineContext context) {
        Job job = context.get(Job.Key);
        return job != null && job.isActive();
    }

    /**
     * Resolvable means the query returns at least one activity that can receive the intent.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    public static final Iterator arrayIterator(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return new ArrayIterator<>(array);
    }

    // Makes targetEmail the only primary address; the previous primary one is kept as non-primary.
    public static final void setPrimaryEmail(List list, Email targetEmail) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(targetEmail, "targetEmail");
        // The current primary is found before anything is removed, so it is still known after the
        // list changes.
        Iterator iterator = list.iterator();
        Object item;
        do {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }
            item = iterator.next();
        } while (!((Email) item).primary);
        Email previousPrimary = (Email) item;
        // Removal relies on Email equality, and both changed entries are appended at the end,
        // which changes the list's order.
        list.remove(targetEmail);
        if (previousPrimary != null) {
            list.remove(previousPrimary);
        }
        list.add(Email.copy(targetEmail, null, true, null, 5));
        // When the target already was the primary, its address equals itself and it is not added a
        // second time as non-primary.
        if (previousPrimary != null && !Intrinsics.areEqual(previousPrimary.address, targetEmail.address)) {
            list.add(Email.copy(previousPrimary, null, false, null, 5));
        }
    }

    public static final float measureText(Paint paint, CharSequence text) {
        Intrinsics.checkNotNullParameter(paint, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        return paint.measureText(text, 0, text.length());
    }

    /**
     * The map is presized through mapCapacity so the expected number of entries fits without
     * rehashing.
     */
    public static final HashMap newHashMap(int expectedSize) {
        return new HashMap<>(mapCapacity(expectedSize));
    }

    /**
     * Entries are put in the order GENERAL, USER, CHANNEL, POST; GENERAL maps to null rather than
     * to a tab object.
     */
    public static final Map buildTabsMap(Context context, Resources.Theme theme, long connectedId,
            boolean includeGeneral) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(theme, "theme");
        ak.b_2 builder = new ak.b_2<>();
        if (includeGeneral) {
            builder.put(TabType.GENERAL, null);
        }
        builder.put(TabType.USER, new UserTab(context, theme, connectedId));
        builder.put(TabType.CHANNEL, new ChannelTab(theme));
        builder.put(TabType.POST, new PostTab(theme));
        return mm.d_2.h(builder);
    }

    /**
     * Each call reads the holder again, so it returns the remote config value current at that
     * moment.
     */
    @Override
    public Object get() {
        return RemoteConfigHolder.INSTANCE.get().getValue();
    }

    /**
     * Passing mask 8 means this helper never includes the GENERAL tab.
     */
    public static final Map buildDefaultTabs(Context context, Resources.Theme theme, long connectedId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(theme, "theme");
        return buildTabsMapDefault(context, theme, connectedId, false, 8);
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast at run time, so any throwable, checked ones included,
        // is thrown as is; the RuntimeException return type only lets callers write throw and
        // never returns.
        throw (T) thrown;
    }
}

/*
 * Reads and writes Intent extras and Fragment arguments for Kotlin-style callers. The error is
 * kept as a parcelable ApiError under "extra.error", and several methods are plain aliases that
 * forward to another. Intents get the pairs merged into their extras, while fragments get their
 * arguments replaced by a new Bundle.
 */
package app.util2;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.model.ApiError;

import java.util.Arrays;

public final class IntentExtras {
    public static final IntentExtras instance = new IntentExtras();

    public static final boolean getBooleanExtra(Intent intent, String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "<this>");
        // A missing key reads as false.
        return intent.getBooleanExtra(key, false);
    }

    public static final ApiError getError(Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "<this>");
        // Returns null when the key is absent; a parcelable of another class fails the ApiError
        // cast.
        return (ApiError) intent.getParcelableExtra("extra.error");
    }

    public static ApiError getErrorExtra(Intent intent) { return getError(intent); }

    public static final Long getLongOrNull(Bundle bundle, String key) {
        // A null bundle or a missing key gives null; the -1 default shows only when the key holds
        // a non-long value.
        return bundle != null && bundle.containsKey(key) ? Long.valueOf(bundle.getLong(key, -1L)) : null;
    }

    public static boolean isError(Intent intent) { return hasError(intent); }

    public static boolean hasErrorExtra(Intent intent) { return hasError(intent); }

    public static Long getOptionalLong(Bundle bundle, String key) { return getLongOrNull(bundle, key); }

    public static final boolean hasError(Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "<this>");
        return intent.hasExtra("extra.error");
    }

    public static final Intent putExtras(Intent intent, kotlin.Pair... pairs) {
        intent.putExtras(androidx.core.os.BundleKt.bundleOf(Arrays.copyOf(pairs, pairs.length)));
        return intent;
    }

    public static Intent withExtras(Intent intent, kotlin.Pair... pairs) {
        return putExtras(intent, pairs);
    }

    public static Fragment putArguments(Fragment fragment, kotlin.Pair... pairs) {
        return withArguments(fragment, pairs);
    }

    public static final Fragment withArguments(Fragment fragment, kotlin.Pair... pairs) {
        // setArguments replaces any earlier arguments instead of merging with them.
        fragment.setArguments(androidx.core.os.BundleKt.bundleOf(Arrays.copyOf(pairs, pairs.length)));
        return fragment;
    }
}

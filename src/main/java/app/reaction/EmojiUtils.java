/*
 * Two emoji text helpers: one builds a string from a space-separated list of hex codepoints, the
 * other asks a default Paint whether it can draw some text.
 */
package app.reaction;

import android.annotation.SuppressLint;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

import app.util6.AppUtils;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

public final class EmojiUtils {
  public static final String fromHexCodepoints(final String primaryCodepoints) {
    Intrinsics.checkNotNullParameter((Object)primaryCodepoints, "<this>");
    // Splits on single spaces, so "1F44D 1F3FB" gives two parts; a doubled or trailing space
    // yields an empty part, and parseInt throws NumberFormatException on it.
    final Iterable parts = (Iterable)StringsKt.split(primaryCodepoints, new String[] { " " }, false, 0);
    final Collection<Integer> codepoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
    for (final String part : (Iterable<String>) parts) {
      AppUtils.checkRadix(16);
      codepoints.add(Integer.parseInt(part, 16));
    }
    final int[] codepointArray = CollectionsKt.toIntArray(codepoints);
    return new String(codepointArray, 0, codepointArray.length);
  }

  @SuppressLint({"NewApi"})
  public static final boolean isGlyphSupported(final String text) {
    boolean result;
    try {
      result = new Paint().hasGlyph(text);
    }
    catch (NoSuchMethodError ignored) {
      // When Paint.hasGlyph is absent at runtime, text of at most two codepoints counts as
      // drawable.
      result = (text.codePointCount(0, text.length()) <= 2);
    }
    return result;
  }
}

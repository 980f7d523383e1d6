/*
 * Static text helpers: code point tests for whitespace, punctuation and short emoji runs, scanners
 * that step past tabs, spaces or one repeated char, span passes that wrap emoji and set one
 * absolute size, and two helpers over Kotlin reflection names. isSimpleEmoji and withTextSize read
 * the public statics emojiCodePoints and textSizePx, which nothing here assigns, so their results
 * follow whatever those hold at call time.
 */
package app.util2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import app.logging.Logger;
import kotlin.reflect.jvm.internal.impl.load.java.BuiltinSpecialProperties;
import app.spans.ColoredTextSpan;
import kotlin.collections.ArraysKt;
import kotlin.ranges.IntRange;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TextHelper implements Logger {

	/**
	 * Returns true when the name is in builtinNames, nameOf is in specialNames and getValueParameters() is empty;
	 * otherwise it needs to be a built-in and some overridden descriptor to pass this same check.
	 */
	public static final boolean isBuiltinOverride(kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor $this$isBuiltinOverride) {
		BuiltinSpecialProperties unused = BuiltinSpecialProperties.INSTANCE;
		// The short-name test runs first on every call, the recursive ones included, so each
		// descriptor along an override chain must carry a special short name to count.
		if (!unused.getSPECIAL_SHORT_NAMES().contains($this$isBuiltinOverride.getName())) {
			return false;
		}
		if (!CollectionsKt.contains(unused.getSPECIAL_FQ_NAMES(), DescriptorUtilsKt.fqNameOrNull($this$isBuiltinOverride)) || !$this$isBuiltinOverride.getValueParameters().isEmpty()) {
			// Reached when the qualified name is not special or the member takes parameters; from
			// here, only built-in members can still pass, through what they override.
			if (!kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns.isBuiltIn($this$isBuiltinOverride)) {
				return false;
			}
			Collection overriddenDescriptors = $this$isBuiltinOverride.getOverriddenDescriptors();
			Intrinsics.checkNotNullExpressionValue(overriddenDescriptors, "overriddenDescriptors");
			if (overriddenDescriptors.isEmpty()) {
				return false;
			}
			for (Object element : overriddenDescriptors) {
				kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor it = (kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor) element;
				Intrinsics.checkNotNullExpressionValue(it, "it");
				if (isBuiltinOverride(it)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Pixel size that withTextSize applies; the default 0 adds no size span.
	 */
	public static int textSizePx;

	/**
	 * Code points that isSimpleEmoji accepts; while this is null, any text with at least one code
	 * point fails.
	 */
	public static Set<Integer> emojiCodePoints;

	/**
	 * Empty text has no code points, skips the loop and returns true, even when emojiCodePoints is
	 * null.
	 */
	public static final boolean isSimpleEmoji(CharSequence codePoints) {
		// Counts code points, not chars, so a surrogate pair such as U+1F600 counts as one toward
		// the limit of three.
		int numberOfCodePoints = Character.codePointCount(codePoints, 0, codePoints.length());
		if (numberOfCodePoints > 3) {
			return false;
		} else {
			int cp = 0;
			for (int i = 0; i < numberOfCodePoints; i++) {
				int codePointAt = Character.codePointAt(codePoints, cp);
				Set<Integer> set = emojiCodePoints;
				if (set == null ? true : !set.contains(codePointAt)) {
					return false;
				}
				// cp is a char index: charCount adds 2 for a supplementary code point and 1
				// otherwise, which keeps codePointAt on code point boundaries.
				cp += Character.charCount(codePointAt);
			}
			return true;
		}
	}

	public static final boolean isWhitespace(int $this$isWhitespace) {
		// Carriage return (13) passes the 9, 10 and 12 tests without returning and ends at the
		// final return of this still-true flag; vertical tab (11) has category CONTROL, so it is
		// not whitespace here.
		boolean whitespace = true;
		if ($this$isWhitespace != 9) {
			if ($this$isWhitespace == 10) {
				return true;
			}
			if ($this$isWhitespace != 12) {
				if ($this$isWhitespace != 13) {
					if ($this$isWhitespace == 32) {
						return true;
					}
					if (Character.getType($this$isWhitespace) == Character.SPACE_SEPARATOR) {
						return true;
					}
					return false;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
		return whitespace;
	}

	/**
	 * Every Unicode punctuation category counts, but symbol categories count only for the listed
	 * ASCII characters.
	 */
	public static final boolean isPunctuationOrSymbol(int $this$isPunctuationOrSymbol) {
		int type = Character.getType($this$isPunctuationOrSymbol);
		if (type == Character.INITIAL_QUOTE_PUNCTUATION || type == Character.FINAL_QUOTE_PUNCTUATION) {
			return true;
		}
		switch (type) {
			case Character.DASH_PUNCTUATION:
			case Character.START_PUNCTUATION:
			case Character.END_PUNCTUATION:
			case Character.CONNECTOR_PUNCTUATION:
			case Character.OTHER_PUNCTUATION:
				return true;
			default:
				// These are $ (36), + (43), < (60), = (61), > (62), ^ (94), ` (96), | (124) and ~
				// (126); a non-ASCII symbol such as U+00D7 falls through to false.
				if ($this$isPunctuationOrSymbol == 36) {
					return true;
				}
				if ($this$isPunctuationOrSymbol == 43) {
					return true;
				}
				if ($this$isPunctuationOrSymbol == 60) {
					return true;
				}
				if ($this$isPunctuationOrSymbol == 61) {
					return true;
				}
				if ($this$isPunctuationOrSymbol == 62) {
					return true;
				}
				if ($this$isPunctuationOrSymbol == 94) {
					return true;
				}
				if ($this$isPunctuationOrSymbol == 96) {
					return true;
				}
				if ($this$isPunctuationOrSymbol == 124) {
					return true;
				}
				if ($this$isPunctuationOrSymbol == 126) {
					return true;
				}
				return false;
		}
	}

	public static final boolean isSpaceAt(CharSequence charSequence, int index) {
		// An index at or past the end gives false instead of throwing; only tab and space count,
		// not newline.
		if (index < charSequence.length()) {
			char charAt = charSequence.charAt(index);
			if (charAt == '\t' || charAt == ' ') {
				return true;
			}
		}
		return false;
	}

	public static final int skipChar(char c, CharSequence charSequence, int start, int end) {
		int position = start;
		// Returns the first index in the range whose char is not c, or end if all match: skipping
		// '#' over "##a" from 0 to 3 gives 2, and a start at or past end gives end, not start.
		while (position < end) {
			if (charSequence.charAt(position) != c) {
				return position;
			}
			position++;
		}
		return end;
	}

	public static final int skipBlanks(CharSequence charSequence, int start, int end) {
		int position = start;
		// Same scan as skipChar, with tab and space as the skipped set: over tab, space, 'x' from
		// 0 the result is 2.
		while (position < end) {
			char charAt = charSequence.charAt(position);
			if (charAt != '\t' && charAt != ' ') {
				return position;
			}
			position++;
		}
		return end;
	}

	/**
	 * Strips packageName and its dot, so "a.b.c" under "a.b" gives "c" and an equal name gives
	 * FqName.ROOT. Names outside the package, or a root packageName, come back
	 * unchanged.
	 */
	public static final kotlin.reflect.jvm.internal.impl.name.FqName makeRelative(kotlin.reflect.jvm.internal.impl.name.FqName fqName, final kotlin.reflect.jvm.internal.impl.name.FqName packageName) {
		Intrinsics.checkNotNullParameter(fqName, "<this>");

		boolean canBeRelativized;
		// A prefix match alone is not enough; the char right after it must be a dot, so "a.bc" is
		// not inside "a.b".
		if (!Intrinsics.areEqual(fqName, packageName) && !packageName.isRoot()) {
			String fqNameStr = fqName.asString();
			Intrinsics.checkNotNullExpressionValue(fqNameStr, "this.asString()");
			String packageStr = packageName.asString();
			Intrinsics.checkNotNullExpressionValue(packageStr, "packageName.asString()");
			canBeRelativized = kotlin.text.StringsKt.startsWith(fqNameStr, packageStr, false) && fqNameStr.charAt(packageStr.length()) == '.';
		} else {
			canBeRelativized = true;
		}

		if (canBeRelativized && !packageName.isRoot()) {
			if (Intrinsics.areEqual(fqName, packageName)) {
				fqName = kotlin.reflect.jvm.internal.impl.name.FqName.ROOT;
				Intrinsics.checkNotNullExpressionValue(fqName, "ROOT");
			} else {
				String fqNameStr = fqName.asString();
				Intrinsics.checkNotNullExpressionValue(fqNameStr, "asString()");
				// Skips the package string and its dot: for "a.b.c" under "a.b", length 3 plus 1
				// starts the substring at index 4, giving "c".
				String substringStr = fqNameStr.substring(packageName.asString().length() + 1);
				Intrinsics.checkNotNullExpressionValue(substringStr, "(this as java.lang.String).substring(startIndex)");
				fqName = new kotlin.reflect.jvm.internal.impl.name.FqName(substringStr);
			}
		}

		return fqName;
	}

	// Processes emoji only in the text outside colored spans, then wraps every emoji span.
	public static final CharSequence replaceEmojiSpans(CharSequence charSequence) {
		CharSequence sequence = charSequence;
		Intrinsics.checkNotNullParameter(charSequence, "<this>");
		androidx.emoji2.text.EmojiCompat emojiCompat = androidx.emoji2.text.EmojiCompat.get();
		// Unless EmojiCompat has loaded, the input is returned as it was, with no spans added.
		if (!(emojiCompat.getLoadState() == androidx.emoji2.text.EmojiCompat.LOAD_STATE_SUCCEEDED)) {
			return sequence;
		}
		SpannableStringBuilder sb = com.zallano.util.SpannableUtilsKt.toSpannableStringBuilder(sequence);
		ColoredTextSpan[] coloredSpans = sb.getSpans(0, sb.length(), ColoredTextSpan.class);
		Intrinsics.checkNotNullExpressionValue(coloredSpans, "getSpans(start, end, T::class.java)");
		com.zallano.util.IntRangeComparator comparator = new com.zallano.util.IntRangeComparator();
		IntRange[] initialItems = new IntRange[0];
		// Colored ranges go into a TreeSet ordered by IntRangeComparator, which also drops any
		// range the comparator finds equal to one already held.
		TreeSet<IntRange> needProcessing = new TreeSet<>(comparator);
		ArraysKt.toCollection(initialItems, needProcessing);
		for (Object element$iv$iv : coloredSpans) {
			ColoredTextSpan it = (ColoredTextSpan) element$iv$iv;
			needProcessing.add(new IntRange(sb.getSpanStart(it), sb.getSpanEnd(it)));
		}
		int lastPos = 0;
		TreeSet<IntRange> $this$forEach$iv = needProcessing;
		for (Object object : $this$forEach$iv) {
			IntRange it2 = (IntRange) object;
			// Only the gap before each colored range is processed.
			emojiCompat.process(sb, lastPos, Math.max(lastPos, it2.getFirst()));
			// lastPos only grows, so overlapping ranges never give process a start past its end;
			// if 2..8 comes before 4..6, the second call covers 8..8 and lastPos stays 8.
			lastPos = Math.max(lastPos, it2.getLast());
		}
		// With no colored spans, this single call covers the whole text from 0.
		emojiCompat.process(sb, lastPos, sb.length());
		SpannableStringBuilder spannableBuilder = com.zallano.util.SpannableUtilsKt.toSpannableStringBuilder(sb);
		// The span array is fetched before the loop, so removing and adding spans inside it does
		// not disturb the iteration.
		Object[] spans = spannableBuilder.getSpans(0, spannableBuilder.length(), androidx.emoji2.text.EmojiSpan.class);
		Intrinsics.checkNotNullExpressionValue(spans, "getSpans(0, length, EmojiSpan::class.java)");
		for (Object element$iv$iv2 : spans) {
			androidx.emoji2.text.EmojiSpan emojiSpan = (androidx.emoji2.text.EmojiSpan) element$iv$iv2;
			Intrinsics.checkNotNullExpressionValue(emojiSpan, "it");
			EmojiSpanWrapper emojiSpanWrapper = new EmojiSpanWrapper(emojiSpan);
			int spanStart = spannableBuilder.getSpanStart(emojiSpan);
			int spanEnd = spannableBuilder.getSpanEnd(emojiSpan);
			int spanFlags = spannableBuilder.getSpanFlags(emojiSpan);
			spannableBuilder.removeSpan(emojiSpan);
			spannableBuilder.setSpan(emojiSpanWrapper, spanStart, spanEnd, spanFlags);
		}
		return spannableBuilder;
	}

	public static final SpannableStringBuilder withTextSize(CharSequence charSequence) {
		SpannableStringBuilder spannableStringBuilder = com.zallano.util.SpannableUtilsKt.toSpannableStringBuilder(charSequence);
		// A textSizePx of 0 leaves the text without a size span. The span is exclusive at both
		// ends, so text later inserted at either edge is not resized.
		if (textSizePx != 0) {
			spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSizePx), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableStringBuilder;
	}

	/**
	 * Exactly the 32 ASCII punctuation characters pass: '!' to '/', ':' to '@', '[' to '`' and '{'
	 * to '~'; letters, digits, space and non-ASCII chars return false.
	 */
	public static boolean isAsciiPunctuation(final char ch) {
		switch (ch) {
			case '!':
			case '\"':
			case '#':
			case '$':
			case '%':
			case '&':
			case '\'':
			case '(':
			case ')':
			case '*':
			case '+':
			case ',':
			case '-':
			case '.':
			case '/':
				return true;
		}

		switch (ch) {
			case ':':
			case ';':
			case '<':
			case '=':
			case '>':
			case '?':
			case '@':
				return true;
		}

		switch (ch) {
			case '[':
			case '\\':
			case ']':
			case '^':
			case '_':
			case '`':
				return true;
		}

		switch (ch) {
			case '{':
			case '|':
			case '}':
			case '~':
				return true;
		}

		return false;
	}

	@Override
	public void log(int priority, String message, Throwable throwable, Map attributes, Set tags, Long timestamp) {
		// Nothing is recorded; the only effect is this check, which throws for null tags while the
		// other arguments may be null.
		Intrinsics.checkNotNullParameter(tags, "tags");
	}

}

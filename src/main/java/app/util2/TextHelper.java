package app.util2;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import app.descriptors.DescriptorNames;
import app.files.AppUtils;
import app.logging.Logger2;
import app.migration.BuiltinSignatures;
import app.spans.ColoredTextSpan;
import app.util.collections.ArrayUtils;
import app.util.collections.ArrayUtils2;
import app.util.ranges.SortableItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TextHelper implements Logger2 {

	/**
	 * Returns true when the name is in builtinNames, nameOf is in specialNames and l() is empty;
	 * otherwise it needs xk.g_2.B to pass and some overridden descriptor to pass this same check.
	 */
	public static final boolean isBuiltinOverride(al.b_2 $this$isBuiltinOverride) {
		BuiltinSignatures unused = BuiltinSignatures.INSTANCE;
		// Names outside builtinNames fail at once, before any recursion.
		if (!BuiltinSignatures.builtinNames.contains($this$isBuiltinOverride.getName())) {
			return false;
		}
		if (!ArrayUtils2.contains(BuiltinSignatures.specialNames, DescriptorNames.nameOf($this$isBuiltinOverride)) || !$this$isBuiltinOverride.l().isEmpty()) {
			if (!xk.g_2.B($this$isBuiltinOverride)) {
				return false;
			}
			Collection overriddenDescriptors = $this$isBuiltinOverride.e();
			Intrinsics.checkNotNullExpressionValue(overriddenDescriptors, "overriddenDescriptors");
			if (overriddenDescriptors.isEmpty()) {
				return false;
			}
			// Recursion ends at descriptors with no overridden descriptors, and the first ancestor
			// that matches returns true.
			for (Object element : overriddenDescriptors) {
				al.b_2 it = (al.b_2) element;
				Intrinsics.checkNotNullExpressionValue(it, "it");
				if (isBuiltinOverride(it)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public static int textSizePx;

	public static Set<Integer> emojiCodePoints;

	/**
	 * True only for at most 3 code points that are all in emojiCodePoints. An empty sequence
	 * returns true, and a null set rejects any non-empty input.
	 */
	public static final boolean isSimpleEmoji(CharSequence codePoints) {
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
				// Steps by char count so a surrogate pair is read as one code point.
				cp += Character.charCount(codePointAt);
			}
			return true;
		}
	}

	/**
	 * Tab, line feed, form feed, carriage return and space, plus any code point whose Character
	 * type is 12 (SPACE_SEPARATOR).
	 */
	public static final boolean isWhitespace(int $this$isWhitespace) {
		boolean z = true;
		if ($this$isWhitespace != 9) {
			if ($this$isWhitespace == 10) {
				return true;
			}
			if ($this$isWhitespace != 12) {
				if ($this$isWhitespace != 13) {
					if ($this$isWhitespace == 32) {
						return true;
					}
					if (Character.getType($this$isWhitespace) == 12) {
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
		return z;
	}

	/**
	 * Types 20 to 24, 29 and 30 are the Java punctuation categories. The ASCII symbols $ + < = > ^
	 * ` | ~ are added one by one, so non-ASCII symbols still return false.
	 */
	public static final boolean isPunctuationOrSymbol(int $this$isPunctuationOrSymbol) {
		int type = Character.getType($this$isPunctuationOrSymbol);
		if (type == 29 || type == 30) {
			return true;
		}
		switch (type) {
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				return true;
			default:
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

	/**
	 * An index at or past the end returns false instead of throwing.
	 */
	public static final boolean isSpaceAt(CharSequence charSequence, int index) {
		if (index < charSequence.length()) {
			char charAt = charSequence.charAt(index);
			if (charAt == '\t' || charAt == ' ') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first index in [start, end) whose char is not c, or end if there is none; start
	 * >= end also returns end.
	 */
	public static final int skipChar(char c, CharSequence charSequence, int start, int end) {
		int position = start;
		while (position < end) {
			if (charSequence.charAt(position) != c) {
				return position;
			}
			position++;
		}
		return end;
	}

	/**
	 * Same contract as skipChar, but tab and space are both skipped.
	 */
	public static final int skipBlanks(CharSequence charSequence, int start, int end) {
		int position = start;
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
	 * kotlin.reflect.jvm.internal.impl.name.FqName.child. Names outside the package, or a packageName whose d() is true, come back
	 * unchanged.
	 */
	public static final kotlin.reflect.jvm.internal.impl.name.FqName makeRelative(kotlin.reflect.jvm.internal.impl.name.FqName fqName, final kotlin.reflect.jvm.internal.impl.name.FqName packageName) {
		Intrinsics.checkNotNullParameter(fqName, "<this>");

		boolean canBeRelativized;
		if (!Intrinsics.areEqual(fqName, packageName) && !packageName.d()) {
			String fqNameStr = fqName.b();
			Intrinsics.checkNotNullExpressionValue(fqNameStr, "this.asString()");
			String packageStr = packageName.b();
			Intrinsics.checkNotNullExpressionValue(packageStr, "packageName.asString()");
			// The dot check keeps "a.bc" from counting as inside "a.b".
			canBeRelativized = kotlin.text.StringsKt.startsWith(fqNameStr, packageStr, false, 2) && fqNameStr.charAt(packageStr.length()) == '.';
		} else {
			canBeRelativized = true;
		}

		if (canBeRelativized && !packageName.d()) {
			if (Intrinsics.areEqual(fqName, packageName)) {
				fqName = kotlin.reflect.jvm.internal.impl.name.FqName.child;
				Intrinsics.checkNotNullExpressionValue(fqName, "ROOT");
			} else {
				String fqNameStr = fqName.b();
				Intrinsics.checkNotNullExpressionValue(fqNameStr, "asString()");
				// The +1 skips the separating dot: "a.b.c" under "a.b" starts at index 4.
				String substringStr = fqNameStr.substring(packageName.b().length() + 1);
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
		// Unless b() reports 1, the input is returned as it was, with no spans added.
		if (!(emojiCompat.b() == 1)) {
			return sequence;
		}
		SpannableStringBuilder sb = AppUtils.toSpannableBuilder(sequence);
		ColoredTextSpan[] coloredSpans = sb.getSpans(0, sb.length(), ColoredTextSpan.class);
		Intrinsics.checkNotNullExpressionValue(coloredSpans, "getSpans(start, end, T::class.java)");
		SpanComparator comparator = new SpanComparator();
		SortableItem[] initialItems = new SortableItem[0];
		// Sorted so the colored ranges are walked from the start of the text; ranges the
		// comparator rates equal are kept once.
		TreeSet<SortableItem> needProcessing = new TreeSet<>(comparator);
		ArrayUtils.addAll(initialItems, needProcessing);
		for (Object element$iv$iv : coloredSpans) {
			ColoredTextSpan it = (ColoredTextSpan) element$iv$iv;
			needProcessing.add(new SortableItem(sb.getSpanStart(it), sb.getSpanEnd(it)));
		}
		int lastPos = 0;
		TreeSet<SortableItem> $this$forEach$iv = needProcessing;
		for (Object object : $this$forEach$iv) {
			SortableItem it2 = (SortableItem) object;
			// Only the gap before each colored range is passed to g.
			emojiCompat.g(sb, lastPos, it2.start);
			lastPos = it2.end;
		}
		// The tail after the last colored range, or the whole text when there are none.
		emojiCompat.g(sb, lastPos, sb.length());
		SpannableStringBuilder spannableBuilder = AppUtils.toSpannableBuilder(sb);
		Object[] spans = spannableBuilder.getSpans(0, spannableBuilder.length(), androidx.emoji2.text.EmojiSpan.class);
		Intrinsics.checkNotNullExpressionValue(spans, "getSpans(0, length, EmojiSpan::class.java)");
		for (Object element$iv$iv2 : spans) {
			androidx.emoji2.text.EmojiSpan emojiSpan = (androidx.emoji2.text.EmojiSpan) element$iv$iv2;
			Intrinsics.checkNotNullExpressionValue(emojiSpan, "it");
			EmojiSpanWrapper emojiSpanWrapper = new EmojiSpanWrapper(emojiSpan);
			int spanStart = spannableBuilder.getSpanStart(emojiSpan);
			int spanEnd = spannableBuilder.getSpanEnd(emojiSpan);
			int spanFlags = spannableBuilder.getSpanFlags(emojiSpan);
			// Removing first and reusing start, end and flags puts the wrapper exactly where the
			// replaced span was.
			spannableBuilder.removeSpan(emojiSpan);
			spannableBuilder.setSpan(emojiSpanWrapper, spanStart, spanEnd, spanFlags);
		}
		return spannableBuilder;
	}

	public static final SpannableStringBuilder withTextSize(CharSequence charSequence) {
		SpannableStringBuilder spannableStringBuilder = AppUtils.toSpannableBuilder(charSequence);
		// A textSizePx of 0 leaves the text without a size span. Flag 33 is
		// SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge is not resized.
		if (textSizePx != 0) {
			spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSizePx), 0, spannableStringBuilder.length(), 33);
		}
		return spannableStringBuilder;
	}

	/**
	 * The 32 ASCII punctuation chars in the ranges !-/, :-@, [-` and {-~; letters, digits and
	 * non-ASCII chars return false.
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
		Intrinsics.checkNotNullParameter(tags, "tags");
	}

}

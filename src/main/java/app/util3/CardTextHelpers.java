/*
 * Static helpers that connect Compose text and geometry values to Android classes. The largest
 * turns an annotated string into a SpannableString: it applies each span style's font, decoration
 * and scale as spans, then adds verbatim TtsSpans for qualifying annotations. The rest derive a
 * Density from the display metrics and font scale, build a Rect from a packed offset and size,
 * walk the view tree for a ViewModelStoreOwner, wrap a lazy view model factory and parse color
 * strings. The methods do not call one another and share no state; the class also implements w0_2
 * through b().
 */
package app.util3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TtsSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewParent;

import androidx.compose.ui.platform.InspectableValueKt;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zallano.R;

import ga.fa_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.c0_2;
import app.g0;
import app.w0_2;
import app.x0_2;
import app.y0_2;

import kotlin.jvm.internal.Intrinsics;

import t1.n_2;
import t1.t_2;
import t1.u_2;

import u.h1_2;

import x1.i_2;

public class CardTextHelpers implements w0_2 {

    public static final CardTextHelpers INSTANCE = new CardTextHelpers();

    /**
     * Mask bit 2 replaces step with 0.01f before value, h1_2.d(g0.b) and step are passed to the
     * u.b_2 constructor.
     */
    public static u.b_2 createDefaultStepped(float value, float step, int mask) {
        if ((mask & 2) != 0) step = 0.01f;
        return new u.b_2<>(value, h1_2.d(g0.b), step);
    }

    /**
     * Combines the display density with the user's font scale from the current configuration, so a
     * font scale of 1.3 on a density-2.0 screen gives f2.c_2(2.0, 1.3).
     */
    public static final androidx.compose.ui.unit.Density getDensity(Context context) {
        float f = context.getResources().getDisplayMetrics().density;
        return new f2.c_2(f, context.getResources().getConfiguration().fontScale);
    }

    /**
     * Left and top come from the offset, right adds the first size value and bottom adds the
     * second. Example: offset (10, 20) with size (30, 40) gives Rect(10, 20, 40, 60).
     */
    public static final androidx.compose.ui.geometry.Rect toRect(long offset, long size) {
        float x = androidx.compose.ui.geometry.Offset.c(offset);
        float y = androidx.compose.ui.geometry.Offset.d(offset);
        float x2 = androidx.compose.ui.geometry.Offset.c(offset);
        float width = androidx.compose.ui.geometry.Size.e(size);
        x2 += width;
        float y2 = androidx.compose.ui.geometry.Offset.d(offset);
        float height = androidx.compose.ui.geometry.Size.c(size);
        return new androidx.compose.ui.geometry.Rect(x, y, x2, y2 + height);
    }

    /**
     * Mask bit 2 forces default_value to false; a null modifier throws before y.e_2 is appended
     * through e0.
     */
    public static androidx.compose.ui.Modifier applyCardModifier(androidx.compose.ui.Modifier modifier, float elevation, boolean default_value, int mask) {
        if ((mask & 2) != 0) default_value = false;
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        return modifier.e0(new y.e_2(elevation, default_value, InspectableValueKt.getNoInspectorInfo));
    }

    /**
     * Example: 2.1 gives 3 and -2.1 gives -2. NaN becomes 0, and results outside the int range
     * saturate to Integer.MAX_VALUE or MIN_VALUE under Java's narrowing rules.
     */
    public static final int ceilToInt(float f) {
        return (int) ((float) Math.ceil(f));
    }

    /**
     * Same upward walk as CardHelpers.findLifecycleOwner, but reading the
     * view_tree_view_model_store_owner tag; it returns null when no ancestor View carries one.
     */
    public static ViewModelStoreOwner findViewModelStoreOwner(View view) {
        ViewModelStoreOwner owner;
        Object tag = view.getTag(R.id.view_tree_view_model_store_owner);
        if (tag == null) {
            ViewParent parent = view.getParent();
            while (true) {
                owner = (ViewModelStoreOwner) tag;
                if (owner != null || !(parent instanceof View)) {
                    break;
                }
                View parentView = (View) parent;
                tag = parentView.getTag(R.id.view_tree_view_model_store_owner);
                parent = parentView.getParent();
            }
            return owner;
        }
        return (ViewModelStoreOwner) tag;
    }

    /**
     * A null factory throws at once rather than when m1.e_2 later uses it.
     */
    public static final m1.e_2 lazyViewModel(kotlin.jvm.functions.Function0 defaultFactory) {
        Intrinsics.checkNotNullParameter(defaultFactory, "defaultFactory");
        return new m1.e_2<>(defaultFactory);
    }

    /**
     * Works in two passes over the text in field a. First, every style range in list b gets its
     * spans: fields a and b, the latter with density, go to b2.d_2 helpers, then come weight and
     * style, family, decoration, horizontal scale, and fields k and l. Second, annotations in list
     * d that are t_2 and pass t1.b_2.c become verbatim TtsSpans. Flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so later typing at a span edge does not extend it.
     */
    public static final SpannableString buildSpannableText(t1.a_2 annotatedString, androidx.compose.ui.unit.Density density,
                                                           androidx.compose.ui.text.font.Font.a_2 resourceLoader) {
        Intrinsics.checkNotNullParameter(density, "density");
        Intrinsics.checkNotNullParameter(resourceLoader, "resourceLoader");
        SpannableString spannableString = new SpannableString(annotatedString.a);
        a2.e_2 fontMatcher = new a2.e_2(null, resourceLoader, 1);
        List spanStyles = annotatedString.b;
        int size = spanStyles.size();
        for (int i = 0; i < size; i++) {
            t1.a_2.b_2 range = (t1.a_2.b_2) spanStyles.get(i);
            n_2 spanStyle = (n_2) range.a;
            int start = range.b;
            int end = range.c;
            b2.d_2.f(spannableString, spanStyle.a, start, end);
            b2.d_2.g(spannableString, spanStyle.b, density, start, end);
            androidx.compose.ui.text.font.FontWeight fontWeight = spanStyle.c;
            if (fontWeight != null || spanStyle.d != null) {
                // A style without a weight still gets a StyleSpan, using androidx.compose.ui.text.font.FontWeight.B as the weight. A
                // missing style counts as 0.
                if (fontWeight == null) {
                    fontWeight = androidx.compose.ui.text.font.FontWeight.B;
                }
                x1.f_2 fontStyle = spanStyle.d;
                spannableString.setSpan(new StyleSpan(a2.e_2.d(fontWeight, fontStyle == null ? 0 : fontStyle.a)), start, end, 33);
            }
            x1.c_2 fontFamily = spanStyle.f;
            if (fontFamily != null) {
                // An i_2 family supplies its d string as the TypefaceSpan family name. Other
                // families are resolved to a Typeface only on API 28 and up, using weight B, style
                // 0 and a synthesis value that defaults to 1. On older versions no family span is
                // added.
                if (fontFamily instanceof i_2) {
                    spannableString.setSpan(new TypefaceSpan(((i_2) spanStyle.f).d), start, end, 33);
                } else if (Build.VERSION.SDK_INT >= 28) {
                    x1.g_2 fontSynthesis = spanStyle.e;
                    int i2 = fontSynthesis == null ? 1 : fontSynthesis.a;
                    Typeface typefaceMatchFont = fontMatcher.a(fontFamily, androidx.compose.ui.text.font.FontWeight.B, 0, i2);
                    spannableString.setSpan(a2.d_2.a.a(typefaceMatchFont), start, end, 33);
                }
            }
            c2.d_2 textDecoration = spanStyle.m;
            if (textDecoration != null) {
                // Bit 1 marks underline, bit 2 marks line-through.
                int decorationMask = textDecoration.a;
                // (m | 1) == m holds only when the bit is already set; a value of 3 gets both
                // spans and a value of 2 only the strikethrough.
                if ((decorationMask | 1) == decorationMask) {
                    spannableString.setSpan(new UnderlineSpan(), start, end, 33);
                }
                int lineThroughMask = spanStyle.m.a;
                if ((lineThroughMask | 2) == lineThroughMask) {
                    spannableString.setSpan(new StrikethroughSpan(), start, end, 33);
                }
            }
            // The float in j.a becomes the horizontal text scale for the range.
            if (spanStyle.j != null) {
                spannableString.setSpan(new ScaleXSpan(spanStyle.j.a), start, end, 33);
            }
            b2.d_2.h(spannableString, spanStyle.k, start, end);
            b2.d_2.d(spannableString, spanStyle.l, start, end);
        }
        int length = annotatedString.length();
        List plainVerbatim = annotatedString.d;
        int size2 = plainVerbatim.size();
        // Sized for every range in d, but only ranges holding a t_2 annotation that t1.b_2.c
        // accepts for 0 through the text length are kept.
        ArrayList arrayList = new ArrayList(size2);
        for (int i3 = 0; i3 < size2; i3++) {
            t1.a_2.b_2 rangeSpanExtend = (t1.a_2.b_2) plainVerbatim.get(i3);
            if ((rangeSpanExtend.a instanceof t_2) && t1.b_2.c(0, length, rangeSpanExtend.b, rangeSpanExtend.c)) {
                arrayList.add(rangeSpanExtend);
            }
        }
        int size3 = arrayList.size();
        for (int i4 = 0; i4 < size3; i4++) {
            t1.a_2.b_2 range2 = (t1.a_2.b_2) arrayList.get(i4);
            t_2 annotation = (t_2) range2.a;
            int start2 = range2.b;
            int end2 = range2.c;
            Intrinsics.checkNotNullParameter(annotation, "<this>");
            // u_2 is the only annotation type handled; its string becomes the verbatim text to be
            // read out for that range. Any other t_2 subtype throws NoWhenBranchMatchedException,
            // aborting the whole build.
            if (annotation instanceof u_2) {
                String str = ((u_2) annotation).a;
                TtsSpan.VerbatimBuilder builder = new TtsSpan.VerbatimBuilder(str);
                TtsSpan ttsSpanBuild = builder.build();
                Intrinsics.checkNotNullExpressionValue(ttsSpanBuild, "builder.build()");
                spannableString.setSpan(ttsSpanBuild, start2, end2, 33);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
        return spannableString;
    }

    /**
     * Reading y0_2.c first triggers that class's initialization; the value from fa_2.b.b().I() is
     * then narrowed to int and boxed.
     */
    @Override
    public Object b() {
        x0_2 config = y0_2.c;
        return Integer.valueOf((int) fa_2.b.b().I());
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unrecognized string; for example
     * "#FF0000" parses to 0xFFFF0000 before going to c0_2.c.
     */
    public static final long parseColorToLong(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return c0_2.c(Color.parseColor(str));
    }
}

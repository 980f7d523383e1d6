/*
 * A grab bag of static helpers with no shared state between them. They pack float or int pairs
 * into a long, find a LifecycleOwner by walking up the view tree, and build a Jackson ObjectMapper
 * that attaches mix-in classes to the card model types. They also build input labels that end in a
 * required marker, interleave strings, clamp values and look up a google_app_id string resource.
 * The only call between methods is getInputLabel asking getRequiredMarker for its suffix, and the
 * class also implements w0_2 through b().
 */
package app.util3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.LifecycleOwner;

import app.util.i2_2;
import app.util.s0_2;

import cardconfig.ActionsConfigMixIn;
import cardconfig.ColorConfigMixIn;
import cardconfig.ContainerAlignmentMixIn;
import cardconfig.ContainerColorConfigMixIn;
import cardconfig.ContainerOrientationMixIn;
import cardconfig.ContainerStylesConfigMixIn;
import cardconfig.ContainerStyleMixIn;
import cardconfig.FontConfigMixIn;
import cardconfig.FontSizeConfigMixIn;
import cardconfig.FontTypesMixIn;
import cardconfig.FontWeightConfigMixIn;
import prinomex.mixin.ForegroundColorConfigMixIn;
import prinomex.mixin.HostConfigMixIn;
import prinomex.mixin.ImageSizesMixIn;
import prinomex.mixin.SeparatorConfigMixIn;
import prinomex.mixin.ShowCardConfigMixIn;
import prinomex.mixin.SpacingConfigMixIn;

import belvolia.ActionDataMixIn;
import belvolia.ActionSetModel;
import belvolia.ActionStyleMixIn;
import belvolia.ActionSubmitMixIn;
import belvolia.PrinoMexModel;
import belvolia.BackgroundImageModel;
import belvolia.BridgedCardModel;
import belvolia.BridgeGenericMixIn;
import belvolia.ChoiceItems;
import belvolia.ChoiceModel;
import belvolia.ColorMixIn;
import belvolia.ColumnModel;
import belvolia.ColumnSetModel;
import belvolia.ColumnWidthMixIn;
import belvolia.ContainerBackgroundMixIn;
import belvolia.ContainerElementModel;
import belvolia.DateInputModel;
import belvolia.ElementModel;
import belvolia.FillModeMixIn;
import belvolia.FontSizeMixIn;
import belvolia.FontWeightMixIn;
import belvolia.HorizontalAlignmentMixIn;
import belvolia.ImageHeightMixIn;
import belvolia.ImageModel;
import belvolia.ImageSizeMixIn;
import belvolia.InlineContainerModel;
import belvolia.InlineMixIn;
import belvolia.InputTextStyleMixIn;
import belvolia.OpenUrlActionModel;
import belvolia.SpacingMixIn;
import belvolia.SubmitActionModel;
import belvolia.TextBlockModel;
import belvolia.TextInputModel;
import belvolia.TimeInputModel;
import belvolia.ToggleInputModel;
import belvolia.TypedModel;
import belvolia.VerticalAlignmentMixIn;

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse;
import com.melnolor.adaptive_cardist.model.BasePrinoMex;
import com.melnolor.adaptive_cardist.model.BaseElement;
import com.melnolor.adaptive_cardist.model.NotSupportedElement;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.bridge.Bridge;
import com.melnolor.adaptive_cardist.model.card.PrinoMex;
import com.melnolor.adaptive_cardist.model.card.NotSupportedPrinoMex;
import com.melnolor.adaptive_cardist.model.config.ActionsConfig;
import com.melnolor.adaptive_cardist.model.config.ColorConfig;
import com.melnolor.adaptive_cardist.model.config.ContainerAlignment;
import com.melnolor.adaptive_cardist.model.config.ContainerColorConfig;
import com.melnolor.adaptive_cardist.model.config.ContainerOrientation;
import com.melnolor.adaptive_cardist.model.config.ContainerStylesConfig;
import com.melnolor.adaptive_cardist.model.config.FontConfig;
import com.melnolor.adaptive_cardist.model.config.FontSizeConfig;
import com.melnolor.adaptive_cardist.model.config.FontTypes;
import com.melnolor.adaptive_cardist.model.config.FontWeightConfig;
import com.melnolor.adaptive_cardist.model.config.ForegroundColorConfig;
import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.config.ImageSizes;
import com.melnolor.adaptive_cardist.model.config.SeparatorConfig;
import com.melnolor.adaptive_cardist.model.config.ShowCardConfig;
import com.melnolor.adaptive_cardist.model.config.SpacingConfig;
import com.melnolor.adaptive_cardist.model.container.ActionSet;
import com.melnolor.adaptive_cardist.model.container.Column;
import com.melnolor.adaptive_cardist.model.container.ColumnSet;
import com.melnolor.adaptive_cardist.model.container.Container;
import com.melnolor.adaptive_cardist.model.container.ContainerStyle;
import com.melnolor.adaptive_cardist.model.element.Image;
import com.melnolor.adaptive_cardist.model.element.Inline;
import com.melnolor.adaptive_cardist.model.element.RichTextBlock;
import com.melnolor.adaptive_cardist.model.element.TextBlock;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.type.BackgroundImage;
import com.melnolor.adaptive_cardist.model.type.Color;
import com.melnolor.adaptive_cardist.model.type.ColumnWidth;
import com.melnolor.adaptive_cardist.model.type.ContainerBackground;
import com.melnolor.adaptive_cardist.model.type.FillMode;
import com.melnolor.adaptive_cardist.model.type.FontSize;
import com.melnolor.adaptive_cardist.model.type.FontWeight;
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment;
import com.melnolor.adaptive_cardist.model.type.ImageHeight;
import com.melnolor.adaptive_cardist.model.type.Spacing;
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment;
import com.melnolor.adaptive_cardist.parser.mixin.ActionBaseMixIn;
import com.melnolor.adaptive_cardist.parser.mixin.BasePrinoMexMixIn;
import com.melnolor.adaptive_cardist.parser.mixin.BaseElementMixIn;
import com.melnolor.adaptive_cardist.parser.mixin.BridgeMixIn;
import com.melnolor.adaptive_cardist.parser.mixin.InputBaseMixIn;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.zallano.R;

import ga.xa_2;

import app.json.KotlinJsonConfigurer;

import l1.j0_2;

import app.l2_2;
import app.w0_2;
import app.x0_2;
import app.y0_2;

import u.i1_2;
import u.m1_2;
import u.q1_2;

import z0.b0_2;

public class CardHelpers implements w0_2 {

    public static s0_2 sharedState;

    /**
     * The single instance used when the class has to be passed as a w0_2, for example to reach
     * b().
     */
    public static final CardHelpers INSTANCE = new CardHelpers();

    // Packs the first float into the high 32 bits and the second into the low 32 bits.
    public static final long packFloatPair(float f, float f2) {
        // The mask keeps just the low 32 bits of the second float's bits; without it a negative
        // bit pattern would sign-extend and overwrite the high word. Example: 1.0f (0x3F800000)
        // and -1.0f (0xBF800000) give 0x3F800000BF800000.
        return (4294967295L & Float.floatToIntBits(f2)) | ((long) Float.floatToIntBits(f) << 32);
    }

    /**
     * Each call wraps a new android.graphics.Path, so callers never share a path object.
     */
    public static final b0_2 createPath() {
        return new z0.f_2(new Path());
    }

    /**
     * The body is identical to packFloatPair, so both methods return the same long for the same
     * arguments.
     */
    public static final long packFloatPairWithInt(float f, float f2) {
        return (4294967295L & Float.floatToIntBits(f2)) | ((long) Float.floatToIntBits(f) << 32);
    }

    /**
     * The bounds argument must really be a q1_2 or the cast throws ClassCastException. j is
     * reduced by that object's c field, then passed to i2_2.m along with 0 and the b field.
     */
    public static final long coerceOffsetInRange(m1_2 bounds, long j) {
        return i2_2.m(j - ((q1_2) bounds).c, 0L, ((q1_2) bounds).b);
    }

    /**
     * First checks the view's own view_tree_lifecycle_owner tag, then walks up the parents one at
     * a time. It returns the first non-null tag or null. A tag that is not a LifecycleOwner throws
     * ClassCastException at the cast.
     */
    public static LifecycleOwner findLifecycleOwner(View view) {
        LifecycleOwner lifecycleOwner;
        Object tag = view.getTag(R.id.view_tree_lifecycle_owner);
        if (tag == null) {
            ViewParent parent = view.getParent();
            while (true) {
                lifecycleOwner = (LifecycleOwner) tag;
                // The walk stops at the first tag found, or when the parent is not a View; a null
                // parent also fails the instanceof test, so a detached view ends the loop with
                // null.
                if (lifecycleOwner != null || !(parent instanceof View)) {
                    break;
                }
                View view2 = (View) parent;
                tag = view2.getTag(R.id.view_tree_lifecycle_owner);
                parent = view2.getParent();
            }
            return lifecycleOwner;
        }
        return (LifecycleOwner) tag;
    }

    /**
     * Each call builds a fresh mapper from the Kotlin module's jsonMapper with
     * KotlinJsonConfigurer. It then registers one mix-in per model class, so the annotations on
     * the mix-in class govern that class's JSON mapping. Jackson caches serializers once a mapper
     * is used, so new mix-ins belong in this list before the mapper is returned. Several
     * unsupported-type models share TypedModel as their mix-in.
     */
    public static final ObjectMapper createCardMapper() {
        ObjectMapper objectMapperJsonMapper = ExtensionsKt.jsonMapper(KotlinJsonConfigurer.INSTANCE);
        objectMapperJsonMapper.addMixIn(AdaptiveCardistResponse.class, BridgedCardModel.class);
        objectMapperJsonMapper.addMixIn(BasePrinoMex.class, BasePrinoMexMixIn.class);
        objectMapperJsonMapper.addMixIn(PrinoMex.class, PrinoMexModel.class);
        objectMapperJsonMapper.addMixIn(NotSupportedPrinoMex.class, TypedModel.class);
        objectMapperJsonMapper.addMixIn(BaseElement.class, BaseElementMixIn.class);
        objectMapperJsonMapper.addMixIn(NotSupportedElement.class, TypedModel.class);
        objectMapperJsonMapper.addMixIn(Action.Base.class, ActionBaseMixIn.class);
        objectMapperJsonMapper.addMixIn(Action.NotSupportedAction.class, TypedModel.class);
        objectMapperJsonMapper.addMixIn(Action.Submit.class, SubmitActionModel.class);
        objectMapperJsonMapper.addMixIn(Action.Submit.AssociateInputs.class, ActionSubmitMixIn.class);
        objectMapperJsonMapper.addMixIn(Action.OpenUrl.class, OpenUrlActionModel.class);
        objectMapperJsonMapper.addMixIn(Action.Style.class, ActionStyleMixIn.class);
        objectMapperJsonMapper.addMixIn(Action.Data.class, ActionDataMixIn.class);
        objectMapperJsonMapper.addMixIn(Input.Base.class, InputBaseMixIn.class);
        objectMapperJsonMapper.addMixIn(Input.Text.InputStyle.class, InputTextStyleMixIn.class);
        objectMapperJsonMapper.addMixIn(Input.Text.class, TextInputModel.class);
        objectMapperJsonMapper.addMixIn(Input.Time.class, TimeInputModel.class);
        objectMapperJsonMapper.addMixIn(Input.ChoiceSet.Choice.class, ChoiceModel.class);
        objectMapperJsonMapper.addMixIn(Input.ChoiceSet.class, ChoiceItems.class);
        objectMapperJsonMapper.addMixIn(Input.Date.class, DateInputModel.class);
        objectMapperJsonMapper.addMixIn(Input.NotSupportedInput.class, ElementModel.class);
        objectMapperJsonMapper.addMixIn(Input.Toggle.class, ToggleInputModel.class);
        objectMapperJsonMapper.addMixIn(ActionSet.class, ActionSetModel.class);
        objectMapperJsonMapper.addMixIn(Spacing.class, SpacingMixIn.class);
        objectMapperJsonMapper.addMixIn(HorizontalAlignment.class, HorizontalAlignmentMixIn.class);
        objectMapperJsonMapper.addMixIn(Column.class, ColumnModel.class);
        objectMapperJsonMapper.addMixIn(VerticalAlignment.class, VerticalAlignmentMixIn.class);
        objectMapperJsonMapper.addMixIn(ColumnWidth.class, ColumnWidthMixIn.class);
        objectMapperJsonMapper.addMixIn(ColumnSet.class, ColumnSetModel.class);
        objectMapperJsonMapper.addMixIn(TextBlock.class, TextBlockModel.class);
        objectMapperJsonMapper.addMixIn(Inline.class, InlineMixIn.class);
        objectMapperJsonMapper.addMixIn(RichTextBlock.class, InlineContainerModel.class);
        objectMapperJsonMapper.addMixIn(FontSize.class, FontSizeMixIn.class);
        objectMapperJsonMapper.addMixIn(FontWeight.class, FontWeightMixIn.class);
        objectMapperJsonMapper.addMixIn(Color.class, ColorMixIn.class);
        objectMapperJsonMapper.addMixIn(Container.class, ContainerElementModel.class);
        objectMapperJsonMapper.addMixIn(ContainerBackground.class, ContainerBackgroundMixIn.class);
        objectMapperJsonMapper.addMixIn(BackgroundImage.class, BackgroundImageModel.class);
        objectMapperJsonMapper.addMixIn(Image.ImageSize.class, ImageSizeMixIn.class);
        objectMapperJsonMapper.addMixIn(Image.class, ImageModel.class);
        objectMapperJsonMapper.addMixIn(ImageHeight.class, ImageHeightMixIn.class);
        objectMapperJsonMapper.addMixIn(FillMode.class, FillModeMixIn.class);
        objectMapperJsonMapper.addMixIn(Bridge.Base.class, BridgeMixIn.class);
        objectMapperJsonMapper.addMixIn(Bridge.Generic.class, BridgeGenericMixIn.class);
        objectMapperJsonMapper.addMixIn(HostConfig.class, HostConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(ColorConfig.class, ColorConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(ForegroundColorConfig.class, ForegroundColorConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(ContainerColorConfig.class, ContainerColorConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(ContainerStylesConfig.class, ContainerStylesConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(ContainerStyle.class, ContainerStyleMixIn.class);
        objectMapperJsonMapper.addMixIn(ShowCardConfig.class, ShowCardConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(ContainerOrientation.class, ContainerOrientationMixIn.class);
        objectMapperJsonMapper.addMixIn(ContainerAlignment.class, ContainerAlignmentMixIn.class);
        objectMapperJsonMapper.addMixIn(ActionsConfig.class, ActionsConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(SeparatorConfig.class, SeparatorConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(SpacingConfig.class, SpacingConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(ImageSizes.class, ImageSizesMixIn.class);
        objectMapperJsonMapper.addMixIn(FontTypes.class, FontTypesMixIn.class);
        objectMapperJsonMapper.addMixIn(FontConfig.class, FontConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(FontSizeConfig.class, FontSizeConfigMixIn.class);
        objectMapperJsonMapper.addMixIn(FontWeightConfig.class, FontWeightConfigMixIn.class);
        // With this feature off, JSON fields that match no property are skipped instead of failing
        // the whole parse.
        objectMapperJsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapperJsonMapper;
    }

    /**
     * Labels come only from the five listed input types. Any other subtype, or a null label, is
     * treated as "" before being passed to kotlin.jvm.internal.Intrinsics.stringPlus with the required marker.
     */
    public static final String getInputLabel(Input.Base base) {
        String label = base instanceof Input.Text ? ((Input.Text) base).getLabel() : base instanceof Input.Date ? ((Input.Date) base).getLabel() : base instanceof Input.Time ? ((Input.Time) base).getLabel() : base instanceof Input.ChoiceSet ? ((Input.ChoiceSet) base).getLabel() : base instanceof Input.Toggle ? ((Input.Toggle) base).getLabel() : null;
        if (label == null) {
            label = "";
        }
        // Example: a Text input labelled "Name" with isRequired TRUE gives "Name*"; a Toggle with
        // a null label that is not required gives "".
        return kotlin.jvm.internal.Intrinsics.stringPlus(label, getRequiredMarker(base));
    }

    /**
     * Gives "*" only when the matching subtype's isRequired equals Boolean.TRUE. A null or FALSE
     * value gives "", as does any subtype outside the five checked. areEqual compares the boxed
     * values, so a null Boolean never throws on unboxing.
     */
    public static final String getRequiredMarker(Input.Base base) {
        Boolean bool = Boolean.TRUE;
        return (base instanceof Input.Text ? kotlin.jvm.internal.Intrinsics.areEqual(((Input.Text) base).isRequired(), bool) : base instanceof Input.Date ? kotlin.jvm.internal.Intrinsics.areEqual(((Input.Date) base).isRequired(), bool) : base instanceof Input.Time ? kotlin.jvm.internal.Intrinsics.areEqual(((Input.Time) base).isRequired(), bool) : base instanceof Input.ChoiceSet ? kotlin.jvm.internal.Intrinsics.areEqual(((Input.ChoiceSet) base).isRequired(), bool) : base instanceof Input.Toggle && kotlin.jvm.internal.Intrinsics.areEqual(((Input.Toggle) base).isRequired(), bool)) ? "*" : "";
    }

    // The time is given in milliseconds and passed on in nanoseconds.
    public static final u.l_2 scheduleAnimation(i1_2 animatable, long j, u.l_2 interpolator, u.l_2 interpolator2, u.l_2 interpolator3) {
        // The animatable must be a q1_2 or the cast throws. Values of j above about 9.2e12
        // overflow the long when multiplied.
        return ((q1_2) animatable).c(j * 1000000L, interpolator, interpolator2, interpolator3);
    }

    /**
     * Compares raw packed bits, so only a value exactly equal to Offset.e gives false.
     */
    public static final boolean isSpecified(long j) {
        return j != androidx.compose.ui.geometry.Offset.e;
    }

    /**
     * str must be as long as str2 or exactly one character longer, otherwise
     * IllegalArgumentException. Characters alternate starting with str, so "ace" and "bd" give
     * "abcde", while "ab" and "abc" throw. A null argument throws NullPointerException at
     * length().
     */
    public static String interleaveStrings(String str, String str2) {
        int length = str.length();
        int length2 = str2.length();
        int i = length - length2;
        if (i < 0 || i > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(str2.length() + str.length());
        for (int i2 = 0; i2 < str.length(); i2++) {
            sb.append(str.charAt(i2));
            if (str2.length() > i2) {
                sb.append(str2.charAt(i2));
            }
        }
        return sb.toString();
    }

    /**
     * Size.e(j) is multiplied by the float in the high 32 bits of j2, and Size.c(j) by the float
     * in the low 32 bits. A j2 equal to j0_2.a throws. Example: values 100 and 50 with factors 2.0
     * and 0.5 pass 200 and 25 to b4.g_2.d.
     */
    public static final long scaleSize(long j, long j2) {
        float width = androidx.compose.ui.geometry.Size.e(j);
        long unspecified = j0_2.a;
        if (j2 == unspecified) {
            throw new IllegalStateException("ScaleFactor is unspecified");
        }
        float scaledWidth = width * Float.intBitsToFloat((int) (j2 >> 32));
        float height = androidx.compose.ui.geometry.Size.c(j);
        if (j2 == unspecified) {
            throw new IllegalStateException("ScaleFactor is unspecified");
        }
        return b4.g_2.d(scaledWidth, height * Float.intBitsToFloat((int) (j2 & 4294967295L)));
    }

    /**
     * Mask bits 2, 4 and 8 reset the destination offset to 0, the start index to 0 and the end
     * index to str.length(). Characters from start (inclusive) to end (exclusive) land at offset
     * onward. Example: ("hello", arr, 5, 1, 3, 0) writes 'e' and 'l' into arr[5] and arr[6].
     * Indexes outside either array throw.
     */
    public static void copyChars(String str, char[] cArr, int i, int i2, int i3, int i4) {
        if ((i4 & 2) != 0) {
            i = 0;
        }
        if ((i4 & 4) != 0) {
            i2 = 0;
        }
        if ((i4 & 8) != 0) {
            i3 = str.length();
        }
        for (int i5 = i2; i5 < i3; i5++) {
            cArr[(i + i5) - i2] = str.charAt(i5);
        }
    }

    /**
     * The two ints read from the packed IntSize are widened to float before going to b4.g_2.d.
     */
    public static final long toDpSize(long j) {
        return b4.g_2.d(androidx.compose.ui.unit.IntSize.c(j), androidx.compose.ui.unit.IntSize.b(j));
    }

    /**
     * Linear search of strArr for str; the first match wins when keys repeat, and a null str
     * matches a null entry. Only indexes below the shorter array's length are checked. Example:
     * "b" with {"a","b"} and {"1","2"} gives "2". A null result means either no match or a mapped
     * null.
     */
    public static String findMappedValue(String str, String[] strArr, String[] strArr2) {
        int iMin = Math.min(strArr.length, strArr2.length);
        for (int i = 0; i < iMin; i++) {
            if ((str == null && strArr[i] == null) || (str != null && str.equals(strArr[i]))) {
                return strArr2[i];
            }
        }
        return null;
    }

    /**
     * The package searched is str2, or l2_2.a(context) when str2 is null or empty. getIdentifier
     * returns 0 when no such string resource exists, which yields null. A NotFoundException during
     * getString is swallowed and also yields null.
     */
    public static String resolveGoogleAppId(Context context, String str, String str2) {
        if (context == null) {
            throw new NullPointerException("null reference");
        }
        Resources resources = context.getResources();
        String string = null;
        String str3 = TextUtils.isEmpty(str2) ? l2_2.a(context) : str2;
        int identifier = resources.getIdentifier("google_app_id", "string", str3);
        if (identifier == 0) {
            return null;
        }
        try {
            string = resources.getString(identifier);
        } catch (Resources.NotFoundException unused) {
        }
        return string;
    }

    /**
     * Reading y0_2.c first causes that class to be initialized before xa_2.b.b().c() is called and
     * its result returned.
     */
    @Override
    public Object b() {
        x0_2 config = y0_2.c;
        return xa_2.b.b().c();
    }

    /**
     * i fills the high 32 bits and i2 the low 32; the mask stops a negative i2 from
     * sign-extending. Example: (1, -1) gives 0x00000001FFFFFFFF.
     */
    public static final long packInts(int i, int i2) {
        return (i2 & 4294967295L) | ((long) i << 32);
    }

    /**
     * f2 is the lower bound and f3 the upper; example (5, 0, 3) gives 3. A NaN f fails both tests
     * and comes back unchanged. If f2 > f3, the result is always one of the two bounds.
     */
    public static float clampFloat(float f, float f2, float f3) {
        return f < f2 ? f2 : f > f3 ? f3 : f;
    }

    /**
     * Same ordering as clampFloat: (-4, 0, 10) gives 0 and (7, 0, 10) gives 7.
     */
    public static int clampInt(int i, int i2, int i3) {
        return i < i2 ? i2 : i > i3 ? i3 : i;
    }
}

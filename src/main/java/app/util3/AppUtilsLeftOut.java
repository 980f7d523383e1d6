/*
 * Static helpers over Compose UI types: reading a string resource through the composer, adapting
 * and connecting color spaces, giving a text unit type code, looking up a layout node's owner and
 * building graphicsLayer modifiers, plus getValue reading a flag. The $default methods take a
 * trailing int mask. Each set bit in it replaces one argument with a fixed default before the same
 * logic runs, so callers pass only the values they set.
 */
package app.util3;

import app.model.Address;
import app.model.NotificationSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.platform.InspectableValueKt;
import androidx.compose.ui.platform.z_2;
import androidx.fragment.app.Fragment;

import app.util2.TwistUrls;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.zallano.Twist;

import app.flags.FlagHolder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import app.AppLog;
import app.ContextHolder;
import app.events.Event;
import app.events.EventHandler;
import app.internal.ConstructorMarker;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import n1.h0_2;

/**
 * Members of AppUtils that nothing in the program calls and that stand on other libraries' internals under
 * scrambled names. This class stays out of the build (README, "Not in the build yet").
 */
public class AppUtilsLeftOut extends AppUtils implements ContextHolder {

    /**
     * The flag's long is narrowed to int, which keeps only its low 32 bits, so a value beyond the
     * int range wraps.
     */
    @Override
    public Object getValue() {
        return (int) FlagHolder.INSTANCE.get().getLong();
    }

    /**
     * The string comes from the resources of the second composer lookup; a null resources object
     * or a null string throws NullPointerException.
     */
    public static final String stringResource(int i, androidx.compose.runtime.Composer composer) {
        composer.t(z_2.a_5);
        Resources resources = composer.t(z_2.b_4).getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "LocalContext.current.resources");
        String string = resources.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(id)");
        return string;
    }

    public static final ColorFilter getColorFilter(z0.r_2 colorFilter) {
        return colorFilter.a;
    }

    /**
     * The type read from j is matched against two constants in turn, giving 0 for the first, 1 for
     * the second and 2 for any other.
     */
    public static final int textUnitType(long j) {
        long type = f2.k_2.b(j);
        return f2.l_2.a(type, 4294967296L) ? 0 : f2.l_2.a(type, 8589934592L) ? 1 : 2;
    }

    public static a1.c_2 adaptColor(a1.c_2 colorSpace, a1.l_2 whitePoint, a1.a_2 adaptation, int i) {
        a1.a_2 resolvedAdaptation;
        // The default adaptation is taken from the mask; otherwise the passed adaptation is used
        if ((i & 2) != 0) {
            resolvedAdaptation = a1.a_2.b;
        } else {
            resolvedAdaptation = adaptation;
        }
        Intrinsics.checkNotNullParameter(resolvedAdaptation, "adaptation");
        // Only an input that passes this check can be adapted; anything else is returned as it is.
        if (!a1.b_2.a(colorSpace.b, a1.b_2.b)) {
            return colorSpace;
        }
        a1.j_2 rgb = (a1.j_2) colorSpace;
        // When the input already has the target white point, within isSameWhitePoint's tolerance,
        // the input itself is returned rather than a copy.
        if (isSameWhitePoint(rgb.d, whitePoint)) {
            return colorSpace;
        }
        // The new transform is the matrix chromaticAdaptationMatrix builds from
        // resolvedAdaptation.a and the old and new white point values, multiplied by rgb.i; every
        // other field is copied over unchanged.
        float[] xyz = whitePoint.a();
        float[] transform = multiplyMatrices(chromaticAdaptationMatrix(resolvedAdaptation.a, rgb.d.a(), xyz), rgb.i);
        return new a1.j_2(rgb.a, rgb.h, whitePoint, transform, rgb.k, rgb.m, rgb.e, rgb.f_4, rgb.g_4, -1);
    }

    /**
     * Identical references match at once. Otherwise both a and b must differ by less than 0.001,
     * so 0.5000 against 0.5008 matches but 0.500 against 0.502 does not.
     */
    public static final boolean isSameWhitePoint(a1.l_2 first, a1.l_2 second) {
        Intrinsics.checkNotNullParameter(first, "a");
        Intrinsics.checkNotNullParameter(second, "b");
        if (first == second) {
            return true;
        }
        return Math.abs(first.a - second.a) < 0.001f && Math.abs(first.b - second.b) < 0.001f;
    }

    /**
     * Mask bit 1 sets destination to a1.d_2.d and bit 2 sets intent to 0. The same object on both
     * sides yields a1.e_2, and two objects that both pass the a1.b_2 check yield the a1.f_2.a_2
     * form.
     */
    public static a1.f_2 connect$default(a1.c_2 source, a1.c_2 destination, int intent, int mask) {
        if ((mask & 1) != 0) {
            destination = a1.d_2.d;
        }
        if ((mask & 2) != 0) {
            intent = 0;
        }
        Intrinsics.checkNotNullParameter(source, "$this$connect");
        Intrinsics.checkNotNullParameter(destination, "destination");
        if (source == destination) {
            return new a1.e_2(source, 1);
        }
        long rgbModel = a1.b_2.b;
        return (a1.b_2.a(source.b, rgbModel) && a1.b_2.a(destination.b, rgbModel)) ? new a1.f_2.a_2((a1.j_2) source, (a1.j_2) destination, intent, null) : new a1.f_2(source, destination, intent, null);
    }

    /**
     * The block becomes a z0.j_2 element, chained after the existing modifier by then.
     */
    public static final Modifier graphicsLayerWithBlock(Modifier modifier, Function1 block) {
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        return modifier.then(new z0.j_2(block, InspectableValueKt.getNoInspectorInfo));
    }

    /**
     * Returns layoutNode.B, throwing IllegalStateException while it is null.
     */
    public static final h0_2 requireOwner(n1.j_2 layoutNode) {
        Intrinsics.checkNotNullParameter(layoutNode, "<this>");
        h0_2 owner = layoutNode.B;
        if (owner != null) {
            return owner;
        }
        throw new IllegalStateException("LayoutNode should be attached to an owner".toString());
    }

    /**
     * All thirteen values go to z0.m0_2 in the order given; only the modifier and the shape are
     * checked for null.
     */
    public static final Modifier graphicsLayer(Modifier modifier, float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10, long j, Shape shape, boolean z) {
        Intrinsics.checkNotNullParameter(modifier, "$this$graphicsLayer");
        Intrinsics.checkNotNullParameter(shape, "shape");
        return modifier.then(new z0.m0_2(f, f2, f3, f4, f5, f6, f7, f8, f9, f10, j, shape, z, InspectableValueKt.getNoInspectorInfo, null));
    }

    /**
     * Bits 1, 2 and 4 default to 1.0f, bits 8 through 256 to 0.0f and bit 512 to 8.0f. For
     * example, i = 513 makes f 1.0f and f10 8.0f while the other floats pass through unchanged.
     */
    public static Modifier graphicsLayer$default(Modifier modifier, float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10, long j, Shape shape, boolean z, int i) {
        float f11 = (i & 1) != 0 ? 1.0f : f;
        float f12 = (i & 2) != 0 ? 1.0f : f2;
        float f13 = (i & 4) != 0 ? 1.0f : f3;
        float f14 = (i & 8) != 0 ? 0.0f : f4;
        float f15 = (i & 16) != 0 ? 0.0f : f5;
        float f16 = (i & 32) != 0 ? 0.0f : f6;
        float f17 = (i & 64) != 0 ? 0.0f : f7;
        float f18 = (i & 128) != 0 ? 0.0f : f8;
        float f19 = (i & 256) != 0 ? 0.0f : f9;
        float f20 = (i & 512) != 0 ? 8.0f : f10;
        // Bits 1024, 2048 and 4096 default j to the centered transform origin, shape to the
        // rectangle shape and z to false.
        if ((i & 1024) != 0) {
            j = androidx.compose.ui.graphics.TransformOrigin.getCenter;
        }
        if ((i & 2048) != 0) {
            shape = androidx.compose.ui.graphics.RectangleShapeKt.getRectangleShape;
        }
        if ((i & 4096) != 0) {
            z = false;
        }
        return graphicsLayer(modifier, f11, f12, f13, f14, f15, f16, f17, f18, f19, f20, j, shape, z);
    }
}

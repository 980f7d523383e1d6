/*
 * Provides static helpers beside AppUtils in several separate groups. Compose modifiers and a
 * Glide image composable first resolve a default-argument bit mask and then build their node or
 * request. Kotlin-reflect helpers record lookups and escape names, and a parser builds a container
 * resource from JSON bytes. Script values have their own rules: the equality, relational and
 * truthiness checks reject illegal types through isIllegalType, then coerce through typeOf,
 * numberEquivalent and stringEquivalent, and the last two call each other for one-element arrays.
 * The remaining helpers cover HostConfig colours and fonts, dispatcher caching inside the database
 * object's own map, and sync scheduling for a workspace's channels and conversations.
 */
package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.melnolor.adaptive_cardist.model.config.HostConfig;
import com.melnolor.adaptive_cardist.model.type.Color;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.gtm.zzpf;
import com.zallano.R;

import app.base.BaseModel;
import app.base.BaseUser;
import app.database.CursorReader;
import app.database.QueryHelper;
import app.model.Attachment;
import app.model.AttachmentTarget;
import app.model.Channel;
import app.model.Conversation;
import app.model.User2;
import app.request.DependencyProvider;
import app.shortcuts.ShortcutAvatars;
import app.sync.MessagesGetNewTask;
import app.sync.SyncService;
import app.util.JsonMapper;
import app.util.JsonStrings;

import app.files.e8_2;
import app.files.f8_2;
import app.files.g8_2;
import app.files.h8_2;
import app.files.i8;
import app.files.l8_2;
import app.files.m7_2;
import app.files.m8_2;
import app.files.n8_2;
import app.files.o7_2;
import app.files.p7_2;
import app.files.p8_2;
import app.files.w4_2;
import app.files.w7_2;
import app.files.x4_2;
import app.files.x7_2;

import ga.b5_2;
import ga.jb_2;
import ga.kb_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members of AppUtils that nothing in the program calls and that stand on other libraries'
 * internals under scrambled names (Compose, kotlin-reflect, the tag manager's container parser
 * and script values, Room's dispatchers), with the helpers whose only callers are out of the
 * build too (adaptive-card colours and fonts, the attachment JSON and the sync helpers).
 * This class stays out of the build (README, "Not in the build yet").
 */
public class AppUtilsLeftOut extends AppUtils {

    /**
     * Each set bit of defaults swaps in a default before the checks run: 2 forces useIntrinsicSize
     * true, 4 uses Alignment.a_3.f, 8 uses l1.d_2.a_2.e, 16 sets alpha to 1 and 32 drops the
     * filter. The painter is never defaulted. The resolved values and the no-inspector info go
     * into one w0.k_2, which is handed to modifier.e0 to form the returned Modifier.
     */
    public static androidx.compose.ui.Modifier paint(androidx.compose.ui.Modifier modifier, c1.d_2 painter, boolean useIntrinsicSize, androidx.compose.ui.Alignment alignment, l1.d_2 contentScale, float alpha, z0.r_2 filter, int defaults) {
        boolean useIntrinsicSize2 = (defaults & 2) != 0 ? true : useIntrinsicSize;
        androidx.compose.ui.Alignment alignment2 = (defaults & 4) != 0 ? androidx.compose.ui.Alignment.a_3.f : alignment;
        l1.d_2 contentScale2 = (defaults & 8) != 0 ? l1.d_2.a_2.e : contentScale;
        float alpha2 = (defaults & 16) != 0 ? 1.0f : alpha;
        z0.r_2 filter2 = (defaults & 32) != 0 ? null : filter;
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Intrinsics.checkNotNullParameter(alignment2, "alignment");
        Intrinsics.checkNotNullParameter(contentScale2, "contentScale");
        kotlin.jvm.functions.Function1<androidx.compose.ui.platform.InspectorInfo, kotlin.Unit> inspectorInfo = androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo;
        return modifier.e0(new w0.k_2(painter, useIntrinsicSize2, alignment2, contentScale2, alpha2, filter2, inspectorInfo));
    }

    /**
     * Reports a lookup of name inside the classifier scopeOwner to tracker, using scopeOwner's
     * fully qualified name as the scope and CLASSIFIER as the kind. Nothing is recorded when
     * tracker is the hl.c_2.a_2.a instance or when from yields no location.
     */
    public static final void recordClassifierLookup(hl.c_2 tracker, hl.b_2 from, al.e_2 scopeOwner, kotlin.reflect.jvm.internal.impl.name.Name name) {
        Intrinsics.checkNotNullParameter(tracker, "<this>");
        Intrinsics.checkNotNullParameter(scopeOwner, "scopeOwner");
        if (tracker == hl.c_2.a_2.a) {
            return;
        }
        hl.a_2 location = from.a();
        if (location == null) {
            return;
        }
        // The location's own position is passed only when tracker.a() returns true; otherwise the
        // constant hl.e_2.c goes in its place, so such a tracker receives the same position for
        // every lookup.
        hl.e_2 position = tracker.a() ? location.a() : hl.e_2.c;
        String filePath = location.b();
        String scopeFqName = bm.g_2.g(scopeOwner).b();
        Intrinsics.checkNotNullExpressionValue(scopeFqName, "getFqName(scopeOwner).asString()");
        hl.f_2 scopeKind = hl.f_2.CLASSIFIER;
        String nameString = name.h();
        Intrinsics.checkNotNullExpressionValue(nameString, "name.asString()");
        tracker.b(filePath, position, scopeFqName, scopeKind, nameString);
    }

    /**
     * Makes the same report as recordClassifierLookup with the kind PACKAGE. Here the package name
     * and the name string are read and null-checked before the early returns, so scopeOwner.d()
     * and name.h() run even when nothing is recorded, and a null from either throws first.
     */
    public static final void recordPackageLookup(hl.c_2 tracker, hl.b_2 from, al.a0_2 scopeOwner, kotlin.reflect.jvm.internal.impl.name.Name name) {
        Intrinsics.checkNotNullParameter(tracker, "<this>");
        Intrinsics.checkNotNullParameter(scopeOwner, "scopeOwner");
        String scopeFqName = scopeOwner.d().b();
        Intrinsics.checkNotNullExpressionValue(scopeFqName, "scopeOwner.fqName.asString()");
        String nameString = name.h();
        Intrinsics.checkNotNullExpressionValue(nameString, "name.asString()");
        if (tracker == hl.c_2.a_2.a) {
            return;
        }
        hl.a_2 location = from.a();
        if (location == null) {
            return;
        }
        tracker.b(location.b(), tracker.a() ? location.a() : hl.e_2.c, scopeFqName, hl.f_2.PACKAGE, nameString);
    }

    /**
     * Returns the name's text, wrapped in backticks when it needs quoting. When name.b is set, the
     * text is returned as is. Otherwise it is quoted if it is in the set am.m_2.a or holds any
     * character other than a letter, a digit or an underscore. Example: "foo_1" comes back
     * unchanged, while "my-name" stops the scan at '-' and becomes "`my-name`".
     */
    public static final String escapeName(kotlin.reflect.jvm.internal.impl.name.Name name) {
        Intrinsics.checkNotNullParameter(name, "<this>");
        boolean needsQuotes = false;
        // needsQuotes stays false on this path, so a set flag skips both the set lookup and the
        // character scan.
        if (!name.b) {
            String text = name.h();
            Intrinsics.checkNotNullExpressionValue(text, "asString()");
            // The cast requires am.m_2.a to be a HashSet at run time; any other type throws
            // ClassCastException here.
            if (!((HashSet) am.m_2.a).contains(text)) {
                int index = 0;
                while (true) {
                    if (index >= text.length()) {
                        break;
                    }
                    char charAt = text.charAt(index);
                    // The first character that fails the test ends the scan.
                    // Character.isLetterOrDigit also accepts non-ASCII letters and digits, so
                    // "café" needs no quotes.
                    if (!Character.isLetterOrDigit(charAt) && charAt != '_') {
                        needsQuotes = true;
                        break;
                    }
                    index++;
                }
            } else {
                needsQuotes = true;
            }
        }
        if (needsQuotes) {
            String quoted = name.h();
            Intrinsics.checkNotNullExpressionValue(quoted, "asString()");
            return Intrinsics.stringPlus(String.valueOf('`') + quoted, "`");
        }
        String plain = name.h();
        Intrinsics.checkNotNullExpressionValue(plain, "asString()");
        return plain;
    }

    /**
     * Joins the escaped segments with dots. For example, ["app", "my-pkg", "Foo"] gives
     * "app.`my-pkg`.Foo", and an empty list gives "".
     */
    public static final String joinPathSegments(List<kotlin.reflect.jvm.internal.impl.name.Name> pathSegments) {
        Intrinsics.checkNotNullParameter(pathSegments, "pathSegments");
        StringBuilder builder = new StringBuilder();
        Iterator<kotlin.reflect.jvm.internal.impl.name.Name> iterator = pathSegments.iterator();
        while (iterator.hasNext()) {
            kotlin.reflect.jvm.internal.impl.name.Name segment = iterator.next();
            // The dot goes in only when something has already been written, which keeps a leading
            // dot off the result.
            if (builder.length() > 0) {
                builder.append(".");
            }
            builder.append(escapeName(segment));
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }

    /**
     * Resolves the default mask the same way paint does. Bit 8 enables the swipe, 16 clears
     * reverseDirection, 32 drops the interaction source, 64 uses e0.t3_2.a for thresholds, 128
     * derives the resistance, and 256 takes the velocity threshold from SwipeableDefaults.c. All
     * resolved values go into one e0.w3_2, which composed attaches to modifier. anchors and
     * orientation are passed on without defaults or null checks.
     */
    public static androidx.compose.ui.Modifier swipeable(androidx.compose.ui.Modifier modifier, e0.y3_2 state, Map anchors, w.k0_2 orientation, boolean enabled, boolean reverseDirection, x.l_2 interactionSource, kotlin.jvm.functions.Function2 thresholds, e0.a2_2 resistance, float velocityThreshold, int defaults) {
        boolean enabled2 = (defaults & 8) != 0 ? true : enabled;
        boolean reverseDirection2 = (defaults & 16) != 0 ? false : reverseDirection;
        e0.a2_2 resistance2 = (defaults & 128) != 0 ? null : resistance;
        x.l_2 interactionSource2 = (defaults & 32) != 0 ? null : interactionSource;
        kotlin.jvm.functions.Function2 thresholds2 = (defaults & 64) != 0 ? e0.t3_2.a : thresholds;
        // The resistance was set to null above. It is rebuilt only when the anchors map has more
        // than one key: the difference between the floats that CollectionsKt.J0 and
        // CollectionsKt.K0 return for the key set becomes its first argument, with 10f for both
        // others. Zero or one anchor leaves it null.
        if ((defaults & 128) != 0) {
            androidx.compose.material.SwipeableDefaults swipeableDefaults = androidx.compose.material.SwipeableDefaults.INSTANCE;
            Set anchorKeys = anchors.keySet();
            Intrinsics.checkNotNullParameter(anchorKeys, "anchors");
            if (anchorKeys.size() > 1) {
                Float first = kotlin.collections.CollectionsKt.J0(anchorKeys);
                Intrinsics.checkNotNull(first);
                float firstValue = first;
                Float second = kotlin.collections.CollectionsKt.K0(anchorKeys);
                Intrinsics.checkNotNull(second);
                float basis = firstValue - second;
                resistance2 = new e0.a2_2(basis, 10.0f, 10.0f);
            }
        }
        if ((defaults & 256) != 0) {
            androidx.compose.material.SwipeableDefaults swipeableDefaults = androidx.compose.material.SwipeableDefaults.INSTANCE;
            velocityThreshold = androidx.compose.material.SwipeableDefaults.c;
        }
        Intrinsics.checkNotNullParameter(modifier, "$this$swipeable");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(thresholds2, "thresholds");
        kotlin.jvm.functions.Function1<androidx.compose.ui.platform.InspectorInfo, kotlin.Unit> inspectorInfo = androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo;
        return androidx.compose.ui.ComposedModifierKt.composed(modifier, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo, new e0.w3_2(anchors, state, orientation, enabled2, interactionSource2, reverseDirection2, resistance2, thresholds2, velocityThreshold));
    }

    public static final pm.f1_2 wrapWithOrigin(pm.f1_2 type, kotlin.reflect.jvm.internal.impl.types.KotlinType origin) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        if (origin == null) {
            return type;
        }
        // Only kotlin.reflect.jvm.internal.impl.types.SimpleType and kotlin.reflect.jvm.internal.impl.types.FlexibleType can be wrapped, and any other type throws
        // NoWhenBranchMatchedException. A null origin returns type unchanged.
        if (type instanceof kotlin.reflect.jvm.internal.impl.types.SimpleType) {
            return new pm.k0_2((kotlin.reflect.jvm.internal.impl.types.SimpleType) type, origin);
        }
        if (type instanceof kotlin.reflect.jvm.internal.impl.types.FlexibleType) {
            return new pm.x_2((kotlin.reflect.jvm.internal.impl.types.FlexibleType) type, origin);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Parses a container resource from raw JSON bytes. A null or empty array fails at once.
     * Otherwise the bytes are decoded with the platform default charset, the object under
     * "resource" is read, and its macros, tags, predicates and rules are built into a w7_2
     * together with its "version" string. The same bytes then go to the parser in e0.c4_2.b, and
     * only that result's d field is kept next to the resource in the returned p7_2.
     */
    public p7_2 a(byte[] data) throws zzpf {
        if (data == null) {
            throw new zzpf("Cannot parse a null byte[]");
        }
        if (data.length == 0) {
            throw new zzpf("Cannot parse a 0 length byte[]");
        }
        w7_2 resource;
        try {
            String json = new String(data);
            // A missing "resource" key makes get throw JSONException, which ends up as the
            // corrupted-data message. A key holding a non-object value raises "Resource map not
            // found", which the second catch replaces with the invalid-data message.
            Object resourceObject = new JSONObject(json).get("resource");
            if (!(resourceObject instanceof JSONObject)) {
                throw new zzpf("Resource map not found");
            }
            JSONObject resourceMap = (JSONObject) resourceObject;
            ArrayList rules = new ArrayList<>();
            HashMap macros = new HashMap<>();
            // optString does not throw when "version" is absent. The four arrays read below use
            // getJSONArray, so a missing macros, tags, predicates or rules array is reported as
            // corrupted data.
            String version = resourceMap.optString("version");
            JSONArray macroArray = resourceMap.getJSONArray("macros");
            // Macro instance names are collected in array order before anything else is parsed,
            // since each b5_2.I call below receives this list along with its own array.
            ArrayList macroNames = new ArrayList<>();
            for (int index = 0; index < macroArray.length(); index++) {
                macroNames.add(macroArray.getJSONObject(index).getString("instance_name"));
            }
            List tags = b5_2.I(resourceMap.getJSONArray("tags"), macroNames);
            List predicates = b5_2.I(resourceMap.getJSONArray("predicates"), macroNames);
            for (x7_2 macro : (ArrayList<x7_2>) b5_2.I(resourceMap.getJSONArray("macros"), macroNames)) {
                // Macros are keyed by their own instance_name, so when two macros share a name
                // only the later one stays in the map.
                macros.put(macro.a.get("instance_name").toString(), macro);
            }
            JSONArray ruleArray = resourceMap.getJSONArray("rules");
            for (int index = 0; index < ruleArray.length(); index++) {
                // Each rule entry must itself be a JSON array. It is built against the parsed tags
                // and predicates lists, not against the macro map.
                rules.add(b5_2.F(ruleArray.getJSONArray(index), tags, predicates));
            }
            resource = new w7_2(rules, macros, version);
            ca.f_2.a(2);
        } catch (JSONException e) {
            throw new zzpf("The resource data is corrupted. The container cannot be extracted from the JSON data");
        } catch (zzpf e) {
            throw new zzpf("The resource data is invalid. The container cannot be extracted from the JSON data");
        }
        // This second parse runs only after the JSON above succeeded, so bytes that failed there
        // never reach it.
        p7_2 parsed = ((m7_2) e0.c4_2.b).a(data);
        return new p7_2(Status.A, 0, new o7_2(null, null, resource, 0L), parsed.d);
    }

    public Object b() {
        la.x0_2 flags = la.y0_2.c;
        return ((kb_2) jb_2.b.a.b()).b();
    }

    /**
     * Truncates toward zero after converting with numberEquivalent. NaN becomes 0, zero and the
     * infinities come back unchanged, and any other value keeps its sign with the fraction
     * dropped. Example: -2.7 gives signum -1 times floor(2.7) = 2, so -2.0; 3.9 gives 3.0.
     */
    public static double toInteger(e8_2 value) {
        double number = numberEquivalent(value);
        if (Double.isNaN(number)) {
            return 0.0d;
        }
        return (number == 0.0d || number == 0.0d || Double.isInfinite(number)) ? number : Math.signum(number) * Math.floor(Math.abs(number));
    }

    /**
     * Converts a value to a double according to its typeOf kind. Undefined gives NaN, Null gives
     * 0, Boolean gives 1 or 0, and Number gives its own value. A String gives its parsed value,
     * with an empty string counting as 0 and unparsable text as NaN. Example: "12.5" gives 12.5,
     * and "abc" gives NaN.
     */
    public static double numberEquivalent(e8_2 value) {
        p9.n_2.a(value != null);
        if (value == i8.h) {
            return Double.NaN;
        }
        if (value == i8.g) {
            return 0.0d;
        }
        if (value instanceof f8_2) {
            return ((f8_2) value).b.booleanValue() ? 1.0d : 0.0d;
        } else if (value instanceof g8_2) {
            return ((g8_2) value).b.doubleValue();
        } else {
            // An empty array counts as 0, and a one-element array as the number of that element's
            // string form. So ["7"] gives 7, and [true] gives NaN because "true" does not parse.
            // Arrays of two or more elements fall through to the illegal-type check and then to
            // NaN.
            if (value instanceof l8_2) {
                l8_2 array = (l8_2) value;
                if (array.b.isEmpty()) {
                    return 0.0d;
                }
                if (array.b.size() == 1) {
                    return numberEquivalent(new p8_2(stringEquivalent(array.i(0))));
                }
            } else if (value instanceof p8_2) {
                p8_2 string = (p8_2) value;
                if (string.b.isEmpty()) {
                    return 0.0d;
                }
                try {
                    // Double.parseDouble trims surrounding whitespace and accepts forms such as
                    // "1e3", "Infinity" and a trailing "d" or "f", so " 1e3 " gives 1000.
                    return Double.parseDouble(string.b);
                } catch (NumberFormatException e) {
                    return Double.NaN;
                }
            }
            // Values that reach this point are m8_2 and h8_2 values, arrays of two or more
            // elements, or other subtypes. Only illegal types throw; the rest give NaN.
            if (isIllegalType(value)) {
                String text = String.valueOf(value.toString());
                throw new IllegalArgumentException(f.e_2.a(new StringBuilder(text.length() + 41), "Illegal type given to numberEquivalent: ", text, "."));
            }
            return Double.NaN;
        }
    }

    /**
     * Adds two values after converting both with numberEquivalent. NaN on either side gives NaN,
     * and opposite infinities give NaN. A single infinite side is returned as is; otherwise the
     * plain sum comes back. Example: true plus "2" is 1 + 2 = 3. Strings are never concatenated,
     * so "a" plus 1 is NaN.
     */
    public static double add(e8_2 left, e8_2 right) {
        p9.n_2.a(left != null);
        p9.n_2.a(right != null);
        double number = numberEquivalent(left);
        double other = numberEquivalent(right);
        if (!Double.isNaN(number) && !Double.isNaN(other)) {
            return ((number == Double.POSITIVE_INFINITY && other == Double.NEGATIVE_INFINITY) || (number == Double.NEGATIVE_INFINITY && other == Double.POSITIVE_INFINITY)) ? Double.NaN : (!Double.isInfinite(number) || Double.isInfinite(other)) ? (Double.isInfinite(number) || !Double.isInfinite(other)) ? number + other : other : number;
        }
        return Double.NaN;
    }

    /**
     * Gives the text form of a value. Undefined gives "undefined" and Null gives "null"; Booleans
     * give "true" or "false"; numbers follow the rules below; strings come back as is. An m8_2
     * gives "[object Object]", an h8_2 holding a w4_2 gives that w4_2's b text, and arrays give
     * their comma-joined elements. Any other kind throws IllegalArgumentException.
     */
    public static String stringEquivalent(e8_2 value) {
        String message;
        p9.n_2.a(value != null);
        if (value == i8.h) {
            return "undefined";
        }
        if (value == i8.g) {
            return "null";
        }
        if (value instanceof f8_2) {
            return !((f8_2) value).b.booleanValue() ? "false" : "true";
        } else if (value instanceof g8_2) {
            // Double.toString uses an "E" exponent for magnitudes below 1e-3 or from 1e7 up, and
            // the branches below rewrite those cases. NaN and the infinities contain neither "E"
            // nor a trailing ".0", so they come back as "NaN", "Infinity" and "-Infinity".
            String text = Double.toString(((g8_2) value).b.doubleValue());
            int indexOf = text.indexOf("E");
            if (indexOf > 0) {
                int exponent = Integer.parseInt(text.substring(indexOf + 1, text.length()));
                if (exponent < 0) {
                    // Exponents of -7 or less keep the exponent form with a lower-case e, so
                    // 1.0E-7 gives "1.0e-7".
                    if (exponent <= -7) {
                        return text.replace("E", "e");
                    }
                    // Exponents from -6 to -1 are spelled out. The loop adds one zero per step
                    // beyond the first, then the mantissa digits follow with the point and sign
                    // removed. Example: 1.5E-4 gives "0." plus "000" plus "15", that is "0.00015".
                    // For -1.5E-4 the text starts with "-0." instead.
                    String mantissa = text.substring(0, indexOf);
                    StringBuilder builder = new StringBuilder(mantissa.startsWith("-") ? "-0." : "0.");
                    while (true) {
                        exponent++;
                        if (exponent >= 0) {
                            break;
                        }
                        builder.append("0");
                    }
                    builder.append(mantissa.replace(".", "").replace("-", ""));
                    return builder.toString();
                } else if (exponent >= 21) {
                    // Large exponents keep the exponent form with an explicit plus, so 1.0E21
                    // gives "1.0e+21".
                    return text.replace("E", "e+");
                } else {
                    // Exponents from 1 to 20 are spelled out in full. padding counts how many
                    // places the exponent reaches past the digits, ignoring a minus sign. With too
                    // few digits, zeros are appended: for 1.5E10, digits "15" and padding 11 - 2 =
                    // 9 give "15000000000". With too many, the point is put back: for
                    // 1.23456789E7, padding 8 - 9 = -1 puts it after eight digits, giving
                    // "12345678.9".
                    String digits = text.substring(0, indexOf).replace(".", "");
                    int padding = (exponent + 1) - (digits.length() - (digits.startsWith("-") ? 1 : 0));
                    StringBuilder builder = new StringBuilder();
                    if (padding < 0) {
                        int length = digits.length() + padding;
                        builder.append(digits.substring(0, length));
                        builder.append(".");
                        builder.append(digits.substring(length, digits.length()));
                    } else {
                        builder.append(digits);
                        while (padding > 0) {
                            builder.append("0");
                            padding--;
                        }
                    }
                    return builder.toString();
                }
            } else if (!text.endsWith(".0")) {
                return text;
            } else {
                String trimmed = text.substring(0, text.length() - 2);
                return trimmed.equals("-0") ? "0" : trimmed;
            }
        } else if (value instanceof h8_2) {
            x4_2 function = ((h8_2) value).b;
            if (function instanceof w4_2) {
                return ((w4_2) function).b;
            }
            message = "Unknown type in stringEquivalent.";
        } else if (value instanceof l8_2) {
            // Undefined and Null elements become empty entries, so an array of 1, null and "a"
            // reads "1,,a". Nested arrays flatten into the same comma list through the recursive
            // call, so [1,[2,3]] reads "1,2,3".
            ArrayList list = new ArrayList();
            for (e8_2 element : ((l8_2) value).b) {
                if (element == i8.g || element == i8.h) {
                    list.add("");
                } else {
                    list.add(stringEquivalent(element));
                }
            }
            return TextUtils.join(",", list);
        } else if (!(value instanceof m8_2)) {
            if (value instanceof p8_2) {
                return ((p8_2) value).b;
            }
            message = "Unknown type in stringEquivalent.";
        } else {
            return "[object Object]";
        }
        // Both unknown paths end in the throw below. The message names the value only when
        // isIllegalType accepts it.
        if (isIllegalType(value)) {
            String text = String.valueOf(value.toString());
            message = f.e_2.a(new StringBuilder(text.length() + 41), "Illegal type given to stringEquivalent: ", text, ".");
        }
        throw new IllegalArgumentException(message);
    }

    /**
     * Compares two values with coercion. Values of the same typeOf kind compare directly. Values
     * of different kinds are coerced, and the call recurses on the coerced pair until the kinds
     * match or no rule applies. An illegal type on either side throws IllegalArgumentException
     * before any comparison.
     */
    public static boolean abstractEqualityCompare(e8_2 left, e8_2 right) {
        p9.n_2.a(left != null);
        p9.n_2.a(right != null);
        String prefix = "Illegal type given to abstractEqualityCompare: ";
        if (isIllegalType(left)) {
            String text = String.valueOf(left.toString());
            throw new IllegalArgumentException(f.e_2.a(new StringBuilder(text.length() + 48), "Illegal type given to abstractEqualityCompare: ", text, "."));
        } else if (!isIllegalType(right)) {
            String type = typeOf(left);
            String otherType = typeOf(right);
            if (type.equals(otherType)) {
                int kind;
                switch (type) {
                    case "Number":
                        kind = 2;
                        break;
                    case "Object":
                        kind = 5;
                        break;
                    case "String":
                        kind = 3;
                        break;
                    case "Null":
                        kind = 1;
                        break;
                    case "Undefined":
                        kind = 0;
                        break;
                    case "Boolean":
                        kind = 4;
                        break;
                    default:
                        kind = -1;
                        break;
                }
                // Undefined always equals Undefined, and Null always equals Null. Two Numbers are
                // equal only when neither is NaN, so NaN is unequal even to itself. Strings use
                // equals, and two "Object" values are equal only when they are the same instance.
                if (kind == 0 || kind == 1) {
                    return true;
                }
                if (kind == 2) {
                    double number = ((g8_2) left).b.doubleValue();
                    double other = ((g8_2) right).b.doubleValue();
                    return (!Double.isNaN(number) && !Double.isNaN(other)) && number == other;
                } else if (kind == 3) {
                    return ((p8_2) left).b.equals(((p8_2) right).b);
                } else {
                    if (kind != 4) {
                        return kind == 5 && left == right;
                    }
                    return ((f8_2) left).b == ((f8_2) right).b;
                }
            } else {
                // Undefined and Null equal each other. The remaining rules apply in order: Number
                // against String converts the string; a Boolean on either side becomes 1 or 0; a
                // String or Number against an "Object" converts the object to its string form.
                // Example: true and "1" become 1 and "1", then 1 and 1, giving true. A pair with
                // no rule, such as Null against 0, is false.
                i8 undefined = i8.h;
                if (left == undefined || left == i8.g) {
                    if (right == undefined || right == i8.g) {
                        return true;
                    }
                }
                if (type.equals("Number") && otherType.equals("String")) {
                    return abstractEqualityCompare(left, new g8_2(numberEquivalent(right)));
                }
                if (type.equals("String") && otherType.equals("Number")) {
                    return abstractEqualityCompare(new g8_2(numberEquivalent(left)), right);
                }
                if (type.equals("Boolean")) {
                    return abstractEqualityCompare(new g8_2(numberEquivalent(left)), right);
                }
                if (otherType.equals("Boolean")) {
                    return abstractEqualityCompare(left, new g8_2(numberEquivalent(right)));
                }
                if ((type.equals("String") || type.equals("Number")) && otherType.equals("Object")) {
                    return abstractEqualityCompare(left, new p8_2(stringEquivalent(right)));
                }
                if (type.equals("Object") && (otherType.equals("String") || otherType.equals("Number"))) {
                    return abstractEqualityCompare(new p8_2(stringEquivalent(left)), right);
                }
                return false;
            }
        } else {
            String text = String.valueOf(right.toString());
            throw new IllegalArgumentException(f.e_2.a(new StringBuilder(text.length() + 48), prefix, text, "."));
        }
    }

    /**
     * Answers whether left is less than right. m8_2, l8_2 and h8_2 values are first replaced by
     * their string form. Two strings are then compared with String.compareTo; any other pair is
     * compared as numbers through numberEquivalent.
     */
    public static boolean abstractRelationalCompare(e8_2 left, e8_2 right) {
        p9.n_2.a(left != null);
        p9.n_2.a(right != null);
        String prefix = "Illegal type given to abstractRelationalCompare: ";
        if (isIllegalType(left)) {
            String text = String.valueOf(left.toString());
            throw new IllegalArgumentException(f.e_2.a(new StringBuilder(text.length() + 50), "Illegal type given to abstractRelationalCompare: ", text, "."));
        } else if (isIllegalType(right)) {
            String text = String.valueOf(right.toString());
            throw new IllegalArgumentException(f.e_2.a(new StringBuilder(text.length() + 50), prefix, text, "."));
        } else {
            if (left instanceof m8_2 ? true : left instanceof l8_2 ? true : left instanceof h8_2) {
                left = new p8_2(stringEquivalent(left));
            }
            if (right instanceof m8_2 ? true : right instanceof l8_2 ? true : right instanceof h8_2) {
                right = new p8_2(stringEquivalent(right));
            }
            // Strings are ordered by UTF-16 code units, so "10" < "9" is true. By contrast, 10 <
            // "9" compares numbers and is false.
            if (left instanceof p8_2) {
                if (right instanceof p8_2) {
                    return ((p8_2) left).b.compareTo(((p8_2) right).b) < 0;
                }
            }
            double number = numberEquivalent(left);
            double other = numberEquivalent(right);
            // A NaN on either side makes the result false, and so does a pair of zeros. The
            // infinity checks settle every case with an infinite operand, so Double.compare only
            // ever sees finite numbers. Example: -Infinity < 5 is true, and 5 < -Infinity is
            // false.
            if (!Double.isNaN(number) && !Double.isNaN(other)) {
                if ((number == 0.0d && other == 0.0d) || (number == 0.0d && other == 0.0d)) {
                    return false;
                }
                if (number == Double.POSITIVE_INFINITY) {
                    return false;
                }
                if (other == Double.POSITIVE_INFINITY) {
                    return true;
                }
                if (other == Double.NEGATIVE_INFINITY) {
                    return false;
                }
                if (number == Double.NEGATIVE_INFINITY) {
                    return true;
                }
                return Double.compare(number, other) < 0;
            }
            return false;
        }
    }

    /**
     * Undefined, Null, false, a Number equal to 0 or NaN, and an empty String are false. An
     * illegal type throws. Everything else, including every array and object, is true.
     */
    public static boolean isTruthy(e8_2 value) {
        p9.n_2.a(value != null);
        if (value != i8.h && value != i8.g) {
            if (value instanceof f8_2) {
                return ((f8_2) value).b.booleanValue();
            }
            if (value instanceof g8_2) {
                g8_2 number = (g8_2) value;
                if (number.b.doubleValue() == 0.0d || number.b.doubleValue() == 0.0d || Double.isNaN(number.b.doubleValue())) {
                    return false;
                }
            } else if (value instanceof p8_2) {
                if (((p8_2) value).b.isEmpty()) {
                    return false;
                }
            } else if (isIllegalType(value)) {
                String text = String.valueOf(value.toString());
                throw new IllegalArgumentException(f.e_2.a(new StringBuilder(text.length() + 33), "Illegal type given to isTruthy: ", text, "."));
            }
            return true;
        }
        return false;
    }

    /**
     * Compares two values without coercion. Values of different typeOf kinds are never equal, so 1
     * and "1" compare false. Within a kind the rules match abstractEqualityCompare. "Object" has
     * no case in this switch and falls to kind -1, where equality means the same instance.
     */
    public static boolean strictEqualityCompare(e8_2 left, e8_2 right) {
        p9.n_2.a(left != null);
        p9.n_2.a(right != null);
        String prefix = "Illegal type given to strictEqualityCompare: ";
        if (isIllegalType(left)) {
            String text = String.valueOf(left.toString());
            throw new IllegalArgumentException(f.e_2.a(new StringBuilder(text.length() + 46), "Illegal type given to strictEqualityCompare: ", text, "."));
        } else if (!isIllegalType(right)) {
            String type = typeOf(left);
            if (!type.equals(typeOf(right))) {
                return false;
            }
            int kind;
            switch (type) {
                case "Number":
                    kind = 2;
                    break;
                case "String":
                    kind = 3;
                    break;
                case "Null":
                    kind = 1;
                    break;
                case "Undefined":
                    kind = 0;
                    break;
                case "Boolean":
                    kind = 4;
                    break;
                default:
                    kind = -1;
                    break;
            }
            if (kind == 0 || kind == 1) {
                return true;
            }
            if (kind == 2) {
                double number = ((g8_2) left).b.doubleValue();
                double other = ((g8_2) right).b.doubleValue();
                return (!Double.isNaN(number) && !Double.isNaN(other)) && number == other;
            } else if (kind != 3) {
                if (kind != 4) {
                    return left == right;
                }
                return ((f8_2) left).b == ((f8_2) right).b;
            } else if (((p8_2) left).b.equals(((p8_2) right).b)) {
                return true;
            } else {
                return false;
            }
        } else {
            String text = String.valueOf(right.toString());
            throw new IllegalArgumentException(f.e_2.a(new StringBuilder(text.length() + 46), prefix, text, "."));
        }
    }

    /**
     * Maps a value to one of six kind names. Anything not caught by the first five tests reports
     * "Object", illegal types included, so callers test isIllegalType before relying on the name.
     */
    public static String typeOf(e8_2 value) {
        return value == i8.h ? "Undefined" : value == i8.g ? "Null" : value instanceof f8_2 ? "Boolean" : value instanceof g8_2 ? "Number" : value instanceof p8_2 ? "String" : "Object";
    }

    /**
     * An n8_2 is always illegal, and so is any i8 other than the two that typeOf reports as
     * Undefined and Null.
     */
    public static boolean isIllegalType(e8_2 value) {
        return (value instanceof n8_2) || ((value instanceof i8) && value != i8.h && value != i8.g);
    }

    /**
     * Draws imageModel through Glide inside a composition group. Once the defaults mask is
     * resolved, the body either paints the preview resource or builds a request and hands it to
     * la.d0_2.a. Both branches register a restart lambda with the original changed, changed1 and
     * defaults masks and the resolved arguments.
     */
    public static final void glideImage(Object imageModel, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function2 requestBuilder, kotlin.jvm.functions.Function2 requestOptions,
            com.bumptech.glide.request.RequestListener requestListener, androidx.compose.ui.Alignment alignment, l1.d_2 contentScale, String contentDescription, float alpha,
            z0.r_2 colorFilter, int previewPlaceholder, kotlin.jvm.functions.Function4 loading, kotlin.jvm.functions.Function4 success, kotlin.jvm.functions.Function4 failure,
            androidx.compose.runtime.Composer composer, int changed, int changed1, int defaults) {
        androidx.compose.runtime.Composer group = composer.n(-1184531470);
        androidx.compose.ui.Modifier modifier2;
        if ((defaults & 2) != 0) {
            int modifierCompanion = androidx.compose.ui.Modifier.x;
            modifier2 = androidx.compose.ui.Modifier.a_2.a;
        } else {
            modifier2 = modifier;
        }
        kotlin.jvm.functions.Function2 requestBuilder2;
        int changed2;
        // Replacing requestBuilder or requestOptions with its default also clears that parameter's
        // bits in changed2. changed2 is the mask every later call receives, while the untouched
        // changed goes to the restart lambdas.
        if ((defaults & 4) != 0) {
            requestBuilder2 = new vd.d_2(imageModel);
            changed2 = changed & ~0x380;
        } else {
            requestBuilder2 = requestBuilder;
            changed2 = changed;
        }
        kotlin.jvm.functions.Function2 requestOptions2;
        if ((defaults & 8) != 0) {
            requestOptions2 = vd.e_2.a;
            changed2 &= ~0x1c00;
        } else {
            requestOptions2 = requestOptions;
        }
        com.bumptech.glide.request.RequestListener requestListener2;
        if ((defaults & 0x10) != 0) {
            requestListener2 = null;
        } else {
            requestListener2 = requestListener;
        }
        androidx.compose.ui.Alignment alignment2;
        if ((defaults & 0x20) != 0) {
            int alignmentCompanion = androidx.compose.ui.Alignment.a;
            alignment2 = androidx.compose.ui.Alignment.a_3.f;
        } else {
            alignment2 = alignment;
        }
        l1.d_2 contentScale2;
        if ((defaults & 0x40) != 0) {
            int scaleCompanion = l1.d_2.a;
            contentScale2 = l1.d_2.a_2.b;
        } else {
            contentScale2 = contentScale;
        }
        String contentDescription2;
        if ((defaults & 0x80) != 0) {
            contentDescription2 = null;
        } else {
            contentDescription2 = contentDescription;
        }
        if ((defaults & 0x100) != 0) {
            alpha = 1.0F;
        }
        z0.r_2 colorFilter2;
        if ((defaults & 0x200) != 0) {
            colorFilter2 = null;
        } else {
            colorFilter2 = colorFilter;
        }
        if ((defaults & 0x1000) != 0) {
            previewPlaceholder = 0;
        }
        kotlin.jvm.functions.Function4 loading2;
        if ((defaults & 0x2000) != 0) {
            loading2 = null;
        } else {
            loading2 = loading;
        }
        kotlin.jvm.functions.Function4 success2;
        if ((defaults & 0x4000) != 0) {
            success2 = null;
        } else {
            success2 = success;
        }
        kotlin.jvm.functions.Function4 failure2;
        if ((defaults & 0x8000) != 0) {
            failure2 = null;
        } else {
            failure2 = failure;
        }
        // This call is paired with the group.J() that opens each branch below, so either branch
        // keeps the pairing balanced.
        group.d(-1184530514);
        // In inspection mode a placeholder resource is drawn instead of loading the image
        if (group.t(androidx.compose.ui.platform.g1_2.a_5).booleanValue() && previewPlaceholder != 0) {
            c1.d_2 painter = la.c0_2.D(previewPlaceholder, group, changed1 >> 6 & 0xe);
            int shifted6 = changed2 >> 6;
            int shifted9 = changed2 >> 9;
            androidx.compose.foundation.ImageKt.Image(painter, contentDescription2, modifier2, alignment2, contentScale2, alpha, colorFilter2, group,
                    shifted6 & 0x1c00 | (changed2 >> 18 & 0x70 | 8 | changed2 << 3 & 0x380) | shifted6 & 0xe000 | 0x70000 & shifted9 | shifted9 & 0x380000,
                    0);
            group.J();
            androidx.compose.runtime.ScopeUpdateScope scope = group.w();
            if (scope != null) {
                scope.a(new vd.f_2(imageModel, modifier2, requestBuilder2, requestOptions2, requestListener2, alignment2, contentScale2, contentDescription2, alpha, colorFilter2, previewPlaceholder, loading2, success2, failure2, changed, changed1, defaults));
            }
        } else {
            group.J();
            // The request is built in three steps: requestBuilder2 yields the builder,
            // requestOptions2's result is passed to J_2, and imageModel is passed to U. The
            // default builder is itself constructed from imageModel.
            com.bumptech.glide.h_2 request = ((com.bumptech.glide.h_2) requestBuilder2.W(group, changed2 >> 6 & 0xe))
                    .J_2((com.bumptech.glide.request.BaseRequestOptions) requestOptions2.W(group, changed2 >> 9 & 0xe)).U(imageModel);
            Intrinsics.checkNotNullExpressionValue(request, "load(imageModel)");
            // The loading, success and failure slots, along with the layout values, are captured
            // in one content lambda rather than passed to la.d0_2.a directly.
            p0.a_2 content = b5_2.j(group, -819908817, true, new vd.g_2(loading2, changed1, failure2, success2, alignment2, contentScale2, contentDescription2, alpha, colorFilter2, changed2));
            kotlin.Lazy<LruCache<Object, Object>> imageCache = wd.a_2.a_5;
            la.d0_2.a(imageModel, request, modifier2, requestListener2, content, group, changed2 << 3 & 0x380 | 0x31048 | 0x8000 | changed1 << 9 & 0xe000, 0);
            androidx.compose.runtime.ScopeUpdateScope scope = group.w();
            if (scope != null) {
                scope.a(new vd.h_2(imageModel, modifier2, requestBuilder2, requestOptions2, requestListener2, alignment2, contentScale2, contentDescription2, alpha, colorFilter2, previewPlaceholder, loading2, success2, failure2, changed, changed1, defaults));
            }
        }
    }

    // Packs the value into the upper 32 bits, leaving the lower half zero
    public static final long packX(int x) {
        h1.a_2 offsetCompanion = h1.a_2.a;
        // 0 & 0xffffffffL is always 0, so the OR leaves the shifted value unchanged. Example:
        // packX(3) is 3 << 32 = 12884901888, and packX(-1) sign-extends before the shift to
        // 0xFFFFFFFF00000000.
        return (long) x << 32 | 0 & 0xffffffffL;
    }

    /**
     * Returns the key of the first entry, in the map's iteration order, whose value equals value
     * under Intrinsics.areEqual. That check is null-safe, so a null value matches a null entry
     * value. Returns null when no entry matches or the map is empty. The key is cast to Float, so
     * a matching entry with another key type throws ClassCastException.
     */
    public static final Float findKeyForValue(Map map, Object value) {
        Iterator iterator = map.entrySet().iterator();
        Float missing;
        Object found;
        do {
            boolean hasNext = iterator.hasNext();
            missing = null;
            if (!hasNext) {
                found = null;
                break;
            }
            found = iterator.next();
        } while (!Intrinsics.areEqual(((Map.Entry) found).getValue(), value));
        Map.Entry entry = (Map.Entry) found;
        return entry != null ? (Float) entry.getKey() : missing;
    }

    /**
     * Clamps both ends of a packed text range between minimum and maximum with c0.i2_2.l. When
     * neither end moves, the same long is returned; only a change builds a new range with
     * textRange(start, end).
     */
    public static final long coerceTextRange(long range, int minimum, int maximum) {
        int start = c0.i2_2.l(t1.q.i(range), minimum, maximum);
        int end = c0.i2_2.l(t1.q.d(range), minimum, maximum);
        if (start == t1.q.i(range) && end == t1.q.d(range)) {
            return range;
        }
        return textRange(start, end);
    }

    /**
     * accentColor, lightColor and defaultColor differ only in the Color constant, the boolean and
     * the final int they pass to d7.b_2.b.
     */
    public static final long accentColor(HostConfig config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        return d7.b_2.b(config, Color.Accent, false, null, 6);
    }

    /**
     * Reads the default size of the default font type and converts it with b5_2.n.
     */
    public static final long defaultFontSize(HostConfig config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        return b5_2.n(config.getFontTypes().getDefault().getSize().getDefault());
    }

    /**
     * Wraps the default weight of the default font type in a Compose FontWeight. Unlike
     * accentColor, this method runs no non-null check on config.
     */
    public static final androidx.compose.ui.text.font.FontWeight defaultFontWeight(HostConfig config) {
        return new androidx.compose.ui.text.font.FontWeight(config.getFontTypes().getDefault().getWeight().getDefault());
    }

    public static final long lightColor(HostConfig config) {
        return d7.b_2.b(config, Color.Light, false, null, 6);
    }

    /**
     * Bit 1 of defaults forces subtle to false; otherwise the caller's flag reaches d7.b_2.b.
     */
    public static long defaultColor(HostConfig config, boolean subtle, int defaults) {
        boolean subtle2 = (defaults & 1) != 0 ? false : subtle;
        Intrinsics.checkNotNullParameter(config, "<this>");
        return d7.b_2.b(config, Color.Default, subtle2, null, 4);
    }

    /**
     * Builds button colours from config: the background from d7.b_2.a, then the accent colour once
     * plain and once subtle, in that order, with 0L as the fourth value.
     */
    public static final e0.a_2 buttonColors(HostConfig config, androidx.compose.runtime.Composer composer) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        composer.d(161267323);
        androidx.compose.material.ButtonDefaults buttonDefaults = androidx.compose.material.ButtonDefaults.INSTANCE;
        long background = d7.b_2.a(config);
        Color color = Color.Accent;
        e0.a_2 colors = buttonDefaults.a(background, d7.b_2.b(config, color, false, null, 6), d7.b_2.b(config, color, true, null, 4), 0L, composer,
                32768, 8);
        composer.J();
        return colors;
    }

    /**
     * Serialises each attachment stored for target into one JSON array string, with includeLocal
     * passed on to the query. A comma goes in only once the builder holds more than one character,
     * and each element is passed through JsonStrings.normalize. An attachment whose serialisation
     * throws JsonProcessingException is logged and left out, so the array can be shorter than the
     * stored list.
     */
    public static String getAttachmentsArrayAsJsonArray(DependencyProvider provider, AttachmentTarget target, boolean includeLocal) {
        StringBuilder builder = f.f_2.b('[');
        for (Attachment attachment : CursorReader.readAttachments(provider.getDatabaseHelper().getAttachments(target, includeLocal))) {
            try {
                // Lets the compiler accept the catch below; the serializer does not declare the exception
                if (false) {
                    throw (JsonProcessingException) null;
                }
                String json = JsonMapper.toJson(attachment);
                if (builder.length() > 1) {
                    builder.append(',');
                }
                builder.append(JsonStrings.normalize(json));
            } catch (JsonProcessingException e) {
                la.c0_2.m("SyncTaskUtils", "getAttachmentsArrayAsJsonArray: " + e);
            }
        }
        return builder.append(']').toString();
    }

    /**
     * Returns the origin that a pm.d1_2 gives through M(), and null for every other type.
     */
    public static final kotlin.reflect.jvm.internal.impl.types.KotlinType originOf(kotlin.reflect.jvm.internal.impl.types.KotlinType type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        return type instanceof pm.d1_2 ? ((pm.d1_2) type).M() : null;
    }

    /**
     * Creates the query dispatcher from database.b on first use and stores it in database.l under
     * "QueryDispatcher", so later calls return the stored object. A value already stored under
     * that key is cast to an.a0_2 as it is.
     */
    public static final an.a0_2 getQueryDispatcher(e4.x_2 database) {
        Map<String, Object> backingFieldMap = database.l;
        Intrinsics.checkNotNullExpressionValue(backingFieldMap, "backingFieldMap");
        Object dispatcher = backingFieldMap.get("QueryDispatcher");
        if (dispatcher == null) {
            Executor queryExecutor = database.b;
            Intrinsics.checkNotNullExpressionValue(queryExecutor, "queryExecutor");
            dispatcher = androidx.compose.ui.draw.ClipKt.m(queryExecutor);
            backingFieldMap.put("QueryDispatcher", dispatcher);
        }
        return (an.a0_2) dispatcher;
    }

    /**
     * Caches the same way as getQueryDispatcher, but uses database.c and the key
     * "TransactionDispatcher", so the two dispatchers never share an entry.
     */
    public static final an.a0_2 getTransactionDispatcher(e4.x_2 database) {
        Map<String, Object> backingFieldMap = database.l;
        Intrinsics.checkNotNullExpressionValue(backingFieldMap, "backingFieldMap");
        Object dispatcher = backingFieldMap.get("TransactionDispatcher");
        if (dispatcher == null) {
            Executor transactionExecutor = database.c;
            Intrinsics.checkNotNullExpressionValue(transactionExecutor, "transactionExecutor");
            dispatcher = androidx.compose.ui.draw.ClipKt.m(transactionExecutor);
            backingFieldMap.put("TransactionDispatcher", dispatcher);
        }
        return (an.a0_2) dispatcher;
    }

    /**
     * Copies the origin of origin onto type. originOf returns null unless origin is a pm.d1_2, and
     * for null wrapWithOrigin returns type itself.
     */
    public static final pm.f1_2 inheritOrigin(pm.f1_2 type, kotlin.reflect.jvm.internal.impl.types.KotlinType origin) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        Intrinsics.checkNotNullParameter(origin, "origin");
        return wrapWithOrigin(type, originOf(origin));
    }

    // Channels with unread posts are synced with priority 2, all other channels with priority 3
    public static void syncChannels(DependencyProvider provider, long workspaceId) {
        // The HashSet collapses repeated channel ids among the unread rows, so each unread channel
        // is synced once at priority 2 even when several rows share it.
        HashSet unreadChannelIds = new HashSet<>();
        // The where clause is built by appending the numeric workspace id, so only digits follow
        // "workspace_id=".
        long[] channelIds = CursorReader.readLongArray(QueryHelper.query(provider.getDatabaseHelper().database, "post_unreads", new String[]{"channel_id"},
                Intrinsics.stringPlus("workspace_id=", workspaceId), null, null, null, null, 0, 248));
        for (long channelId : channelIds) {
            unreadChannelIds.add(channelId);
        }
        for (Long channelId : (HashSet<Long>) unreadChannelIds) {
            provider.getSyncService().syncChannelThreads(workspaceId, channelId, null, 2);
            provider.getSyncService().syncChannelUnreads(workspaceId, channelId, 2);
        }
        // The workspace's channels come second and skip any id already synced above. An unread
        // channel missing from this list was still synced in the first loop.
        Iterator iterator = ((ArrayList) CursorReader.readChannels(provider.getDatabaseHelper().getChannels(workspaceId))).iterator();
        while (iterator.hasNext()) {
            BaseModel channel = (Channel) iterator.next();
            if (!unreadChannelIds.contains(channel.id)) {
                provider.getSyncService().syncChannelThreads(workspaceId, channel.id, null, 3);
                provider.getSyncService().syncChannelUnreads(workspaceId, channel.id, 3);
            }
        }
    }

    /**
     * Conversations with unread messages get a MessagesGetNewTask at priority 2 and are removed
     * from the list. Every conversation left is then synced at priority 3, so none is scheduled
     * twice.
     */
    public static void syncConversations(DependencyProvider provider, long workspaceId) {
        ArrayList<Conversation> conversations = (ArrayList) CursorReader.readConversations(provider.getDatabaseHelper().getConversations(workspaceId));
        Iterator<Conversation> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if (conversation.hasUnread) {
                // The task starts from the id that getLastMessageId reports for this conversation.
                // Its name records the conversation, the priority and that id, for example
                // "loadNewMessages: 42/2/1000".
                long lastMessageId = CursorReader.readLong(provider.getDatabaseHelper().getLastMessageId(conversation.id));
                SyncService syncService = provider.getSyncService();
                long conversationWorkspaceId = conversation.workspaceId;
                long conversationId = conversation.id;
                // A null sync service throws NullPointerException here, before any task is built.
                Objects.requireNonNull(syncService);
                String taskName = "loadNewMessages: " + conversationId + "/2/" + lastMessageId;
                syncService.executor.execute(new MessagesGetNewTask(taskName, syncService, 2, conversationWorkspaceId, conversationId, lastMessageId));
                // Removing through the iterator keeps the second loop from syncing these
                // conversations again and avoids a ConcurrentModificationException during the
                // walk.
                iterator.remove();
            }
        }
        for (Conversation conversation : conversations) {
            provider.getSyncService().syncConversation(conversation.workspaceId, conversation.id, 3);
        }
    }
}

/*
 * Walks a tree of ChangeNameEvent nodes and their wrapper chains, builds Compose modifiers and a
 * view-model coroutine scope, converts colours, rectangles and packed text ranges, and dispatches
 * a named call on a script object. collectNodes relies on findFirstNode, child by child, to decide
 * whether to stop at a dialog or descend further. The other members stand alone and need no call
 * order. isLightColor keeps its scratch array in ColorMath.tempXyz and creates one only when none
 * is stored there.
 */
package app.util3

import analytics.ContactViewModel
import app.ContextHolder
import android.graphics.Color
import android.graphics.Rect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.InspectableValueKt
import androidx.fragment.app.i0_2
import androidx.lifecycle.g_2
import androidx.lifecycle.k0_2
import app.utils.AppUtils
import geometry.Rect2
import graphics.ColorMath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import layout.ChoiceItems
import measurement.DraftChangedEvent
import measurement.FlagSource
import measurement.ImportIntegrationFile
import measurement.ScriptFunction
import measurement.ScriptObject
import measurement.ScriptValue
import node.ChangeNameEvent
import node.Draft
import pointer.PointerInputFactory
import runtime.ComposeScope
import androidx.compose.runtime.Composer
import semantics.EmailDialog
import text.NotificationPreferenceChangeListener

/**
 * The members of CommonUtils that nothing calls and that stand on other libraries' internals under scrambled names
 * (Compose nodes and modifiers, a JS engine's values, measurement flags, lifecycle's view-model scope, colour
 * math): kept here unchanged and left out of the build (build/excluded.txt, README).
 */
public object CommonUtilsLeftOut : ContextHolder {
    /**
     * Returns the flag value of FlagSource's shared instance, fetched anew on every call.
     */
    public override fun getValue(): Any? {
        val current = ContactViewModel.current
        return FlagSource.instance.get().flagValue()
    }

    @JvmStatic
    public fun findAncestorNode(node: ChangeNameEvent, predicate: (ChangeNameEvent) -> Boolean): ChangeNameEvent? {
        // Testing starts at the parent, so the node itself is never a match. The walk climbs one
        // parent at a time and returns null once parent() yields null above the root.
        var ancestor: ChangeNameEvent? = node.parent()
        while (ancestor != null) {
            if (predicate(ancestor)) return ancestor
            ancestor = ancestor.parent()
        }
        return null
    }

    @JvmStatic
    public fun collectNodes(node: ChangeNameEvent, destination: MutableList<EmailDialog>): MutableList<EmailDialog> {
        val vector = node.children()
        val size: Int = vector.c
        // The do-while below runs its body before testing the bound, so a node with no children
        // must return here, handing back destination unchanged.
        if (size <= 0) return destination
        var i = 0
        val buf = vector.a
        do {
            val child = buf[i] as ChangeNameEvent
            // A child whose wrapper chain holds an EmailDialog contributes that dialog, and its
            // subtree is not searched. Otherwise the search goes one level down. Only the nearest
            // dialog along each path below this node is collected.
            val first = findFirstNode(child)
            if (first != null) {
                destination.add(first)
            } else {
                collectNodes(child, destination)
            }
            i++
        } while (i < size)
        // Returns the same list that was passed in, so recursive calls and callers all append to
        // one list.
        return destination
    }

    @JvmStatic
    public fun useRecomposeScope(composer: Composer): ComposeScope {
        // Fails with IllegalStateException when the composer has no current recompose scope;
        // otherwise marks the scope as used through recordUsed before returning it.
        val scope: ComposeScope? = composer.recomposeScope()
        if (scope == null) throw IllegalStateException("no recompose scope found".toString())
        composer.recordUsed(scope)
        return scope
    }

    @JvmStatic
    public fun findFirstFocusNode(node: ChangeNameEvent): EmailDialog? {
        // Walks from the outermost wrapper inward through wrapped(). It returns the first
        // EmailDialog whose modifier configuration merges descendants. Unlike in findFirstNode, an
        // EmailDialog without that flag is passed over and the walk continues.
        var current: Draft? = node.wrappers.outer
        while (current !== null) {
            if (current is EmailDialog && (current as EmailDialog).modifier.configuration().mergeDescendants) {
                return current as EmailDialog
            }
            current = current.wrapped()
        }
        return null
    }

    @JvmStatic
    public fun findFirstNode(node: ChangeNameEvent): EmailDialog? {
        // Same walk as findFirstFocusNode, but takes the first EmailDialog whatever its
        // configuration; null when the chain has none.
        var current: Draft? = node.wrappers.outer
        while (current !== null) {
            if (current is EmailDialog) {
                return current as EmailDialog
            }
            current = current.wrapped()
        }
        return null
    }

    @JvmStatic
    public fun k0_2.getViewModelScope(): CoroutineScope {
        // Returns the scope already stored under the JOB_KEY string when there is one. Otherwise
        // it builds a new context, wraps it in g_2 and hands it with the same key to e, returning
        // e's result as the scope.
        val scope = c("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY") as CoroutineScope?
        if (scope != null) return scope
        // SupervisorJob keeps one failing child from cancelling its siblings in the scope.
        // Main.immediate runs work at once when already on the main thread instead of posting it.
        val job = SupervisorJob() + Dispatchers.Main.immediate
        return e("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY", g_2(job)) as CoroutineScope
    }

    // Converts the color to CIE XYZ and treats it as light when its luminance is above 0.5.
    @JvmStatic
    public fun isLightColor(color: Int): Boolean {
        // A colour value of 0 returns false without any arithmetic. Alpha is never read: only the
        // red, green and blue channels count.
        if (color != 0) {
            val ratio = 255.0
            val red = Color.red(color).toDouble() / ratio
            // sRGB linearisation. Example: a channel of 128 gives 0.502, then ((0.502 + 0.055) /
            // 1.055)^2.4 ≈ 0.216. Values under 0.04045 use the straight division instead.
            val redLinear = if (red < 0.04045) red / 12.92 else Math.pow((red + 0.055) / 1.055, 2.4)
            val green = Color.green(color).toDouble() / ratio
            val greenLinear = if (green < 0.04045) green / 12.92 else Math.pow((green + 0.055) / 1.055, 2.4)
            val blue = Color.blue(color).toDouble() / ratio
            val blueLinear = if (blue < 0.04045) blue / 12.92 else Math.pow((blue + 0.055) / 1.055, 2.4)
            val xyz = ColorMath.tempXyz.get() ?: DoubleArray(3).also { ColorMath.tempXyz.set(it) }
            if (xyz.size != 3) throw IllegalArgumentException("outXyz must have a length of 3.")
            xyz[0] = ((0.1805 * blueLinear) + ((0.3576 * greenLinear) + (0.4124 * redLinear))) * 100.0
            xyz[1] = ((0.0722 * blueLinear) + ((0.7152 * greenLinear) + (0.2126 * redLinear))) * 100.0
            xyz[2] = ((blueLinear * 0.9505) + ((greenLinear * 0.1192) + (redLinear * 0.0193))) * 100.0
            // Y, the second row, is the luminance, scaled back from 0–100. White gives 1.0 and is
            // light. A mid grey of 128 on every channel gives about 0.216 and is not.
            return xyz[1] / 100.0 > 0.5
        }
        return false
    }

    @JvmStatic
    public fun withAlphaFactor(color: Int, background: Int, alphaFactor: Float): Int {
        // The background's alpha is scaled and rounded before compositing with color. Example:
        // background alpha 200 and factor 0.5 give alpha 100.
        return ColorMath.composite(ColorMath.withAlpha(background, Math.round(Color.alpha(background) * alphaFactor)), color)
    }

    @JvmStatic
    public fun Modifier.withObserver(onPointerEvent: Function1<*, *>): Modifier {
        // then() appends the ChoiceItems element after the existing chain, so it runs after any
        // modifiers already on this one; no inspector info is recorded.
        return this.then(ChoiceItems(onPointerEvent, InspectableValueKt.getNoInspectorInfo))
    }

    @JvmStatic
    public fun Modifier.withLayoutListener(onLayout: Function1<*, *>): Modifier {
        // Wraps onLayout in a PointerInputFactory with a null second argument and passes it, with
        // no inspector info, to InspectableValueKt.a together with this modifier.
        return InspectableValueKt.a(this, InspectableValueKt.getNoInspectorInfo, PointerInputFactory(onLayout, null))
    }

    @JvmStatic
    public fun Rect2.toRect(): Rect {
        // toInt truncates toward zero on every edge. Example: left 10.7 becomes 10 and right -0.5
        // becomes 0, so the result can differ from rounding by up to one pixel.
        return Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }

    // Moves the range r1 so that it stays consistent after the range r2 has been deleted.
    @JvmStatic
    public fun adjustRangeAfterDelete(r1: Long, r2: Long): Long {
        var left: Int = NotificationPreferenceChangeListener.min(r1)
        var right: Int = NotificationPreferenceChangeListener.max(r1)
        // The overlap test is strict on both sides, so ranges that only touch at an end point skip
        // to the shift branch below.
        if (NotificationPreferenceChangeListener.min(r2) < NotificationPreferenceChangeListener.max(r1) && NotificationPreferenceChangeListener.min(r1) < NotificationPreferenceChangeListener.max(r2)) {
            // When contains(r2, r1) holds, the whole range collapses to an empty range at the
            // start of r2.
            if (NotificationPreferenceChangeListener.contains(r2, r1)) {
                left = NotificationPreferenceChangeListener.min(r2)
                right = left
            } else if (NotificationPreferenceChangeListener.contains(r1, r2)) {
                // When contains(r1, r2) holds, the start stays and the end moves left by r2's
                // length. Example: r1 10..20 and r2 12..14 give 10..18.
                right -= NotificationPreferenceChangeListener.length(r2)
            } else if (left >= NotificationPreferenceChangeListener.max(r2) || NotificationPreferenceChangeListener.min(r2) > left) {
                right = NotificationPreferenceChangeListener.min(r2)
            } else {
                // The partial overlap where r1 starts inside r2 starts at r2's start and loses
                // r2's length at the end. Example: r1 10..20 and r2 5..15 give 5..10.
                left = NotificationPreferenceChangeListener.min(r2)
                right -= NotificationPreferenceChangeListener.length(r2)
            }
        } else if (right > NotificationPreferenceChangeListener.min(r2)) {
            left -= NotificationPreferenceChangeListener.length(r2)
            right -= NotificationPreferenceChangeListener.length(r2)
        }
        // The adjusted start and end are packed back into one Long through AppUtils.packRange.
        return AppUtils.packRange(left, right)
    }

    @JvmStatic
    public fun CallObjectFunction(instance: ScriptObject, functionName: ScriptValue, evaluator: i0_2, arguments: MutableList<ScriptValue>): ScriptValue {
        var callResult: ScriptValue
        // A functionName that is not an ImportIntegrationFile fails here with ClassCastException
        // before any lookup.
        val name: String = (functionName as ImportIntegrationFile).name
        // The object's own members are checked first, so a member named hasOwnProperty shadows the
        // built-in handling below.
        if (instance.has(name)) {
            val member = instance.lookup(name)
            if (member is ScriptFunction) {
                callResult = (member as ScriptFunction).call(evaluator, arguments)
            } else {
                // A member that exists but is not a ScriptFunction is an error rather than a
                // silent no-op.
                throw IllegalArgumentException(String.format("%s is not a function", name))
            }
        } else {
            // hasOwnProperty is the only name answered without a member on the object; any other
            // missing name throws.
            if ("hasOwnProperty" != name) {
                throw IllegalArgumentException(String.format("Object has no function %s", name))
            }
            DraftChangedEvent.requireArgumentCount("hasOwnProperty", 1, arguments)
            // The single argument goes through evaluator.n, and its stringValue() is tested with
            // has(), giving the script's TRUE or FALSE value.
            callResult = if (instance.has(evaluator.n(arguments.get(0)).stringValue())) ScriptValue.TRUE else ScriptValue.FALSE
        }
        return callResult
    }
}

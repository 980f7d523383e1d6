package app.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import app.account.*
import app.attachments.*
import app.autocomplete.*
import app.channels.*
import app.comments.*
import app.conversations.*
import app.google.*
import app.groups.*
import com.zallano.util.ResizeistUtils as ImageUrls
import app.inbox.*
import app.integrations.*
import app.invites.*
import app.loops.*
import app.markdown.MarkupProcessor
import app.messages.*
import app.model.Attachment
import app.model.SystemMessage
import app.model.WorkspaceProfile
import app.notifications.*
import app.passwords.*
import app.posts.*
import app.profiles.*
import app.push.*
import app.reactions.*
import app.request.AttachmentRequest
import app.request.BaseTask
import app.request.Request
import app.search.*
import app.sync.SyncTicket
import app.users.*
import app.workspaces.*
import app.workspaceusers.*
import com.zallano.R
import com.zallano.model.SensitiveValue
import java.util.Queue
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive

/**
 * The members of AppHelpers that nothing calls and that stand on other libraries' internals under scrambled names
 * (kotlin-reflect type substitution, kotlinx.coroutines thread context, Compose text layout, Material drawables, an
 * R8-merged interface): kept here unchanged and left out of the build (build/excluded.txt, README).
 */
open class AppHelpersLeftOut : AppHelpers(), fa.r1_2, la.w0_2 {

    companion object {
        @JvmStatic
        fun pairAt(resolver: vl.c_2, index: Int): kotlin.reflect.jvm.internal.impl.name.ClassId {
            return kotlin.reflect.jvm.internal.impl.name.ClassId.ClassId(resolver.a(index), resolver.c(index))
        }

        @JvmStatic
        fun keyAt(resolver: vl.c_2, index: Int): kotlin.reflect.jvm.internal.impl.name.Name {
            return kotlin.reflect.jvm.internal.impl.name.Name.m(resolver.b(index))
        }

        val kotlin.reflect.jvm.internal.impl.types.KotlinType.asSimpleType: kotlin.reflect.jvm.internal.impl.types.SimpleType
            get() = X0() as? kotlin.reflect.jvm.internal.impl.types.SimpleType ?: error("This is should be simple type: $this")

        @JvmStatic
        fun replaceArgumentsAndAnnotations(
            type: kotlin.reflect.jvm.internal.impl.types.SimpleType,
            newArguments: List<*>,
            newAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
        ): kotlin.reflect.jvm.internal.impl.types.SimpleType {
            // Returning the same instance when nothing changes lets the identity checks in
            // updateArguments keep working. Annotations are compared with ===.
            if (newArguments.isEmpty() && newAnnotations === type.m()) {
                return type
            }
            return when {
                // With no new arguments only the annotations are replaced.
                newArguments.isEmpty() -> type.c1_3(newAnnotations)
                else -> kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory.g(newAnnotations, type.U0(), newArguments, type.V0(), null, 16)
            }
        }

        @JvmStatic
        fun updateArguments(
            type: kotlin.reflect.jvm.internal.impl.types.KotlinType,
            newArguments: List<*> = type.T0(),
            newAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations = type.m(),
            newArgumentsForUpperBound: List<*> = newArguments
        ): kotlin.reflect.jvm.internal.impl.types.KotlinType {
            // The type is returned unchanged unless the arguments are non-empty and a different
            // list instance, or the annotations are a different instance. An empty newArguments
            // with the same annotations is a no-op.
            if (!(newArguments.isNotEmpty() && newArguments !== type.T0() || newAnnotations !== type.m())) {
                return type
            }
            return when (val unwrappedType = type.X0()) {
                is kotlin.reflect.jvm.internal.impl.types.FlexibleType -> kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory.c(
                    replaceArgumentsAndAnnotations(unwrappedType.b, newArguments, newAnnotations),
                    replaceArgumentsAndAnnotations(unwrappedType.c, newArgumentsForUpperBound, newAnnotations)
                )

                is kotlin.reflect.jvm.internal.impl.types.SimpleType -> replaceArgumentsAndAnnotations(unwrappedType, newArguments, newAnnotations)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun updateSimpleTypeArguments(
            type: kotlin.reflect.jvm.internal.impl.types.SimpleType,
            newArguments: List<*> = type.T0(),
            newAnnotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations = type.m()
        ): kotlin.reflect.jvm.internal.impl.types.SimpleType {
            return replaceArgumentsAndAnnotations(type, newArguments, newAnnotations)
        }

        @JvmStatic
        fun createCoroutineScope(context: CoroutineContext): CoroutineScope =
            fn.f_2(if (context[Job] == null) context + Job() else context)

        @JvmStatic
        fun computeInsetRect(
            density: androidx.compose.ui.unit.Density,
            offset: Int,
            layoutResult: y1.g0,
            mapper: t1.p_2?,
            withEndSpacer: Boolean,
            widthPx: Int
        ): androidx.compose.ui.geometry.Rect {
            // A missing mapper falls back to androidx.compose.ui.geometry.Rect.e.
            val preferredRect = mapper?.c(layoutResult.b.b(offset)) ?: androidx.compose.ui.geometry.Rect.e
            val edge = density.f0(c0.c1_2.a)
            val left = when {
                // With the end spacer, the slot is mirrored against widthPx. For widthPx=100, a=10
                // and edge=2, left=88 and right=90. Without it, the slot is 10..12. The width is
                // always edge.
                withEndSpacer -> widthPx - preferredRect.a - edge
                else -> preferredRect.a
            }
            val right = when {
                withEndSpacer -> widthPx - preferredRect.a
                else -> edge + preferredRect.a
            }
            return androidx.compose.ui.geometry.Rect(left, preferredRect.b, right, preferredRect.d)
        }

        @JvmStatic
        fun setOuterRadius(view: View, radius: Float) {
            val background = view.background
            if (background is kb.f_2) {
                val configState = background.a
                // z() is called only when the radius actually changes, so repeated calls with the
                // same value do no extra work. Backgrounds that are not kb.f_2 are ignored.
                if (configState.o != radius) {
                    configState.o = radius
                    background.z()
                }
            }
        }

        @JvmStatic
        fun updateParentOffset(view: View, drawable: kb.f_2) {
            val config = drawable.a.b
            // Nothing is updated unless config is present and config.a is true.
            if (config != null && config.a) {
                var parent = view.parent
                var offsetY = 0f
                // Sum up the elevation of every ancestor view
                while (parent is View) {
                    offsetY += androidx.core.view.x_2.i_2.i(parent)
                    parent = parent.parent
                }
                val configState = drawable.a
                // The offset is recomputed from scratch on every call, and z() runs only when it
                // changes.
                if (configState.n != offsetY) {
                    configState.n = offsetY
                    drawable.z()
                }
            }
        }

        @JvmStatic
        fun createDrawableFactory(drawableFactoryType: Int): j5.a_2 {
            return when (drawableFactoryType) {
                0 -> kb.h_2()
                1 -> kb.d_2()
                else -> kb.h_2()
            }
        }

        @JvmStatic
        fun createSubstitutor(
            typeParameters: List<al.t0_2>,
            originalSubstitution: pm.y0_2, newContainingDeclaration: al.k_2,
            result: MutableList<al.t0_2>
        ): TypeSubstitutor {
            val substitutor = createSubstitutorInternal(
                typeParameters,
                originalSubstitution,
                newContainingDeclaration,
                result,
                null
            )
            // Callers of this variant get an AssertionError instead of null, and no wasError flag
            // is tracked.
            return substitutor ?: throw AssertionError("Substitution failed")
        }

        @JvmStatic
        fun createSubstitutorInternal(
            typeParameters: List<al.t0_2>,
            originalSubstitution: pm.y0_2, newContainingDeclaration: al.k_2,
            result: MutableList<al.t0_2>, wasError: BooleanArray?
        ): TypeSubstitutor? {

            val substitutionMap = HashMap<Any, Any>()
            val oldToNewP = HashMap<al.t0_2, dl.g_2>()

            // First pass: every new type parameter is created and mapped before any bound is
            // substituted. A bound can then refer to any parameter of the list, including a later
            // one.
            for ((index, typeParameter) in typeParameters.withIndex()) {
                // index keeps each new parameter in the same position as the old one.
                val newTypeParameter = dl.n0_2.X0(
                    newContainingDeclaration,
                    typeParameter.m(),
                    typeParameter.J(),
                    typeParameter.T(),
                    typeParameter.name,
                    index,
                    al.o0_2.a,
                    typeParameter.q0()
                )
                substitutionMap.put(typeParameter.o(), pm.x0_2(newTypeParameter.w()))
                oldToNewP.put(typeParameter, newTypeParameter)
                // result is filled here. If a later bound fails and null is returned, result keeps
                // the parameters already added.
                result.add(newTypeParameter)
            }

            val typeSubstitution = pm.t0_2(substitutionMap, false)

            val substitutor = TypeSubstitutor.f(originalSubstitution, typeSubstitution)
            val substitutorWithoutSelfType = TypeSubstitutor.f(pm.z0_2(originalSubstitution), typeSubstitution)

            for (typeParameter in typeParameters) {
                val newTypeParameter = oldToNewP.get(typeParameter) as dl.n0_2
                for (upperBound in typeParameter.upperBounds) {
                    // A bound whose classifier is an al.t0_2 accepted by la.y_2.i uses the full
                    // substitutor. Every other bound uses substitutorWithoutSelfType, built over
                    // pm.z0_2(originalSubstitution).
                    val substitutorToUse = when (val classifier = upperBound.U0().d()) {
                        is al.t0_2 -> {
                            if (la.y_2.i(classifier, null, null))
                                substitutor
                            else
                                substitutorWithoutSelfType
                        }
                        else -> {
                            substitutorWithoutSelfType
                        }
                    }

                    val substitute = substitutorToUse.k(
                        upperBound,
                        pm.g1_2.OUT_VARIANCE
                    )
                    // Any bound that cannot be substituted makes the whole call return null.
                    if (substitute == null) {
                        return null
                    } else if (substitute !== upperBound) {
                        // wasError[0] is set whenever the substituted bound is a different
                        // instance from the original. The check is identity, not equality.
                        if (wasError != null)
                            wasError[0] = true
                    }
                    newTypeParameter.V0(substitute)
                }
                // W0() and H = true run only after all bounds of this parameter have been added.
                newTypeParameter.W0()
                newTypeParameter.H = true
            }

            return substitutor
        }

        @JvmStatic
        fun findClassOrNull(finder: rl.j_2, classId: kotlin.reflect.jvm.internal.impl.name.ClassId): rl.k_2? {
            val result = finder.b(classId)
            return result?.a()
        }

        /** Runs [block] with the thread context of [context] installed, restoring the previous state afterwards. */
        @JvmStatic
        fun withCoroutineContext(
            context: CoroutineContext,
            value: Any?,
            threadState: Any?,
            block: (Any?, Continuation<Any?>) -> Any?,
            frame: Continuation<Any?>
        ): Any? {
            val oldState = kotlinx.coroutines.internal.ThreadContextKt.updateThreadContext(context, threadState)
            val result: Any?
            try {
                val continuation = en.w_2(frame, context)
                result = block(value, continuation)
            } finally {
                // Runs in finally, so the previous thread state is restored even when block
                // throws.
                kotlinx.coroutines.internal.ThreadContextKt.restoreThreadContext(context, oldState)
            }
            return result
        }

        @JvmStatic
        fun runInCurrentContext(block: (Any?, Continuation<Any?>) -> Any?, frame: Continuation<Any?>): Any? {
            val coroutine = fn.y_2(frame.context, frame)
            return fa.k1_2.z(coroutine, coroutine, block)
        }

        @JvmStatic
        fun getArity(function: vk.e_2): Int {
            return function.a().size
        }
    }

    override fun b(): Any {
        return ga.wb_2.b.b().l()
    }
}

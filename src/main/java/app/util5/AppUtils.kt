package app.util5

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.ViewGroup
import androidx.lifecycle.AndroidViewModel
import app.Logger2
import app.data.IdItem
import app.extensions.toInt
import app.model.Attachment
import app.model.Channel
import app.model.Comment
import app.model.LinkType
import app.model.Post
import app.model.SystemMessage
import app.model.TripleFlags
import de.ColorPalette
import app.util2.BooleanPreference
import app.util2.ChannelColor
import app.util2.changesFlow
import com.fasterxml.jackson.databind.node.ObjectNode
import com.zallano.ui.util.composer.core.ReferenceComposer
import java.util.Date
import kotlin.math.roundToInt

object AppUtils : la.w0_2 {

    @JvmStatic
    fun booleanPreference(pref: SharedPreferences, key: String, defaultValue: Boolean = false) =
            BooleanPreference(pref, key, defaultValue)

    @JvmStatic
    fun splitToLongList(input: String?, delimiter: String): List<Long>? = input?.split(delimiter)?.mapNotNull { it.toLongOrNull() }

    @JvmStatic
    fun joinLongs(items: LongArray): String = items.joinToString(",")

    @JvmStatic
    fun parseBooleanTriple(input: String): TripleFlags {
        // toBooleanStrict accepts only the exact strings "true" and "false" and throws on anything
        // else, for example " true" or "1".
        val values = input.split(",").map { it.toBooleanStrict() }
        // Fewer than three values throws IndexOutOfBoundsException, and values past the third are
        // ignored. The input is the form toCsvString writes, such as "true,false,true".
        return TripleFlags(values[0], values[1], values[2])
    }

    @JvmStatic
    fun findAnnotation(memberAnnotations: Array<Annotation>, name: kotlin.reflect.jvm.internal.impl.name.FqName): gl.c_2? = memberAnnotations.firstOrNull {
        gl.b_2.a(it.annotationClass.java).b() == name
    }?.let { gl.c_2(it) }

    @JvmStatic
    fun createAppFlow(viewModel: AndroidViewModel, vararg targets: String) =
            changesFlow(viewModel.getApplication<Application>(), *targets)

    @JvmStatic
    fun getMentionedUserIds(composer: ReferenceComposer) = composer.referencesObserver.spans.keys.map { it.reference }
            .filter { it.type == LinkType.USER }.map { it.id }.toLongArray()

    /**
     * pos must be a valid palette index, and the entry must be a colour string that parseColor
     * accepts, or this throws.
     */
    @JvmStatic
    fun parseColorRes(pos: Int) = Color.parseColor(ColorPalette.colors[pos])

    @JvmStatic
    fun Resources.Theme.getThemeBoolean(attr: Int): Boolean {
        // The typed array must be recycled, so the value is read out before recycle().
        val a = obtainStyledAttributes(intArrayOf(attr))
        val value = a.getBoolean(0, false)
        a.recycle()

        return value
    }

    @JvmStatic
    fun Resources.Theme.getThemeDrawable(attr: Int): Drawable? {
        val a = obtainStyledAttributes(intArrayOf(attr))
        val drawable = a.getDrawable(0)
        a.recycle()

        return drawable
    }

    @JvmStatic
    fun Resources.Theme.getThemeColor(attr: Int): Int {
        val a = obtainStyledAttributes(intArrayOf(attr))
        // Returns 0 when the attribute is missing from the theme.
        val color = a.getColor(0, 0)
        a.recycle()

        return color
    }

    @JvmStatic
    fun Resources.Theme.getThemeColorStateList(attr: Int): ColorStateList {
        val a = obtainStyledAttributes(intArrayOf(attr))
        // Throws IllegalStateException when the theme has no colour state list for the attribute.
        val colors = checkNotNull(a.getColorStateList(0))
        a.recycle()

        return colors
    }

    @JvmStatic
    fun ContentValues.putDate(name: String, date: Date?) = put(name, date?.time)

    @JvmStatic
    fun ContentValues.putBoolean(name: String, value: Boolean?) = put(name, value?.toInt())

    /**
     * An element that itself contains "|" will split into extra parts when read back.
     */
    @JvmStatic
    fun ContentValues.putStringList(name: String, strings: List<String>?) = put(name, strings?.joinToString("|"))

    @JvmStatic
    fun ContentValues.putLongArray(name: String, longs: LongArray?) = put(name, longs?.joinToString(","))

    @JvmStatic
    fun toCsvString(flags: TripleFlags) = "${flags.first},${flags.second},${flags.third}"

    @JvmStatic
    fun appendUserIds(channel: Channel, vararg ids: Long) {
        // Ids are appended without checking, so ids already present are duplicated.
        channel.userIds = channel.userIds + ids
    }

    @JvmStatic
    fun Channel.setContainsUser(userId: Long?): Channel {
        // A null userId marks the channel as containing any user.
        containsUser = userId == null || userId in userIds
        return this
    }

    @JvmStatic
    fun List<Channel>.setContainsUser(userId: Long?): List<Channel> {
        forEach { x -> x.setContainsUser(userId) }

        return this
    }

    @JvmStatic
    fun removeUserIds(channel: Channel, vararg ids: Long) {
        // Going through a set also collapses duplicate ids that remain, keeping first-seen order.
        channel.userIds = channel.userIds.toMutableSet().apply { removeAll(ids.toSet()) }.toLongArray()
    }

    @JvmStatic
    fun Channel?.getSizeOrZero() = if (this == null) {
        0
    } else {
        getSize(this)
    }

    @JvmStatic
    fun applyAttributes(post: Post, attrs: Map<String, Any?>): Post {
        // The same post is changed in place and returned. An unknown key is logged and skipped,
        // while a value of the wrong type, or null for a non-null field, throws on its cast.
        attrs.onEach { (key, value) ->
            when (key) {
                "title" -> post.title = value as String
                "responders" -> post.responders = value as LongArray
                "content" -> post.content = value as String
                "participants" -> post.participants = value as LongArray
                "pinned" -> post.pinned = value as Boolean
                "pinned_ts" -> post.pinnedTs = value as Date?
                "is_saved" -> post.isSaved = value as Boolean
                "is_archived" -> post.isArchived = value as Boolean
                "closed" -> post.closed = value as Boolean
                "in_inbox" -> post.inInbox = value as Boolean
                "direct_mentions" -> post.directMentions = value as LongArray
                "last_comment" -> post.lastComment = value as Comment?
                "last_obj_index" -> post.lastObjIndex = value as Long
                "last_updated_ts" -> post.lastUpdatedTs = value as Date
                "last_edited_ts" -> post.lastEditedTs = value as Date?
                "version" -> post.version = value as Long
                "channel_id" -> post.channelId = value as Long
                "attachments" -> post.attachments = (value as List<Attachment>).toTypedArray()
                "muted_until_ts" -> post.mutedUntilTs = value as Long
                "system_message" -> post.systemMessage = value as SystemMessage?
                "reactions" -> post.reactions = value as Map<String, LongArray>
                else -> Logger2.warn("ModelUtils", throwable = IllegalArgumentException("unexpected key: $key"))
            }
        }

        return post
    }

    @JvmStatic
    fun isBuiltInType(type: kotlin.reflect.jvm.internal.impl.types.KotlinType): Boolean {
        val unwrapped = type.X0()
        return unwrapped is pm.t_2 || unwrapped is kotlin.reflect.jvm.internal.impl.types.FlexibleType && unwrapped.b1() is pm.t_2
    }

    @JvmStatic
    fun isNoReceiver(callable: uk.e_2<*>) = callable.D().v0() == null

    @JvmStatic
    fun findPrimaryConstructor(clazz: kotlin.reflect.KClass<*>): kotlin.reflect.KFunction<*>? =
            (clazz as uk.l_2<*>).j().firstOrNull { ((it as uk.u_2).D() as al.j_2).F() }

    @JvmStatic
    fun getFunctions(clazz: kotlin.reflect.KClass<*>): Collection<Any> = clazz.v().filterIsInstance<kotlin.reflect.KFunction<*>>()

    @JvmStatic
    fun getJavaFieldProperties(clazz: kotlin.reflect.KClass<*>): Collection<*> = (clazz as uk.l_2<*>).c_4.g().o.g()
            .filter { isNoReceiver(it) && it is kotlin.reflect.KProperty1<*, *> }

    @JvmStatic
    fun wrapAnnotations(annotations: Array<Annotation>) = annotations.map { gl.c_2(it) }

    @JvmStatic
    fun isNullableType(type: kotlin.reflect.jvm.internal.impl.types.KotlinType) = kotlin.reflect.jvm.internal.impl.types.TypeUtils.isNullableType(type)

    @JvmStatic
    fun kotlin.reflect.KClass<*>.findCompanionObject(): kotlin.reflect.KClass<*>? = l().firstOrNull { (it as uk.l_2<*>).x().D() }

    // Booleans are stored as integers, 1 meaning true
    @JvmStatic
    fun Cursor.getBoolean(index: Int) = getInt(index) == 1

    @JvmStatic
    fun getBooleanColumn(cursor: Cursor, column: String) = cursor.getBoolean(cursor.getColumnIndexOrThrow(column))

    @JvmStatic
    fun getLongArrayColumn(
        cursor: Cursor,
        column: String,
    ): LongArray = splitToLongList(getStringOrNull(cursor, column), ",")?.toLongArray() ?: longArrayOf()

    @JvmStatic
    fun getLongListColumn(
        cursor: Cursor,
        column: String,
    ) = splitToLongList(getStringOrNull(cursor, column), "|")

    @JvmStatic
    fun getDate(cursor: Cursor, column: String) = Date(cursor.getLong(cursor.getColumnIndexOrThrow(column)))

    @JvmStatic
    fun getStringOrNull(cursor: Cursor, column: String): String? {
        val index = cursor.getColumnIndexOrThrow(column)
        return if (cursor.isNull(index)) {
            null
        } else {
            cursor.getString(index)
        }
    }

    @JvmStatic
    fun getStringOrThrow(cursor: Cursor, column: String): String = cursor.getString(cursor.getColumnIndexOrThrow(column))

    @JvmStatic
    fun getLongOrNull(cursor: Cursor, column: String): Long? {
        val index = cursor.getColumnIndexOrThrow(column)
        return if (cursor.isNull(index)) {
            null
        } else {
            cursor.getLong(index)
        }
    }

    @JvmStatic
    fun getIntColumn(cursor: Cursor, column: String) = cursor.getInt(cursor.getColumnIndexOrThrow(column))

    @JvmStatic
    fun getLongColumn(cursor: Cursor, column: String) = cursor.getLong(cursor.getColumnIndexOrThrow(column))

    /**
     * A zero native value or size means no scale can be derived, so the view wraps its content
     * instead of dividing by zero.
     */
    @JvmStatic
    fun scaleDimension(size: Int, nativeValue: Int, nativeSize: Int) = if (nativeValue == 0 || nativeSize == 0) {
        ViewGroup.LayoutParams.WRAP_CONTENT
    } else {
        (nativeValue * size / nativeSize.toFloat()).roundToInt()
    }

    // 1 and 2 are the night modes "no" and "yes"
    @JvmStatic
    fun isDayOrNightTheme(value: Int) = value == 1 || value == 2

    @JvmStatic
    fun setDayNightTheme(context: Context, value: String) {
        // The file name and key must match getDayNightTheme.
        val prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE)

        val editor = prefs.edit()
        editor.putString("preference_theme_day_night", value)
        editor.apply()

        // Night modes: 1 no, 2 yes, -1 follow system, 3 auto battery
        val appCompatDelegateValue = when (value) {
            "light" -> 1
            "dark" -> 2
            "auto" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                -1
            } else {
                3
            }
            else -> throw IllegalArgumentException("unknown day/night value: $value")
        }

        // Store the new default night mode and apply it to every live delegate
        if (appCompatDelegateValue in -1..3 && androidx.appcompat.app.AppCompatDelegate.sDefaultNightMode != appCompatDelegateValue) {
            androidx.appcompat.app.AppCompatDelegate.sDefaultNightMode = appCompatDelegateValue
            synchronized(androidx.appcompat.app.AppCompatDelegate.sActivityDelegatesLock) {
                for (reference in androidx.appcompat.app.AppCompatDelegate.sActivityDelegates) {
                    reference.get()?.d()
                }
            }
        }
    }

    @JvmStatic
    fun getDayNightTheme(context: Context): String {
        val prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE)
        var theme = prefs.getString("preference_theme_day_night", null)
        // A missing value is written back as "auto", so later reads and setDayNightTheme see the
        // same default.
        if (theme == null) {
            theme = "auto"
            val editor = prefs.edit()
            editor.putString("preference_theme_day_night", "auto")
            editor.apply()
        }
        return theme
    }

    @JvmStatic
    fun putEmptyArrayIfAbsent(obj: ObjectNode, property: String) = if (!obj.has(property) || obj[property].isNull) {
        obj.putArray(property)
        true
    } else {
        false
    }

    @JvmStatic
    fun getIds(items: Iterable<IdItem>): LongArray = items.map { it.id }.toLongArray()

    // Passes each argument of the annotation to the visitor, recursing into nested annotations
    @JvmStatic
    fun visitAnnotationArguments(visitor: rl.k_2.a_2, annotation: Annotation, annotationClass: Class<*>) {
        for (annotationParameter in annotationClass.declaredMethods) {
            val value = try {
                // Members that cannot be accessed are skipped, and the value must be non-null or
                // this throws.
                annotationParameter.invoke(annotation)!!
            } catch (e: IllegalAccessException) {
                continue
            }
            val name = kotlin.reflect.jvm.internal.impl.name.Name.identifier(annotationParameter.name)
            val result = value.javaClass

            when {
                result == Class::class.java -> visitor.d(name, getClassId(value as Class<*>))
                result in fl.f_2.a -> visitor.f(name, value)
                Enum::class.java.isAssignableFrom(result) -> {
                    // Enum constants declared with a body are anonymous subclasses whose class is
                    // not an enum, so the declaring enum is taken from the enclosing class.
                    val enumClass: Class<*> = if (result.isEnum) result else result.enclosingClass
                    visitor.e(name, gl.b_2.a(enumClass), kotlin.reflect.jvm.internal.impl.name.Name.identifier((value as Enum<*>).name))
                }
                Annotation::class.java.isAssignableFrom(result) -> {
                    // At runtime an annotation instance is a proxy implementing exactly one
                    // interface, the annotation type, so single() finds it and throws if that ever
                    // differs.
                    val nestedClass = result.interfaces.single()
                    // A null visitor skips this nested annotation but keeps visiting the remaining
                    // arguments.
                    val nestedVisitor = visitor.c(name, gl.b_2.a(nestedClass)) ?: continue
                    visitAnnotationArguments(nestedVisitor, value as Annotation, nestedClass)
                }
                !result.isArray ->
                    throw UnsupportedOperationException("Unsupported annotation argument value ($result): $value")
                else -> {
                    val arrayVisitor = visitor.b(name) ?: continue
                    val componentType = result.componentType
                    when {
                        componentType.isEnum -> {
                            val enumClassId = gl.b_2.a(componentType)
                            for (element in value as Array<*>) {
                                arrayVisitor.b(enumClassId, kotlin.reflect.jvm.internal.impl.name.Name.identifier((element as Enum<*>).name))
                            }
                        }
                        componentType == Class::class.java -> for (element in value as Array<*>) {
                            arrayVisitor.e(getClassId(element as Class<*>))
                        }
                        Annotation::class.java.isAssignableFrom(componentType) -> for (element in value as Array<*>) {
                            val elementVisitor = arrayVisitor.c(gl.b_2.a(componentType)) ?: continue
                            visitAnnotationArguments(elementVisitor, element as Annotation, componentType)
                        }
                        else -> for (element in value as Array<*>) {
                            arrayVisitor.d(element)
                        }
                    }
                    arrayVisitor.a()
                }
            }
        }
        visitor.a()
    }

    @JvmStatic
    fun getClassId(klass: Class<*>): dm.f_2 {
        var currentClass = klass
        var dimensions = 0
        // Array layers are stripped and counted first, so int[][] reaches the primitive check as
        // int with dimensions 2.
        while (currentClass.isArray) {
            dimensions++
            currentClass = currentClass.componentType
        }
        if (currentClass.isPrimitive) {
            if (currentClass == Void.TYPE) {
                return dm.f_2(kotlin.reflect.jvm.internal.impl.name.ClassId.topLevel(xk.j_2.a_2.e.i()), dimensions)
            }
            val primitiveType = gm.c_2.h(currentClass.name).m()
            // With dimensions above zero the id is built with one fewer dimension, so int[][]
            // passes 1, not 2.
            if (dimensions > 0) {
                return dm.f_2(kotlin.reflect.jvm.internal.impl.name.ClassId.topLevel(primitiveType.d.value), dimensions - 1)
            }
            return dm.f_2(kotlin.reflect.jvm.internal.impl.name.ClassId.topLevel(primitiveType.c.value), dimensions)
        }
        val javaClassId = gl.b_2.a(currentClass)
        val kotlinClassId = zk.c_2.a.f(javaClassId.b())
        // The Kotlin id is used when the lookup finds one, else the Java id.
        return dm.f_2(kotlinClassId ?: javaClassId, dimensions)
    }

    @JvmStatic
    fun resume(task: kotlinx.coroutines.DispatchedTask<*>, delegate: kotlin.coroutines.Continuation<Any?>, undispatched: Boolean) {
        val state = task.h()
        val exception = task.d(state)
        val result = if (exception != null) {
            fa.o1_2.t(exception)
        } else {
            task.f<Any?>(state)
        }
        if (undispatched) {
            val dispatched = delegate as fn.g_2<Any?>
            val continuation = dispatched.e
            val countOrElement = dispatched.B
            val context = continuation.b()
            val oldValue = kotlinx.coroutines.internal.ThreadContextKt.updateThreadContext(context, countOrElement)
            val undispatchedCompletion = if (oldValue !== kotlinx.coroutines.internal.ThreadContextKt.NO_THREAD_ELEMENTS) {
                an.y_2.d(continuation, context, oldValue)
            } else {
                null
            }
            // The finally restores the saved context even if resuming throws.
            try {
                dispatched.e.v(result)
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.S0()) {
                    kotlinx.coroutines.internal.ThreadContextKt.restoreThreadContext(context, oldValue)
                }
            }
        } else {
            delegate.v(result)
        }
    }

    override fun b(): Any {
        y0_2.c
        return ga.fa_2.b.b().E().toInt()
    }

    @JvmStatic
    fun getPrefs(context: Context, name: String) = context.getSharedPreferences(name, 0)

    @JvmStatic
    fun getSize(channel: Channel) = ChannelColor.get(channel.color).color
}

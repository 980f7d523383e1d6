/*
 * Collects static helpers used across the app: boolean preference delegates and the stored
 * day/night theme, theme attribute lookup, ContentValues writers with matching Cursor readers,
 * channel membership bookkeeping, copying a key/value map onto a Post, and helpers built on
 * internal kotlin-reflect and kotlinx.coroutines members, which the suppression on this line lets
 * the file reference. The storage formats pair up: putLongArray and joinLongs write comma-joined
 * ids that getLongArrayColumn splits back, putDate writes the epoch milliseconds that getDate
 * reads, and the Cursor getBoolean treats only 1 as true. Members are @JvmStatic, so Java callers
 * reach them as AppUtils.x(...).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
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
import app.AppLog
import app.data.IdItem
import com.zallano.util.int
import app.model.Attachment
import app.model.Channel
import app.model.Comment
import app.model.LinkType
import app.model.Post
import app.model.SystemMessage
import app.model.Security
import de.ColorPalette
import app.util2.BooleanPreferenceDelegate as BooleanPreference
import app.util2.ChannelColor
import com.zallano.util.receiverFlow as changesFlow
import com.fasterxml.jackson.databind.node.ObjectNode
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.updateUndispatchedCompletion

/**
 * Holds no state of its own; only the theme functions touch shared state, namely the "theme"
 * SharedPreferences file and AppCompatDelegate's process-wide default night mode.
 */
object AppUtils {

    /**
     * Wraps the key in a BooleanPreference delegate; the masked overload below ends up here after
     * deciding the default.
     */
    @JvmStatic
    fun booleanPreference(pref: SharedPreferences, key: String, defaultValue: Boolean = false) =
            BooleanPreference(pref, key, defaultValue)

    /** The defaults form Java callers pass (mask bit 4 = defaultValue left at false). */
    @JvmStatic
    fun booleanPreference(pref: SharedPreferences, key: String, defaultValue: Boolean, mask: Int) =
            booleanPreference(pref, key, if (mask and 4 != 0) false else defaultValue)

    /**
     * Pieces that don't parse as Long are dropped silently, so "1,x,3" with "," gives [1, 3], and
     * an empty string gives an empty list; only a null input gives null.
     */
    @JvmStatic
    fun splitToLongList(input: String?, delimiter: String): List<Long>? = input?.split(delimiter)?.mapNotNull { it.toLongOrNull() }

    /**
     * No spaces are written, e.g. [4, 7] becomes "4,7", which splitToLongList(..., ",") reads
     * back; an empty array gives an empty string.
     */
    @JvmStatic
    fun joinLongs(items: LongArray): String = items.joinToString(",")

    /** ChannelUtils.setContainsUserForAll under the name the public-channels request calls. */
    @JvmStatic
    fun setContainsUserForAll(channels: List<Channel>, userId: Long?) = app.util.ChannelUtils.setContainsUserForAll(channels, userId)

    /**
     * Fills Security's three constructor arguments by position; toCsvString writes usersCanInvite,
     * guestsSupported and usersCanInstallIntegrations in that order.
     */
    @JvmStatic
    fun parseBooleanTriple(input: String): Security {
        // toBooleanStrict accepts only exactly "true" or "false", so " true" or "TRUE" throws
        // IllegalArgumentException.
        val values = input.split(",").map { it.toBooleanStrict() }
        // Fewer than three parts throws IndexOutOfBoundsException; parts after the third are
        // ignored.
        return Security(values[0], values[1], values[2])
    }

    /**
     * Converts each annotation's class to a class id, then to a fully qualified name, and compares
     * it with name; the first match is wrapped in ReflectJavaAnnotation, and null is returned when
     * nothing matches.
     */
    @JvmStatic
    fun findAnnotation(memberAnnotations: Array<Annotation>, name: kotlin.reflect.jvm.internal.impl.name.FqName): kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation? = memberAnnotations.firstOrNull {
        kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getClassId(it.annotationClass.java).asSingleFqName() == name
    }?.let { kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation(it) }

    /**
     * Hands the view model's Application, not an activity context, to changesFlow along with the
     * targets.
     */
    @JvmStatic
    fun createAppFlow(viewModel: AndroidViewModel, vararg targets: String) =
            changesFlow(viewModel.getApplication<Application>(), *targets)

    /**
     * pos must be a valid index into ColorPalette.colors; Color.parseColor throws
     * IllegalArgumentException for an entry it cannot parse.
     */
    @JvmStatic
    fun parseColorRes(pos: Int) = Color.parseColor(ColorPalette.colors[pos])

    @JvmStatic
    fun Resources.Theme.getThemeBoolean(attr: Int): Boolean {
        // The TypedArray must be recycled after use, so the value is copied out before recycle and
        // returned afterwards.
        val a = obtainStyledAttributes(intArrayOf(attr))
        // Yields false when the theme doesn't set the attribute.
        val value = a.getBoolean(0, false)
        a.recycle()

        return value
    }

    @JvmStatic
    fun Resources.Theme.getThemeDrawable(attr: Int): Drawable? {
        val a = obtainStyledAttributes(intArrayOf(attr))
        // Null when the attribute isn't set.
        val drawable = a.getDrawable(0)
        a.recycle()

        return drawable
    }

    @JvmStatic
    fun Resources.Theme.getThemeColor(attr: Int): Int {
        val a = obtainStyledAttributes(intArrayOf(attr))
        // Falls back to 0, fully transparent, when the attribute is unset.
        val color = a.getColor(0, 0)
        a.recycle()

        return color
    }

    @JvmStatic
    fun Resources.Theme.getThemeColorStateList(attr: Int): ColorStateList {
        val a = obtainStyledAttributes(intArrayOf(attr))
        // checkNotNull throws IllegalStateException when the attribute doesn't resolve to a color
        // state list.
        val colors = checkNotNull(a.getColorStateList(0))
        a.recycle()

        return colors
    }

    /** getThemeColor / getThemeColorStateList under the names the list loaders call. */
    @JvmStatic
    fun resolveColor(theme: Resources.Theme, attr: Int): Int = theme.getThemeColor(attr)

    /**
     * Throws in the same way as getThemeColorStateList when the attribute doesn't resolve.
     */
    @JvmStatic
    fun resolveColorStateList(theme: Resources.Theme, attr: Int): ColorStateList = theme.getThemeColorStateList(attr)

    /**
     * Stores epoch milliseconds; a null date stores NULL.
     */
    @JvmStatic
    fun ContentValues.putDate(name: String, date: Date?) = put(name, date?.time)

    /**
     * Converts through the imported int extension; a null value stores NULL.
     */
    @JvmStatic
    fun ContentValues.putBoolean(name: String, value: Boolean?) = put(name, value?.int)

    /**
     * Elements must not contain "|" if the joined value is to split back into the same list.
     */
    @JvmStatic
    fun ContentValues.putStringList(name: String, strings: List<String>?) = put(name, strings?.joinToString("|"))

    /**
     * Same comma format as joinLongs, read back by getLongArrayColumn.
     */
    @JvmStatic
    fun ContentValues.putLongArray(name: String, longs: LongArray?) = put(name, longs?.joinToString(","))

    /**
     * Gives e.g. "true,false,true", which is the input parseBooleanTriple expects.
     */
    @JvmStatic
    fun toCsvString(flags: Security) = "${flags.usersCanInvite},${flags.guestsSupported},${flags.usersCanInstallIntegrations}"

    /**
     * Assigns a new concatenated array with ids at the end; duplicates are kept, so appending an
     * id already present lists it twice.
     */
    @JvmStatic
    fun appendUserIds(channel: Channel, vararg ids: Long) {
        channel.userIds = channel.userIds + ids
    }

    /**
     * Sets joined in place and returns the same channel; a null userId counts as joined, otherwise
     * joined is true only when userIds contains the id.
     */
    @JvmStatic
    fun Channel.setContainsUser(userId: Long?): Channel {
        joined = userId == null || userId in userIds
        return this
    }

    /**
     * Mutates every channel and returns the same list instance, not a copy.
     */
    @JvmStatic
    fun List<Channel>.setContainsUser(userId: Long?): List<Channel> {
        forEach { x -> x.setContainsUser(userId) }

        return this
    }

    /**
     * Going through a LinkedHashSet also collapses duplicates while keeping first-occurrence
     * order, e.g. [5, 3, 5, 8] minus 3 gives [5, 8].
     */
    @JvmStatic
    fun removeUserIds(channel: Channel, vararg ids: Long) {
        channel.userIds = channel.userIds.toMutableSet().apply { removeAll(ids.toSet()) }.toLongArray()
    }

    // The channel helpers above in the call form the Kotlin sync tasks use (AppUtils.x(channel, ...)).
    @JvmStatic @JvmName("setContainsUserOf")
    fun setContainsUser(channel: Channel, userId: Long?) = channel.setContainsUser(userId)

    @JvmStatic
    fun removeUserId(channel: Channel, userId: Long) = removeUserIds(channel, userId)

    @JvmStatic @JvmName("removeUserIdArray")
    fun removeUserIds(channel: Channel, ids: LongArray) = removeUserIds(channel, *ids)

    /**
     * A null channel gives 0 without a lookup; otherwise the result comes from getSize.
     */
    @JvmStatic
    fun Channel?.getSizeOrZero() = if (this == null) {
        0
    } else {
        getSize(this)
    }

    /**
     * Sets each recognised key on the post in place and returns that same post. Values are cast
     * without checks, so a value of the wrong type throws ClassCastException, and a null for a
     * non-nullable field such as "title" throws NullPointerException.
     */
    @JvmStatic
    fun applyAttributes(post: Post, attrs: Map<String, Any?>): Post {
        // An unknown key logs a warning tagged "ModelUtils" and processing continues with the
        // remaining entries; onEach is used only to iterate.
        attrs.onEach { (key, value) ->
            when (key) {
                "title" -> post.title = value as String
                "responders" -> post.responders = value as LongArray
                "content" -> post.content = value as String
                "participants" -> post.participants = value as LongArray
                "pinned" -> post.pinned = value as Boolean
                "pinned_ts" -> post.pinnedTimestamp = value as Date?
                "is_saved" -> post.saved = value as Boolean
                "is_archived" -> post.archived = value as Boolean
                "closed" -> post.closed = value as Boolean
                "in_inbox" -> post.inInbox = value as Boolean
                "direct_mentions" -> post.mentions = value as LongArray
                "last_comment" -> post.lastComment = value as Comment?
                "last_obj_index" -> post.lastObjIndex = value as Long
                "last_updated_ts" -> post.lastUpdated = value as Date
                "last_edited_ts" -> post.lastEdited = value as Date?
                "version" -> post.version = value as Long
                "channel_id" -> post.channelId = value as Long
                "attachments" -> post.attachments = (value as List<Attachment>).toTypedArray()
                "muted_until_ts" -> post.mutedUntil = value as Long
                "system_message" -> post.systemMessage = value as SystemMessage?
                "reactions" -> post.reactions = value as Map<String, LongArray>
                else -> AppLog.warn("ModelUtils", throwable = IllegalArgumentException("unexpected key: $key"))
            }
        }

        return post
    }

    /**
     * After unwrap, returns true for a dynamic type or for a flexible type whose delegate is
     * dynamic; anything else gives false.
     */
    @JvmStatic
    fun isBuiltInType(type: kotlin.reflect.jvm.internal.impl.types.KotlinType): Boolean {
        val unwrapped = type.unwrap()
        return unwrapped is kotlin.reflect.jvm.internal.impl.types.DynamicType || unwrapped is kotlin.reflect.jvm.internal.impl.types.FlexibleType && unwrapped.delegate is kotlin.reflect.jvm.internal.impl.types.DynamicType
    }

    /**
     * True when the descriptor declares no extension receiver; getJavaFieldProperties uses this as
     * its filter.
     */
    @JvmStatic
    fun isNoReceiver(callable: kotlin.reflect.jvm.internal.KCallableImpl<*>) = callable.descriptor.extensionReceiverParameter == null

    /**
     * The casts require kotlin-reflect's implementation classes. Returns the first constructor
     * whose descriptor is marked primary, or null when there is none, e.g. for a class with only
     * secondary constructors.
     */
    @JvmStatic
    fun findPrimaryConstructor(clazz: kotlin.reflect.KClass<*>): kotlin.reflect.KFunction<*>? =
            (clazz as kotlin.reflect.jvm.internal.KClassImpl<*>).constructors.firstOrNull { ((it as kotlin.reflect.jvm.internal.KFunctionImpl).descriptor as kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor).isPrimary }

    /**
     * KClass.members includes inherited functions; properties are filtered out.
     */
    @JvmStatic
    fun getFunctions(clazz: kotlin.reflect.KClass<*>): Collection<Any> = clazz.members.filterIsInstance<kotlin.reflect.KFunction<*>>()

    /**
     * Reads all non-static members from the class's lazily computed reflection data and keeps the
     * KProperty1 instances that have no extension receiver.
     */
    @JvmStatic
    fun getJavaFieldProperties(clazz: kotlin.reflect.KClass<*>): Collection<*> = (clazz as kotlin.reflect.jvm.internal.KClassImpl<*>).data.value.allNonStaticMembers
            .filter { isNoReceiver(it) && it is kotlin.reflect.KProperty1<*, *> }

    @JvmStatic
    fun wrapAnnotations(annotations: Array<Annotation>) = annotations.map { kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation(it) }

    @JvmStatic
    fun isNullableType(type: kotlin.reflect.jvm.internal.impl.types.KotlinType) = kotlin.reflect.jvm.internal.impl.types.TypeUtils.isNullableType(type)

    /**
     * Returns the first nested class whose descriptor is a companion object, or null.
     */
    @JvmStatic
    fun kotlin.reflect.KClass<*>.findCompanionObject(): kotlin.reflect.KClass<*>? = nestedClasses.firstOrNull { (it as kotlin.reflect.jvm.internal.KClassImpl<*>).descriptor.isCompanionObject }

    // Booleans are stored as integers, 1 meaning true
    @JvmStatic
    fun Cursor.getBoolean(index: Int) = getInt(index) == 1

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column; any stored value
     * other than 1 reads as false.
     */
    @JvmStatic
    fun getBooleanColumn(cursor: Cursor, column: String) = cursor.getBoolean(cursor.getColumnIndexOrThrow(column))

    /**
     * Reads the comma format written by putLongArray; a NULL column gives an empty array rather
     * than null, and pieces that don't parse are skipped.
     */
    @JvmStatic
    fun getLongArrayColumn(
        cursor: Cursor,
        column: String,
    ): LongArray = splitToLongList(getStringOrNull(cursor, column), ",")?.toLongArray() ?: longArrayOf()

    /**
     * Splits on "|" and, unlike getLongArrayColumn, returns null for a NULL column.
     */
    @JvmStatic
    fun getLongListColumn(
        cursor: Cursor,
        column: String,
    ) = splitToLongList(getStringOrNull(cursor, column), "|")

    /**
     * Reads the column as epoch milliseconds, the form putDate writes.
     */
    @JvmStatic
    fun getDate(cursor: Cursor, column: String) = Date(cursor.getLong(cursor.getColumnIndexOrThrow(column)))

    /**
     * isNull is checked first, so a NULL column reliably yields null.
     */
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

    /**
     * Null for a NULL column, which getLongColumn cannot express.
     */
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
     * Scales nativeValue by size/nativeSize and rounds, e.g. size 300, nativeValue 200, nativeSize
     * 400 gives 60000 / 400 = 150. A zero nativeValue or nativeSize returns WRAP_CONTENT instead
     * of dividing.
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

    /**
     * Saves the raw string with apply, which writes asynchronously, then maps it to an AppCompat
     * night mode.
     */
    @JvmStatic
    fun setDayNightTheme(context: Context, value: String) {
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
                // Below API 29 (Q), "auto" uses mode 3; from Q on it uses -1 and follows the
                // system.
                3
            }
            else -> throw IllegalArgumentException("unknown day/night value: $value")
        }

        // Store the new default night mode and apply it to every live delegate
        if (appCompatDelegateValue in -1..3 && androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode() != appCompatDelegateValue) {
            // Called only when the mode changes, so re-selecting the current choice leaves the
            // existing delegates untouched.
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(appCompatDelegateValue)
        }
    }

    /**
     * On first use, saves "auto" and returns it, so later reads see the same default that
     * setDayNightTheme accepts.
     */
    @JvmStatic
    fun getDayNightTheme(context: Context): String {
        val prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE)
        var theme = prefs.getString("preference_theme_day_night", null)
        if (theme == null) {
            theme = "auto"
            val editor = prefs.edit()
            editor.putString("preference_theme_day_night", "auto")
            editor.apply()
        }
        return theme
    }

    /**
     * A missing or JSON-null property is replaced by a new empty array and true is returned; any
     * existing non-null value, even a non-array, is left alone and false is returned.
     */
    @JvmStatic
    fun ObjectNode.putEmptyArrayIfAbsent(property: String) = if (!has(property) || this[property].isNull) {
        putArray(property)
        true
    } else {
        false
    }

    /**
     * Ids come out in iteration order; an empty input gives an empty array.
     */
    @JvmStatic
    fun getIds(items: Iterable<IdItem>): LongArray = items.map { it.id }.toLongArray()

    /** The ids of models such as posts, in their order (ChannelDetailLoader). */
    @JvmStatic
    fun toLongArray(models: Iterable<app.base.BaseModel>): LongArray = models.map { it.id }.toLongArray()

    // Passes each argument of the annotation to the visitor, recursing into nested annotations
    @JvmStatic
    fun visitAnnotationArguments(visitor: kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor, annotation: Annotation, annotationClass: Class<*>) {
        // Each declared method of the annotation interface is one argument, and invoking it on the
        // instance gives that argument's value.
        for (annotationParameter in annotationClass.declaredMethods) {
            val value = try {
                annotationParameter.invoke(annotation)!!
            } catch (e: IllegalAccessException) {
                // An inaccessible member is skipped and the walk continues with the next one.
                continue
            }
            val name = kotlin.reflect.jvm.internal.impl.name.Name.identifier(annotationParameter.name)
            // The branches below dispatch on the value's runtime class, not on the declared return
            // type.
            val result = value.javaClass

            when {
                // Class literals go through getClassId, so primitives, arrays and mapped Java
                // classes receive Kotlin ids.
                result == Class::class.java -> visitor.visitClassLiteral(name, getClassId(value as Class<*>))
                // Boxed primitives, primitive arrays and strings are passed to visit unchanged.
                result in listOf<Class<*>>(Int::class.javaObjectType, Char::class.javaObjectType, Byte::class.javaObjectType, Long::class.javaObjectType, Short::class.javaObjectType, Boolean::class.javaObjectType, Double::class.javaObjectType, Float::class.javaObjectType, IntArray::class.java, CharArray::class.java, ByteArray::class.java, LongArray::class.java, ShortArray::class.java, BooleanArray::class.java, DoubleArray::class.java, FloatArray::class.java, Class::class.java, String::class.java) -> visitor.visit(name, value)
                Enum::class.java.isAssignableFrom(result) -> {
                    // An enum constant with a body is an anonymous subclass, so its enclosing
                    // class is the actual enum type.
                    val enumClass: Class<*> = if (result.isEnum) result else result.enclosingClass
                    visitor.visitEnum(name, kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getClassId(enumClass), kotlin.reflect.jvm.internal.impl.name.Name.identifier((value as Enum<*>).name))
                }
                Annotation::class.java.isAssignableFrom(result) -> {
                    // A runtime annotation instance is a proxy implementing exactly one interface,
                    // the annotation type, which is what single() relies on.
                    val nestedClass = result.interfaces.single()
                    // A null visitor means this nested annotation is skipped.
                    val nestedVisitor = visitor.visitAnnotation(name, kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getClassId(nestedClass)) ?: continue
                    visitAnnotationArguments(nestedVisitor, value as Annotation, nestedClass)
                }
                // Any other non-array value has no visitor callback, so it throws.
                !result.isArray ->
                    throw UnsupportedOperationException("Unsupported annotation argument value ($result): $value")
                else -> {
                    // A null array visitor skips the argument; otherwise the elements are visited
                    // between visitArray and visitEnd.
                    val arrayVisitor = visitor.visitArray(name) ?: continue
                    val componentType = result.componentType
                    when {
                        // All enum elements share the single class id taken from the component
                        // type.
                        componentType.isEnum -> {
                            val enumClassId = kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getClassId(componentType)
                            for (element in value as Array<*>) {
                                arrayVisitor.visitEnum(enumClassId, kotlin.reflect.jvm.internal.impl.name.Name.identifier((element as Enum<*>).name))
                            }
                        }
                        componentType == Class::class.java -> for (element in value as Array<*>) {
                            arrayVisitor.visitClassLiteral(getClassId(element as Class<*>))
                        }
                        Annotation::class.java.isAssignableFrom(componentType) -> for (element in value as Array<*>) {
                            // Each annotation element gets its own visitor and is recursed into; a
                            // null visitor skips only that element.
                            val elementVisitor = arrayVisitor.visitAnnotation(kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getClassId(componentType)) ?: continue
                            visitAnnotationArguments(elementVisitor, element as Annotation, componentType)
                        }
                        else -> for (element in value as Array<*>) {
                            arrayVisitor.visit(element)
                        }
                    }
                    arrayVisitor.visitEnd()
                }
            }
        }
        // Closes this annotation after all of its arguments, including nested ones, have been
        // visited.
        visitor.visitEnd()
    }

    @JvmStatic
    fun getClassId(klass: Class<*>): kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue {
        var currentClass = klass
        var dimensions = 0
        // Strips array layers and counts them, e.g. String[][] leaves String with dimensions 2.
        while (currentClass.isArray) {
            dimensions++
            currentClass = currentClass.componentType
        }
        if (currentClass.isPrimitive) {
            if (currentClass == Void.TYPE) {
                // void maps to Kotlin's Unit.
                return kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue(kotlin.reflect.jvm.internal.impl.name.ClassId.topLevel(kotlin.reflect.jvm.internal.impl.builtins.StandardNames.FqNames.unit.toSafe()), dimensions)
            }
            val primitiveType = kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType.get(currentClass.name).primitiveType
            if (dimensions > 0) {
                // The innermost primitive array becomes a Kotlin primitive array type, which
                // absorbs one dimension: int[][] becomes IntArray with 1 dimension.
                return kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue(kotlin.reflect.jvm.internal.impl.name.ClassId.topLevel(primitiveType.arrayTypeFqName), dimensions - 1)
            }
            // A bare primitive such as int becomes Int with 0 dimensions.
            return kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue(kotlin.reflect.jvm.internal.impl.name.ClassId.topLevel(primitiveType.typeFqName), dimensions)
        }
        val javaClassId = kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getClassId(currentClass)
        // Java classes with a Kotlin counterpart, such as java.lang.String, take the Kotlin id;
        // when there is no mapping, the Java id is kept.
        val kotlinClassId = kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap.INSTANCE.mapJavaToKotlin(javaClassId.asSingleFqName())
        return kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue(kotlinClassId ?: javaClassId, dimensions)
    }

    @JvmStatic
    fun resume(task: kotlinx.coroutines.DispatchedTask<*>, delegate: kotlin.coroutines.Continuation<Any?>, undispatched: Boolean) {
        // The state is taken once; it is checked for an exception first, and only when there is
        // none is the successful result read.
        val state = task.takeState()
        val exception = task.getExceptionalResult(state)
        val result = if (exception != null) {
            Result.failure<Any?>(exception)
        } else {
            Result.success(task.getSuccessfulResult<Any?>(state))
        }
        // In undispatched mode the inner continuation is resumed directly on the current thread,
        // after the coroutine's thread-context elements have been installed.
        if (undispatched) {
            // The delegate must then be a DispatchedContinuation, or the cast throws
            // ClassCastException.
            val dispatched = delegate as kotlinx.coroutines.internal.DispatchedContinuation<Any?>
            val continuation = dispatched.continuation
            val countOrElement = dispatched.countOrElement
            val context = continuation.context
            val oldValue = kotlinx.coroutines.internal.updateThreadContext(context, countOrElement)
            // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched completion is
            // tracked.
            val undispatchedCompletion = if (oldValue !== kotlinx.coroutines.internal.NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else {
                null
            }
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                // Restores the previous thread context when there is no undispatched completion or
                // when clearThreadContext returns true; the finally block does this even if
                // resumeWith throws.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    kotlinx.coroutines.internal.restoreThreadContext(context, oldValue)
                }
            }
        } else {
            // Otherwise the delegate resumes with the result itself.
            delegate.resumeWith(result)
        }
    }

    @JvmStatic
    fun getPrefs(context: Context, name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Passes channel.color to fromId on a ChannelColor.Companion built with null and returns the
     * id of the result; getSizeOrZero and getChannelColor both go through here.
     */
    @JvmStatic
    fun getSize(channel: Channel) = ChannelColor.Companion(null).fromId(channel.color).id

    /** getSize under the name the channel loaders call it by: the channel's colour. */
    @JvmStatic
    fun getChannelColor(channel: Channel) = getSize(channel)
}

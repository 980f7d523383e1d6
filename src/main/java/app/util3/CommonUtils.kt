/*
 * Static helpers shared through one object: tag prefixing and error logging, theme attribute
 * lookup, a check for whether action data holds content, copying an editor hint from an ancestor
 * view, and copying collections into arrays. The methods don't depend on each other's call order;
 * the shared state is the empty array, which both array copies return for empty input.
 */
package app.util3

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.WithHint

import com.melnolor.adaptive_cardist.model.action.Action
import com.google.android.material.resources.MaterialAttributes

public object CommonUtils {
    // Shared result for empty collections.
    @JvmField
    public val emptyArray: Array<Any?> = arrayOf()

    @JvmStatic
    public fun logFormatted(tag: String, message: String, value: Any?) {
        prefixTag(tag)
        String.format(message, value)
    }

    @JvmStatic
    public fun logError(tag: String, message: String, throwable: Throwable?) {
        Log.e(prefixTag(tag), message, throwable)
    }

    @JvmStatic
    public fun getThemeAttrInt(context: Context, attr: Int, default: Int): Int {
        // A null result means the attribute isn't set in the context's theme, so the caller's
        // default is returned instead.
        val typedValue: TypedValue? = MaterialAttributes.resolve(context, attr)
        if (typedValue != null) {
            return typedValue.data
        }
        return default
    }

    @JvmStatic
    public fun getStyleAttr(view: View, attr: Int): Int {
        // Unlike getThemeAttrInt there is no fallback: resolveOrThrow throws when the attribute
        // can't be resolved.
        return MaterialAttributes.resolveOrThrow(view.getContext(), attr, view.javaClass.canonicalName)
    }

    @JvmStatic
    public fun hasContent(data: Action.Data?): Boolean {
        if (data !is Action.Data.Properties) {
            if (data is Action.Data.Text) {
                return data.value.length > 0
            } else if (data == null) {
                return false
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
        val properties = data.value
        var found = false
        if (properties.isNotEmpty()) {
            val iterator = data.value.values.iterator()
            while (true) {
                if (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next is String && next.isBlank()) {
                        found = true
                        break
                    }
                } else break
            }
        }
        return properties.isNotEmpty() && !found
    }

    @JvmStatic
    public fun prefixTag(tag: String): String {
        return "TransportRuntime." + tag
    }

    @JvmStatic
    public fun throwInvalidApplier(): Unit {
        throw IllegalStateException("Invalid applier".toString())
    }

    /**
     * Only fills the hint when there is a connection and no hint is set yet. It walks up the
     * ancestors of rootView and stops at the first WithHint parent or at the first parent that
     * isn't a View.
     */
    @JvmStatic
    public fun InputConnection?.setHintFromParent(inputInfo: EditorInfo, rootView: View): InputConnection? {
        if (this != null && inputInfo.hintText == null) {
            var p = rootView.parent
            while (p is View) {
                if (p is WithHint) {
                    inputInfo.hintText = p.hint
                    return this
                }
                p = p.parent
            }
        }
        return this
    }

    @JvmStatic
    public fun Collection<*>.toObjectArray(): Array<out Any?> {
        // The loop grows the array if iteration yields more elements than size reported, and trims
        // it if fewer.
        val size = size
        if (size == 0) return emptyArray
        var index = 0
        var result: Array<Any?> = arrayOfNulls(size)
        for (element in this) {
            if (index >= result.size) {
                // Grows by about half: for index 4, (4*3+1) ushr 1 = 6. If the sum overflows,
                // newSize is not above index, so the size is capped at Int.MAX_VALUE - 2.
                var newSize = index * 3 + 1 ushr 1
                if (newSize <= index) {
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            }
            result[index] = element
            index++
        }
        if (index == 0) return emptyArray
        if (index < result.size) return result.copyOf(index)
        return result
    }

    @JvmStatic
    public fun Collection<*>.toTypedArray(array: Array<Any?>): Array<out Any?> {
        val size = size
        if (size == 0) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        var index = 0
        var result = if (size <= array.size) {
            array
        } else {
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }
        for (element in this) {
            if (index >= result.size) {
                var newSize = index * 3 + 1 ushr 1
                if (newSize <= index) {
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            }
            result[index] = element
            index++
        }
        // When the given array is reused, the slot after the last element is set to null so the
        // end of the data can be found.
        if (index == 0) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        if (index == result.size) return result
        return if (result === array) {
            array[index] = null
            array
        } else {
            result.copyOf(index)
        }
    }

}

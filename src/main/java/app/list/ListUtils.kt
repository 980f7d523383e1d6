package app.list

/** Array helpers of the app's list code. */
object ListUtils {
    /** The non-null items of [array], in order; null for a null array. */
    @JvmStatic
    inline fun <reified T : Any> fromArray(array: Array<T?>?): Array<T>? = array?.filterNotNull()?.toTypedArray()
}

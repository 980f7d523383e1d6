package coroutines.threadcontext

/**
 * A unique marker value, printed as its name.
 */
class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

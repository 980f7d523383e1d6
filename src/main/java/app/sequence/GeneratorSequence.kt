/*
 * A lazy sequence where `seed` gives the first item and `nextFunction` derives each later item
 * from the one before. The first null ends it. Each `iterator()` call starts a fresh state of -2,
 * so `seed` runs again on every iteration.
 */
package app.sequence

class GeneratorSequence<T : Any>(
    private val seed: () -> T?,
    private val nextFunction: (it: T) -> T?,
) : Sequence<T> {
    override fun iterator(): Iterator<T> = GeneratorIterator()

    private inner class GeneratorIterator : Iterator<T> {
        // -2: nothing computed yet, -1: next item pending, 0: finished, 1: item ready
        private var state: Int = -2
        private var current: T? = null

        private fun computeNext() {
            // Example: seed 1 and next `it + 1` while `it < 3`, else null. The iteration yields 1,
            // 2, 3; then null sets state 0 and `hasNext` returns false.
            val calculated: T? = if (state == -2) seed() else nextFunction(current!!)
            current = calculated
            state = if (current == null) 0 else 1
        }

        override fun next(): T {
            if (state < 0) computeNext()
            if (state == 0) throw NoSuchElementException()
            // State 1 is set only when `current` is non-null.
            val result = current as T
            // State -1 makes the following `hasNext` or `next` derive an item from `current`, so
            // repeated `hasNext` calls compute only once.
            state = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (state < 0) computeNext()
            return state == 1
        }
    }
}

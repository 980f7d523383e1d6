package com.zallano.util

/**
 * Applies headers to the given collection by querying headers using the [headerFactory].
 *
 * This method creates a header before the first item and wherever the header
 * changes between consecutive items.
 * For example,
 * listOf("a", "a", "b", "b", "c").withHeaders { it } -
 * headers are created before the first "a", the first "b" and the "c".
 */
inline fun <T> Iterable<T>.withHeaders(headerFactory: (T) -> String): List<Wrapper<T>> {
  // Starting from null makes the first item always get a header; empty input gives an empty list.
  var currentHeader: String? = null
  val result = mutableListOf<Wrapper<T>>()

  for (item in this) {
    val header = headerFactory(item)
    // Only a change from the previous item counts, so "a", "b", "a" yields three headers.
    if (header != currentHeader) {
      result += Wrapper.Header(header)
      currentHeader = header
    }
    result += Wrapper.Item(item)
  }

  return result
}

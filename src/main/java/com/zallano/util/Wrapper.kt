/*
 * Marks list entries as either a wrapped item or a string header.
 */
package com.zallano.util

sealed class Wrapper<out T> {
    class Item<out T>(val item: T) : Wrapper<T>()
    class Header<T>(val header: String) : Wrapper<T>()
}

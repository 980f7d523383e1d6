package app

import android.os.Bundle

/** A new Bundle holding one long value: the first argument that screens and loaders put before the rest. */
object BundleFactory {

    @JvmStatic
    fun of(key: String, value: Long): Bundle = Bundle().apply { putLong(key, value) }

    @JvmStatic
    fun ofLong(key: String, value: Long): Bundle = of(key, value)

    @JvmStatic
    fun create(key: String, value: Long): Bundle = of(key, value)

    @JvmStatic
    fun withLong(key: String, value: Long): Bundle = of(key, value)

    @JvmStatic
    fun createBundle(key: String, value: Long): Bundle = of(key, value)
}

/*
 * Delegated LongArray property stored in SharedPreferences as a comma-joined string, e.g. [3, 17]
 * as "3,17". An in-memory cache is filled only by writes.
 */
package com.zallano.util

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongArrayProperty(private val preferences: SharedPreferences, private val key: String) :
    ReadWriteProperty<Any?, LongArray?> {

    /** In-memory value cache. */
    private var cachedValue: LongArray? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): LongArray? {
        // Until the first setValue, every read parses the stored string again. An empty stored
        // string yields an empty array, a missing key yields null, and a non-numeric piece throws
        // NumberFormatException.
        return cachedValue
            ?: preferences.getString(key, null)?.split(",")
                ?.filter { it.isNotEmpty() }
                ?.map { it.toLong() }
                ?.toLongArray()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: LongArray?) {
        // The given array is cached as is, so later changes to it show up in reads without being
        // persisted.
        cachedValue = value
        if (value != null) {
            preferences.edit { putString(key, value.joinToString(separator = ",")) }
        } else {
            preferences.edit { remove(key) }
        }
    }
}

/*
 * Delegated Long property backed by SharedPreferences under a fixed key. Reads return defaultValue
 * when the key is absent, and every assignment is written through an edit block.
 */
package com.zallano.util

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongProperty(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Long
) : ReadWriteProperty<Any?, Long> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        // getLong throws ClassCastException if the key holds a value that is not a Long.
        return preferences.getLong(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        preferences.edit {
            putLong(key, value)
        }
    }
}

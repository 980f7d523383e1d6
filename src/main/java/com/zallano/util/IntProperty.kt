/*
 * Delegated Int property backed by SharedPreferences under a fixed key; reads return defaultValue
 * when the key is absent.
 */
package com.zallano.util

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntProperty(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any?, Int> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        // getInt throws ClassCastException if the key holds a value that is not an Int.
        return preferences.getInt(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        preferences.edit {
            putInt(key, value)
        }
    }
}

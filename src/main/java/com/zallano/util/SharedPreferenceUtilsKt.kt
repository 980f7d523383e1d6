/*
 * Creates Boolean read-write property delegates bound to one SharedPreferences key and default
 * value, and opens named preference files with private access.
 */
@file:JvmName("SharedPreferenceUtilsKt")

package com.zallano.util

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

fun booleanPreference(
    preferences: SharedPreferences,
    key: String,
    defaultValue: Boolean = false
): ReadWriteProperty<Any, Boolean> = BooleanProperty(preferences, key, defaultValue)

fun Context.getPreferences(name: String): SharedPreferences =
    this.getSharedPreferences(name, Context.MODE_PRIVATE)

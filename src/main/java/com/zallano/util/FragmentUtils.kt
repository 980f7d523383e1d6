/*
 * Casts the fragment's activity to AppCompatActivity; this throws if the fragment is detached or
 * the activity has another type.
 */
package com.zallano.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun Fragment.requireAppCompatActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

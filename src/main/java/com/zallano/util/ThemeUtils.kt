/*
 * Stores the app's day/night choice in the private "theme" preferences and applies it through
 * AppCompatDelegate, and reads single attributes out of a Resources.Theme. setDayNightTheme writes
 * the string first and then maps it to a night mode; getDayNightTheme reads it back and persists
 * "auto" when nothing was stored. Each attribute reader resolves one attribute into a
 * styled-attributes array, reads index 0 and recycles the array after reading. The ThemeUtils
 * object gives Java callers static names, several of which are the same color lookup.
 */
@file:JvmName("ThemeUtilsKt")

package com.zallano.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import com.zallano.R

// Utils for dynamic theming.

fun Context.setDayNightTheme(value: String) {
  val prefs = getSharedPreferences("theme", Context.MODE_PRIVATE)
  prefs.edit { putString(PREFS_KEY_THEME_DAY_NIGHT, value) }
  // Only "light", "dark" and "auto" map to a mode; any other value throws
  // IllegalArgumentException, and by then the preference write above has already been made.
  val mode =  when (value) {
    "light" -> AppCompatDelegate.MODE_NIGHT_NO
    "dark" -> AppCompatDelegate.MODE_NIGHT_YES
    "auto" -> if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
      // On API 29 and above "auto" follows the system setting; older versions get AppCompat's
      // battery-saver-driven night mode instead.
      AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    } else {
      AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
    }
    else -> throw IllegalArgumentException("unknown day/night value: $value")
  }
  // Sets the default night mode that AppCompat applies to its activities.
  AppCompatDelegate.setDefaultNightMode(mode)
}

fun Resources.Theme.isNightTheme(): Boolean {
  // False when the theme does not set R.attr.night, because of the default passed to getBoolean.
  return getThemeBoolean(R.attr.night)
}

fun Resources.Theme.getThemeBoolean(@AttrRes attr: Int): Boolean {
  // Only one attribute is requested, so its value sits at index 0; recycle() runs in also after
  // the value is read, since the TypedArray must not be read once recycled.
  return obtainStyledAttributes(intArrayOf(attr))
    .run {
      getBoolean(0, false)
        .also { recycle() }
    }
}

fun Resources.Theme.getThemeColor(@AttrRes attr: Int): Int {
  return obtainStyledAttributes(intArrayOf(attr))
    .run {
      // An unset attribute yields 0, the fully transparent color.
      getColor(0, 0)
        .also { recycle() }
    }
}

fun Resources.Theme.getThemeColorStateList(@AttrRes attr: Int): ColorStateList {
  return obtainStyledAttributes(intArrayOf(attr))
    .run {
      // checkNotNull throws IllegalStateException when the attribute resolves to no color list,
      // and in that case recycle() is not reached.
      checkNotNull(getColorStateList(0))
        .also { recycle() }
    }
}

fun Resources.Theme.getThemeDrawable(@AttrRes attr: Int): Drawable? {
  return obtainStyledAttributes(intArrayOf(attr))
    .run {
      // Null when the attribute is unset.
      getDrawable(0)
        .also { recycle() }
    }
}

/**
 * Returns the day night theme configured on the app.
 *
 * @return The day night theme configuration: light, dark or auto.
 */
fun Context.getDayNightTheme(): String {
  val prefs = getSharedPreferences("theme", Context.MODE_PRIVATE)
  // With nothing stored, "auto" is both written and returned, so later reads find it.
  return prefs.getString(PREFS_KEY_THEME_DAY_NIGHT, null)
    ?: "auto".also { prefs.edit { putString(PREFS_KEY_THEME_DAY_NIGHT, it) } }
}

private const val PREFS_KEY_THEME_DAY_NIGHT = "preference_theme_day_night"

/**
 * Java-style entry point for callers that name the class: `ThemeUtils.getThemeColor(theme, attr)`.
 */
object ThemeUtils {
  @JvmStatic fun setDayNightTheme(context: Context, value: String) = context.setDayNightTheme(value)

  @JvmStatic fun getDayNightTheme(context: Context): String = context.getDayNightTheme()

  @JvmStatic fun isNightTheme(theme: Resources.Theme): Boolean = theme.isNightTheme()

  @JvmStatic fun getThemeBoolean(theme: Resources.Theme, @AttrRes attr: Int): Boolean = theme.getThemeBoolean(attr)

  @JvmStatic fun getThemeColor(theme: Resources.Theme, @AttrRes attr: Int): Int = theme.getThemeColor(attr)

  /**
   * The resolveColor and resolve overloads all return the same getThemeColor lookup as
   * getThemeColor.
   */
  @JvmStatic fun resolveColor(theme: Resources.Theme, @AttrRes attr: Int): Int = theme.getThemeColor(attr)

  @JvmStatic fun resolveColor(context: Context, @AttrRes attr: Int): Int = context.theme.getThemeColor(attr)

  /** The color of [attr] in the context's theme; [themeExpression] only names that theme in messages. */
  @JvmStatic fun resolveColor(context: Context, themeExpression: String, @AttrRes attr: Int): Int =
    context.theme.getThemeColor(attr)

  @JvmStatic fun resolve(theme: Resources.Theme, @AttrRes attr: Int): Int = theme.getThemeColor(attr)

  @JvmStatic fun resolve(context: Context, themeExpression: String, @AttrRes attr: Int): Int =
    context.theme.getThemeColor(attr)

  @JvmStatic fun getThemeColorStateList(theme: Resources.Theme, @AttrRes attr: Int): ColorStateList =
    theme.getThemeColorStateList(attr)

  /**
   * getColorStateList and resolveColorStateList are aliases of getThemeColorStateList.
   */
  @JvmStatic fun getColorStateList(theme: Resources.Theme, @AttrRes attr: Int): ColorStateList =
    theme.getThemeColorStateList(attr)

  @JvmStatic fun resolveColorStateList(theme: Resources.Theme, @AttrRes attr: Int): ColorStateList =
    theme.getThemeColorStateList(attr)

  @JvmStatic fun getThemeDrawable(theme: Resources.Theme, @AttrRes attr: Int): Drawable? = theme.getThemeDrawable(attr)
}

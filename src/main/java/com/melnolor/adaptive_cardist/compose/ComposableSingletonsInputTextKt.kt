package com.melnolor.adaptive_cardist.compose

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable

/**
 * Composable lambdas hoisted to static references, so they are only constructed once
 * and then reused.
 */
internal object ComposableSingletonsInputTextKt {
  /**
   * The second Icon argument is the content description that accessibility services announce.
   * These strings are fixed English and not localized.
   */
  val `phoneIconLambda`: @Composable() (() -> Unit) = { // Lambda #1
    Icon(Icons.Filled.Phone, "phone")
  }
  val `emailIconLambda`: @Composable() (() -> Unit) = { // Lambda #2
    Icon(Icons.Filled.Email, "email")
  }
  val `searchIconLambda`: @Composable() (() -> Unit) = { // Lambda #3
    Icon(Icons.Filled.Search, "search")
  }
}

package com.zallano.ui.fragments

import android.content.Intent
import androidx.fragment.app.Fragment

/** Opens the screen of [intent] from this fragment (the list screens' menu and empty-view actions). */
fun Fragment.navigate(intent: Intent) = startActivity(intent)

/*
 * An abstract AppCompatActivity base whose attachBaseContext passes the context straight to super.
 */
package com.zallano.ui.activities.localized

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

abstract class LocalizedActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }
}

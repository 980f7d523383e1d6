package com.zallano.db

import android.database.Cursor

// DbMapper's single-value readers in the receiver form the sync tasks call: `cursor.readLongOrZero()`.
fun Cursor.readLongOrZero(): Long = DbMapper.readLongOrZero(this)

fun Cursor.readFirstString(): String? = DbMapper.readFirstString(this)

package com.zallano.db

/**
 * Told when DbHelper has dropped and recreated the schema, which erases all local data.
 */
fun interface OnDatabaseWipeListener {
    fun onDatabaseWiped()
}

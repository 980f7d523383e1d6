package com.zallano.db

/**
 * A marker interface with no members.
 */
interface OnDatabaseWipeListener

package com.melnolor.androist.logger.helper

import logstore.LogDao

import s2.u_2

public abstract class LogDatabase : u_2() {
    /**
     * Subclasses supply the DAO; the implementation hands back one lazily built instance.
     */
    public abstract fun logDao(): LogDao
}

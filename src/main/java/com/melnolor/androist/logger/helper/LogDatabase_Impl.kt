/*
 * Concrete LogDatabase that creates its LogDao lazily and answers the base class's hook methods
 * with fixed values. It declares no auto-migrations and no migration specs, and a single LogDao
 * entry with no further classes. Open handling goes through a LogDatabaseOpenDelegate built fresh
 * on each f() call.
 */
package com.melnolor.androist.logger.helper

import androidx.room.c_2

import kotlin.reflect.KClass

import logstore.LogDao
import logstore.LogDao_Impl
import logstore.LogDatabaseOpenDelegate

import s2.z_2

class LogDatabase_Impl : LogDatabase() {
    /**
     * Uses Kotlin's default synchronized lazy mode, so concurrent first calls to logDao() still
     * share one LogDao_Impl.
     */
    val _logDao: Lazy<LogDao> = lazy { LogDao_Impl(this) }

    public override fun e(): c_2 {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
        return c_2(this, _shadowTablesMap, _viewTables, "Log")
    }

    public override fun f(): z_2 {
        val _helper: z_2 = LogDatabaseOpenDelegate(this)
        return _helper
    }

    /**
     * Ignores autoMigrationSpecs and always returns a new empty list.
     */
    public override fun d(autoMigrationSpecs: LinkedHashMap<Any, Any>): List<Any> {
        val _autoMigrations: MutableList<Any> = mutableListOf<Any>()
        return _autoMigrations
    }

    public override fun k(): Set<KClass<out Any>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out Any>> = mutableSetOf<KClass<out Any>>()
        return _autoMigrationSpecsSet
    }

    public override fun m(): Map<KClass<out Any>, List<KClass<out Any>>> {
        val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> =
            mutableMapOf<KClass<out Any>, List<KClass<out Any>>>()
        _typeConvertersMap[LogDao::class] = emptyList()
        return _typeConvertersMap
    }

    public override fun logDao(): LogDao = _logDao.value
}

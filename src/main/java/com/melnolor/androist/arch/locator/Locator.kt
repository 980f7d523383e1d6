/*
 * Caches one instance per class and creates it on first request under a lock on the map, checking
 * the map again inside the lock.
 */
package com.melnolor.androist.arch.locator

interface Locator {
	val instances: MutableMap<Class<*>, Any?>

	fun <T> getInstance(clz: Class<T>): T =
		instances[clz] as T? ?: synchronized(instances) {
			instances[clz] as T? ?: createInstance(clz).also { instances[clz] = it }
		}

	fun <T> createInstance(clz: Class<T>): T
}

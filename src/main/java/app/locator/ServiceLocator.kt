package app.locator

import com.melnolor.androist.arch.locator.Locator

/**
 * The app's service locator: Locator under the names the app calls. getService builds an instance (Locator's
 * createInstance), getServices is the map of built instances (Locator's instances), get returns the one cached
 * instance (Locator's getInstance).
 */
interface ServiceLocator : Locator {
    fun <T> getService(service: Class<T>): T

    fun getServices(): MutableMap<Class<*>, Any?>

    operator fun <T> get(service: Class<T>): T = getInstance(service)

    override fun <T> createInstance(clz: Class<T>): T = getService(clz)

    override val instances: MutableMap<Class<*>, Any?>
        get() = getServices()
}

/*
 * Creates view models by reflection, handing the stored locator to each model class's public
 * one-argument Locator constructor. A ViewModelProvider calls create for each class it needs, and
 * every reflective failure is rethrown as a RuntimeException naming the class.
 */
package com.melnolor.androist.arch.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melnolor.androist.arch.locator.Locator
import java.lang.reflect.InvocationTargetException

/**
 * A [androidx.lifecycle.ViewModelProvider.Factory] that requires a [Locator] parameter in the
 * [ViewModel] constructor. [ViewModel]s that need access to the [Locator] should extend from
 * [LocatorArchViewModel].
 */
open class LocatorViewModelFactory(open val locator: Locator) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            // Only a public constructor whose single parameter type is exactly Locator matches;
            // any other class throws NoSuchMethodException.
            val constructor = modelClass.getConstructor(Locator::class.java)
            constructor.newInstance(locator)
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InvocationTargetException) {
            // This wraps an exception thrown inside the constructor itself, and that original
            // exception stays reachable as its cause.
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}

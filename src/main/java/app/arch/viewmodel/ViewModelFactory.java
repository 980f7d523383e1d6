/*
 * Creates view models by reflection for an AbstractSavedStateViewModelFactory. create first looks
 * for a public (ServiceLocator, SavedStateHandle) constructor, falls back to a public
 * (ServiceLocator) one, and fails when neither exists. Reflective failures are rethrown as
 * RuntimeException naming the class. For an instance of LocatorStateViewModel, create also reads
 * the host state from the HostStateProvider held in the locator.
 */
package app.arch.viewmodel;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import app.utils.ComposeStateUtils;

import kotlin.jvm.internal.Intrinsics;

import app.locator.ServiceLocator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Objects;

public class ViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final ServiceLocator locator;

    /**
     * Holds the same locator instance as locator; getLogger resolves dependencies through this
     * field.
     */
    public final ServiceLocator dependencyLocator;

    public ViewModelFactory(ServiceLocator locator, SavedStateRegistryOwner savedStateRegistryOwner){
        super(savedStateRegistryOwner, null);
        this.locator = locator;
        this.dependencyLocator = locator;
        Intrinsics.checkNotNullParameter(locator, "locator");
        Intrinsics.checkNotNullParameter(savedStateRegistryOwner, "savedStateRegistryOwner");

    }

    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(handle, "handle");

        try {
            // Prefer a (ServiceLocator, SavedStateHandle) constructor, else fall back to (ServiceLocator)
            T viewModel = newInstanceWithHandle(modelClass, locator, handle);
            if (viewModel == null) {
                viewModel = newInstanceWithLocator(modelClass, locator);
            }

            // For LocatorStateViewModel, the host state is read through the HostStateProvider held by
            // the locator before the view model is returned.
            if (viewModel instanceof LocatorStateViewModel) {
                HostStateProvider hostState = getLogger();
                ComposeStateUtils state = hostState.getHostState();
                Objects.requireNonNull((LocatorStateViewModel) viewModel);
            }
            return viewModel;

        } catch (IllegalAccessException e2) {
            String message2 = "Cannot create an instance of " + modelClass;
            throw new RuntimeException(message2, e2);
        } catch (InstantiationException e3) {
            String message3 = "Cannot create an instance of " + modelClass;
            throw new RuntimeException(message3, e3);
        } catch (InvocationTargetException e4) {
            String message4 = "Cannot create an instance of " + modelClass;
            throw new RuntimeException(message4, e4);
        }
    }

    public final <T extends ViewModel> T newInstanceWithLocator(Class<T> modelClass, ServiceLocator serviceLocator) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        Constructor<T> constructor = findConstructor(modelClass, new Class<?>[]{ServiceLocator.class});
        // As the last fallback, a missing (ServiceLocator) constructor ends creation with
        // IllegalArgumentException rather than null.
        if (constructor == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        T newInstance = constructor.newInstance(serviceLocator);
        return newInstance;
    }

    public final <T extends ViewModel> T newInstanceWithHandle(Class<T> modelClass, ServiceLocator serviceLocator, SavedStateHandle handle) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        Constructor<T> constructor = findConstructor(modelClass, new Class<?>[]{ServiceLocator.class, SavedStateHandle.class});
        // Null here is a normal outcome that tells create to try the (ServiceLocator) constructor
        // next.
        if (constructor == null) {
            return null;
        }
        T newInstance = constructor.newInstance(serviceLocator, handle);
        return newInstance;
    }

    /**
     * Only public constructors are examined, and parameter types must match exactly and in order:
     * a constructor taking (SavedStateHandle, ServiceLocator) or a subtype of ServiceLocator is
     * not found. The first match is returned, otherwise null.
     */
    public final <T extends ViewModel> Constructor<T> findConstructor(Class<T> viewModelClass, Class<?>[] parameterTypes) {
        Constructor<?>[] constructors = viewModelClass.getConstructors();
        Intrinsics.checkNotNullExpressionValue(constructors, "viewModelClass.constructors");

         Constructor<T>  constructor=null;
        for (Constructor<?> constructor1 : constructors) {
            if (Arrays.equals(constructor1.getParameterTypes(), parameterTypes)) {
                Constructor<?> constructor2 = constructor1;
                return (Constructor<T>) constructor2;
            }
        }
        return constructor;
    }

    public final HostStateProvider getLogger() {
        // Looks up HostStateProvider by class in dependencyLocator; the cast throws
        // ClassCastException if the locator returns an object of another type for that key.
        return (HostStateProvider) this.dependencyLocator.get(HostStateProvider.class);
    }

}

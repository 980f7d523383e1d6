/*
 * A ViewModel factory that ignores the requested class and always returns a new
 * AddMembersViewModel built from the stored Engine.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.engine.Engine;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Engine repository;

    public ViewModelFactory(Engine repository) {
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Generics are erased, so requesting any other class still compiles and fails with
        // ClassCastException only where the caller uses the result.
        return (T) new AddMembersViewModel(this.repository);
    }
}

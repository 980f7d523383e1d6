/*
 * Creates ChannelInformationViewModel instances through the saved-state factory, handing each one
 * the engine given at construction and the SavedStateHandle the framework supplies.
 */
package app.viewmodel;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import app.engine.Engine;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelInformationViewModelFactory extends AbstractSavedStateViewModelFactory {
  public final Engine engine;

  public ChannelInformationViewModelFactory(SavedStateRegistryOwner owner, Engine engine) {
    // No default arguments are passed, so the handle starts only from what the owner had saved.
    super(owner, null);
    this.engine = engine;
  }


  @Override
  public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(modelClass, "modelClass");
    Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
    // The key and modelClass are only null-checked; the result is always a
    // ChannelInformationViewModel, cast unchecked to T.
    return (T) new ChannelInformationViewModel(engine, savedStateHandle);
  }
}

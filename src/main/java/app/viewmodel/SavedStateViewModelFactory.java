/*
 * A saved-state-aware ViewModel factory that ignores the requested key and class. It always builds
 * a ComposeViewModel from the stored ChatRepository and Engine, plus the SavedStateHandle the
 * framework provides for the owner.
 */
package app.viewmodel;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;
import app.database.ChatRepository;
import app.engine.Engine;
import kotlin.jvm.internal.Intrinsics;

public final class SavedStateViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final ChatRepository conversationRepository;
    public final Engine messageRepository;

    public SavedStateViewModelFactory(SavedStateRegistryOwner savedState, ChatRepository conversationRepository, Engine messageRepository) {
        // Passing null as the default arguments means the handle starts with no defaults and holds
        // only what the owner's saved state registry restores.
        super(savedState, null);
        // This null check runs after the superclass constructor has already received savedState.
        Intrinsics.checkNotNullParameter(savedState, "owner");
        this.conversationRepository = conversationRepository;
        this.messageRepository = messageRepository;
    }

    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        // Generics are erased, so this unchecked cast always succeeds here. A request for any
        // other ViewModel class fails with ClassCastException only where the caller uses the
        // result.
        return (T) new ComposeViewModel(this.conversationRepository, this.messageRepository, savedStateHandle);
    }
}

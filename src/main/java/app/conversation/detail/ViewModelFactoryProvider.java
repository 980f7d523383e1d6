/*
 * Supplies the view model factory for a lazily created view model: it asks the owner provider for
 * the owner and uses that owner's default factory when the owner offers one.
 */
package app.conversation.detail;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;
    public final Function0 ownerProvider;

    public ViewModelFactoryProvider(Function0 ownerProvider, Fragment fragment) {
        super(0);
        this.ownerProvider = ownerProvider;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        Object owner = this.ownerProvider.invoke();
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory
                ? (HasDefaultViewModelProviderFactory) owner : null;
        ViewModelProvider.Factory factoryProducer = null;
        if (factoryOwner != null) {
            factoryProducer = factoryOwner.getDefaultViewModelProviderFactory();
        }
        // Falls back to the fragment's default factory when the owner does not implement
        // HasDefaultViewModelProviderFactory or returns null from it.
        if (factoryProducer == null) {
            factoryProducer = this.fragment.getDefaultViewModelProviderFactory();
        }
        Intrinsics.checkNotNullExpressionValue(factoryProducer,
                "(ownerProducer() as? Has…tViewModelProviderFactory");
        return factoryProducer;
    }
}

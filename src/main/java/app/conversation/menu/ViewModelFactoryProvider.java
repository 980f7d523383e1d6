/*
 * Supplies the ViewModelProvider.Factory for a lazily created view model. It asks the owner from
 * ownerProducer for its default factory, and falls back to the fragment's own default factory when
 * the owner does not implement HasDefaultViewModelProviderFactory or returns null.
 */
package app.conversation.menu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {

	public final Function0 ownerProducer;
	public final Fragment fragment;

	@Override
	public Object invoke() {
		Object obj = ownerProducer.invoke();
		// Example: with FragmentOwnerProvider as the producer, the owner is the fragment itself,
		// so both paths yield the fragment's default factory.
		HasDefaultViewModelProviderFactory owner = obj instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) obj : null;

		ViewModelProvider.Factory factory = owner != null ? owner.getDefaultViewModelProviderFactory() : null;
		if (factory == null) factory = fragment.getDefaultViewModelProviderFactory();
		Intrinsics.checkNotNullExpressionValue(factory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
		return factory;
	}

	public ViewModelFactoryProvider(Function0 lambda, Fragment fragment) {
		super(0);
		ownerProducer = lambda;
		this.fragment = fragment;
	}

}

package app.conversation.menu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

/**
 * Picks the ViewModel factory for the lazy model.
 */
public final class ViewModelFactoryProvider extends lk.l_2 implements kk.a_2 {

	public final kk.a_2 $ownerProducer;
	public final Fragment $this_createViewModelLazy;

	@Override
	public Object g() {
		Object obj = $ownerProducer.g();
		// Falls back to the fragment's own default factory in two cases: the owner has no default
		// factory, or it returns null.
		HasDefaultViewModelProviderFactory owner = obj instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) obj : null;

		ViewModelProvider.Factory factory = owner != null ? owner.getDefaultViewModelProviderFactory() : null;
		if (factory == null) factory = $this_createViewModelLazy.getDefaultViewModelProviderFactory();
		lk.j_2.d(factory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
		return factory;
	}

	public ViewModelFactoryProvider(kk.a_2 lambda, Fragment fragment) {
		super(0);
		$ownerProducer = lambda;
		$this_createViewModelLazy = fragment;
	}

}

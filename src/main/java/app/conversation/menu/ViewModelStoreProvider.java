package app.conversation.menu;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelStoreProvider extends lk.l_2 implements kk.a_2 {

	public final kk.a_2 $ownerProducer;

	@Override
	public Object g() {
		// The cast throws ClassCastException if the owner is not a ViewModelStoreOwner. An
		// androidx Fragment always is one.
		ViewModelStore store = ((ViewModelStoreOwner) $ownerProducer.g()).getViewModelStore();
		lk.j_2.d(store, "ownerProducer().viewModelStore");
		return store;
	}

	public ViewModelStoreProvider(kk.a_2 lambda) {
		super(0);
		$ownerProducer = lambda;
	}
}

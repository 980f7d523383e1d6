/*
 * Returns the ViewModelStore of the owner from ownerProducer, so view models created through it
 * are kept in that owner's store.
 */
package app.conversation.menu;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider extends Lambda implements Function0 {

	public final Function0 ownerProducer;

	@Override
	public Object invoke() {
		// The cast throws ClassCastException if the producer returns something that is not a
		// ViewModelStoreOwner.
		ViewModelStore store = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
		Intrinsics.checkNotNullExpressionValue(store, "ownerProducer().viewModelStore");
		return store;
	}

	public ViewModelStoreProvider(Function0 lambda) {
		super(0);
		ownerProducer = lambda;
	}
}

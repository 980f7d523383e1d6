/*
 * Kotlin Function0 that returns the fragment given to its constructor;
 * ConversationFragmentViewModelBinder uses it as the owner producer for both
 * ViewModelStoreProvider and ViewModelFactoryProvider.
 */
package app.conversation.menu;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FragmentOwnerProvider extends Lambda implements Function0 {

	public final Fragment fragment;


	@Override
	public Object invoke() {

		return fragment;
	}

	public FragmentOwnerProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}
}

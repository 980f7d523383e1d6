package app.conversation.menu;

import androidx.fragment.app.Fragment;

/**
 * Supplies the fragment it was built with. It serves as the owner for both the store and the
 * factory lookup.
 */
public final class FragmentOwnerProvider extends lk.l_2 implements kk.a_2 {

	public final Fragment $this_createViewModelLazy;


	@Override
	public Object g() {

		return $this_createViewModelLazy;
	}

	public FragmentOwnerProvider(Fragment fragment) {
		super(0);
		$this_createViewModelLazy = fragment;
	}
}

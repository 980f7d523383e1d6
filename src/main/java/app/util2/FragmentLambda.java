package app.util2;

import androidx.fragment.app.Fragment;

public final class FragmentLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /*
     * fragment
     */
    public final Fragment fragment;

    public FragmentLambda(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Nothing is cached; each invoke call queries the fragment again.
     */
    @Override
    public Object invoke() {
        return fragment.getViewModelStore();
    }
}

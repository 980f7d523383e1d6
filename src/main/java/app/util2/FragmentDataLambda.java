/*
 * Zero-argument function that builds a new ViewModelFactory on each call. It uses the event logger
 * from the application's engine and the fragment. requireContext throws if the fragment is not
 * attached, and the application context must be a Twist for the cast to succeed.
 */
package app.util2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.arch.viewmodel.ViewModelFactory;

import com.zallano.Twist;

public final class FragmentDataLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /*
     * fragment
     */
    public final Fragment fragment;

    public FragmentDataLambda(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        Context context = this.fragment.requireContext();
        Twist twist = Twist.instance;
        // The application's component is an inner object of the application itself.
        Twist application = (Twist) context.getApplicationContext();
        return new ViewModelFactory(Twist.getEngine(application).eventLogger, this.fragment);
    }
}

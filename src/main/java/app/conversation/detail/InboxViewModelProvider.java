/*
 * Wraps a fragment and a lazy InboxViewModel built from that fragment's store and factory lambdas,
 * and the model is created only when the lazy's value is first read.
 */
package app.conversation.detail;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import com.zallano.viewmodel.InboxViewModel;

import kotlin.jvm.internal.Reflection;

import app.util2.FragmentDataLambda;
import app.util2.FragmentLambda;

public final class InboxViewModelProvider {
    public final Fragment fragment;
    public final ViewModelLazy viewModel;

    public InboxViewModelProvider(Fragment fragment) {
        this.fragment = fragment;
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(InboxViewModel.class), new FragmentLambda(fragment), new FragmentDataLambda(fragment));
    }
}

/*
 * Holds the inbox feed's adapter, swipe helper, current section and the three swipe actions that
 * SwipeActionProvider and SwipeActionListener read, and creates the InboxViewModel lazily from the
 * fragment.
 */
package app.conversation.detail;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import app.ui.adapters.FeedAdapter;

import com.zallano.viewmodel.InboxViewModel;

import kotlin.jvm.internal.Reflection;

import com.zallano.model.InboxType;

import com.zallano.ui.util.SwipeHelper;

import app.util2.FragmentDataLambda;
import app.util2.FragmentLambda;

public final class InboxFragmentDelegate {
    public FeedAdapter adapter;
    public SwipeHelper swipeController;
    public InboxType section;
    public SwipeHelper.SwipeAction swipeSaveAction;
    public SwipeHelper.SwipeAction swipeDoneAction;
    public SwipeHelper.SwipeAction swipeActiveAction;
    public final Fragment fragment;
    public final ViewModelLazy viewModel;

    public InboxFragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
        // ViewModelLazy builds the model on the first getValue, so getViewModel must not be called
        // before the fragment can supply its store and factory through the two lambdas.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(InboxViewModel.class), new FragmentLambda(fragment), new FragmentDataLambda(fragment));
    }

    /**
     * The cast matches the class given to the lazy at construction.
     */
    public static final InboxViewModel getViewModel(InboxFragmentDelegate inboxFragmentDelegate) {
        return (InboxViewModel) inboxFragmentDelegate.viewModel.getValue();
    }
}

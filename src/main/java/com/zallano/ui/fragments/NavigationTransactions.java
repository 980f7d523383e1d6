package com.zallano.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Commits a home tab switch: the shown fragment becomes the primary navigation fragment, so the
 * next switch knows which one to hide.
 */
public final class NavigationTransactions {

    private NavigationTransactions() {
    }

    /** Commits at once, so the next state already finds {@code shown} as the primary fragment. */
    public static void commit(FragmentTransaction transaction, Fragment primary, Fragment shown) {
        transaction.setPrimaryNavigationFragment(shown);
        transaction.commitNow();
    }
}

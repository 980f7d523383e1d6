package com.zallano.ui.fragments;

import androidx.fragment.app.Fragment;

import app.text.list.ItemListFormatter;
import kotlin.jvm.internal.Intrinsics;

/**
 * The case of ObserverDispatcher that nothing creates (kind 1: the "everyone" description's item factory of
 * ChannelRecipientsFragment, which stays out as the twin of NotifyDefaultFragment): kept here unchanged and left out
 * of the build (build/excluded.txt, README).
 */
public class ObserverDispatcherLeftOut extends ObserverDispatcher {

    public ObserverDispatcherLeftOut(Fragment fragment, int kind) {
        super(fragment, kind);
    }

    @Override
    public void onChanged(final Object any) {
        switch (kind) {
            case 1:
                ChannelRecipientsFragment recipientsFragment = (ChannelRecipientsFragment) target;
                ItemListFormatter.ItemFactory itemFactory = (ItemListFormatter.ItemFactory) any;

                int i2 = ChannelRecipientsFragment.NO_FLAGS;

                Intrinsics.checkNotNullParameter(recipientsFragment, "this$0");
                // The factory is set before refresh so the redrawn text uses it.
                ItemListFormatter smartListText = recipientsFragment.everyoneDescription.smartListText;
                smartListText.setItemFactory(itemFactory);
                smartListText.refresh();
                return;
            default:
                super.onChanged(any);
        }
    }
}

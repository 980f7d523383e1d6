package com.zallano.ui.fragments;

import app.conversation.detail.ContactSearchDelegate;

/**
 * The case of ResultObserver2 that nothing creates (any kind above 2: a loader run on a contact-search load result,
 * ContactSearchDelegate.LoadResult, which stands nowhere in the program; ContactSearchDelegate observes its own
 * results): kept here unchanged and left out of the build (build/excluded.txt, README).
 */
public class ResultObserver2LeftOut extends ResultObserver2 {

    public ResultObserver2LeftOut(Object target, int kind) {
        super(target, kind);
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                super.onChanged(obj);
                return;
            default:
                kotlin.jvm.functions.Function0 loader = (kotlin.jvm.functions.Function0) this.target;
                ContactSearchDelegate.LoadResult loadResult = (ContactSearchDelegate.LoadResult) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loader, "$loader");
                loader.invoke();
                return;
        }
    }
}

/*
 * Supplies the ViewModelStore of whatever the owner producer returns, so a view model is kept in
 * that owner's store.
 */
package com.zallano.ui.fragments;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {

    public final Function0 ownerProducer;

    public ViewModelStoreSupplier(Function0 ownerProvider) {
        super(0);
        this.ownerProducer = ownerProvider;
    }

    @Override
    public Object invoke() {
        // The producer's result must be a ViewModelStoreOwner, or the cast throws
        // ClassCastException.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}

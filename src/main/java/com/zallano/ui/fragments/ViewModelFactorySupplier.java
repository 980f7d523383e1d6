/*
 * Supplies the ViewModelProvider.Factory for a lazily created view model. It uses the owner's own
 * default factory when the owner provides one, and the fragment's factory otherwise.
 */
package com.zallano.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactorySupplier extends Lambda implements Function0 {

    public final Function0 ownerProducer;
    public final Fragment fragment;

    public ViewModelFactorySupplier(Function0 ownerProducer, Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        Object owner = ownerProducer.invoke();
        // An owner that does not implement HasDefaultViewModelProviderFactory, or one that returns
        // null, falls back to the fragment's factory. With FragmentSupplier as the producer, the
        // owner is the fragment itself, so both paths give the same factory.
        Object factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? owner : null;

        ViewModelProvider.Factory factory = null;
        if (factoryOwner != null)
            factory = ((HasDefaultViewModelProviderFactory) factoryOwner).getDefaultViewModelProviderFactory();

        if (factory == null)
            factory = this.fragment.getDefaultViewModelProviderFactory();

        Intrinsics.checkNotNullExpressionValue(factory, "(ownerProducer() as? Has\u2026tViewModelProviderFactory");
        return factory;
    }
}

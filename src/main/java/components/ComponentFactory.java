/*
 * Component provider with two shared instances that differ only in kind. Kind 0 hands creation to
 * TransportRegistrar.a. Any other kind builds a RemoteConfigComponent from the container's
 * Context, FirebaseApp options, Installations provider and deferred analytics.
 */
package components;

import android.content.Context;

import analytics.AnalyticsDeferred;

import com.google.firebase.datatransport.TransportRegistrar;

import firebase.FirebaseApp;

import injection.ComponentContainer;
import injection.ComponentProvider;
import injection.ComponentRegistry;

import remoteconfig.Installations;
import remoteconfig.RemoteConfigComponent;

public final class ComponentFactory implements ComponentProvider {
    public static final ComponentFactory TRANSPORT = new ComponentFactory(0);
    public static final ComponentFactory DEFAULT = new ComponentFactory(1);
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (this.kind) {
            case 0:
                return TransportRegistrar.a(container);
            default:
                // The container must be a ComponentRegistry here; any other implementation fails
                // with ClassCastException.
                ComponentRegistry registry = (ComponentRegistry) container;
                return new RemoteConfigComponent(registry.get(Context.class), registry.get(FirebaseApp.class).getOptions(), registry.getProvider(Installations.class), registry.getDeferred(AnalyticsDeferred.class));
        }
    }
}

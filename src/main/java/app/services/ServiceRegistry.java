/*
 * Holds a string-keyed map of ServiceInstance objects and the provider that supplies
 * ServiceConnector instances, which the constructor stores.
 */
package app.services;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import components.ServiceInstance;
import connectors.ServiceConnector;
import inject.Provider;

public class ServiceRegistry {
    public final Map<String, ServiceInstance> instances = new HashMap<>();
    public final Provider<ServiceConnector> factory;

    public ServiceRegistry(Context context, Provider<ServiceConnector> connectorProvider) {
        this.factory = connectorProvider;
    }
}

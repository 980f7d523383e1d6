/*
 * Builds a shared AdapterTable once, when the class loads. The table maps PolicyRegistry, Policy
 * and PolicyElement to their adapter singletons, with DefaultAdapter.INSTANCE passed as the
 * fallback; subclasses supply the Policy through policy().
 */
package app.messaging;

import java.util.HashMap;
import java.util.Map;

import ad.Policy;
import ad.PolicyElement;

import pc.AdapterTable;
import pc.DefaultAdapter;

/**
 * Table of the adapters registered for the policy types.
 */
public abstract class PolicyRegistry {
    public static final AdapterTable POLICY;

    static {
        Map adapters = new HashMap<>();
        Map excluded = new HashMap<>();
        DefaultAdapter fallback = DefaultAdapter.INSTANCE;
        adapters.put(PolicyRegistry.class, PolicyRegistryAdapter.INSTANCE);
        excluded.remove(PolicyRegistry.class);
        adapters.put(Policy.class, PolicyAdapter.INSTANCE);
        excluded.remove(Policy.class);
        adapters.put(PolicyElement.class, PolicyElementAdapter.INSTANCE);
        excluded.remove(PolicyElement.class);
        // Both maps are copied into new HashMaps before being handed over, so the locals used
        // during setup are not shared with the table.
        POLICY = new AdapterTable(new HashMap<>(adapters), new HashMap<>(excluded), fallback);
    }

    public abstract Policy policy();
}

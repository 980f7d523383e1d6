/*
 * Creates a new IntSourceFactory on each call to a, seeded with the registrar's version. The
 * provider argument is not used.
 */
package app.registry;

import app.dispatch.IntSourceFactory;

import qo.e_2;
import qo.f_2;
import qo.g_2;

public final class HandlerFactory implements g_2 {
    public final ModuleRegistrar registry;

    public HandlerFactory(ModuleRegistrar registry) {
        this.registry = registry;
    }

    @Override
    public final e_2 a(f_2 containerProvider) {
        return new IntSourceFactory(this.registry.version);
    }
}

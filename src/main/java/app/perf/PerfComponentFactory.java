/*
 * One factory class serves two component registrations, picked by kind. Kind 0 delegates to
 * FirebasePerfRegistrar. Any other kind builds a LibraryVersionPublisher from the container's set
 * of LibraryVersionBase entries and one process-wide ServiceBridge.
 */
package app.perf;

import com.google.firebase.perf.FirebasePerfRegistrar;

import java.util.Set;

import app.components.DependencyContainer;
import app.components.InstanceFactory;
import app.components.ScopedContainer;
import app.library.LibraryVersionBase;
import app.library.LibraryVersionPublisher;
import app.library.ServiceBridge;

public final class PerfComponentFactory implements InstanceFactory {
    public static final PerfComponentFactory performanceFactory = new PerfComponentFactory(1);
    public static final PerfComponentFactory registrarFactory = new PerfComponentFactory(0);
    /**
     * 0 selects the registrar path; every other value, including performanceFactory's 1, takes the
     * default branch.
     */
    public final int kind;

    public PerfComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create(DependencyContainer container) {
        switch (this.kind) {
            case 0:
                return FirebasePerfRegistrar.a(container);
            default:
                Set<? extends LibraryVersionBase> libraryVersions = ((ScopedContainer) container).getSet(LibraryVersionBase.class);
                // shared registrar, created lazily with double-checked locking
                ServiceBridge registrar = ServiceBridge.instance;
                if (registrar == null) {
                    synchronized (ServiceBridge.class) {
                        // Read again inside the lock, so two threads that both saw null still
                        // create only one ServiceBridge.
                        registrar = ServiceBridge.instance;
                        if (registrar == null) {
                            registrar = new ServiceBridge(0);
                            ServiceBridge.instance = registrar;
                        }
                    }
                }
                return new LibraryVersionPublisher(libraryVersions, registrar);
        }
    }
}

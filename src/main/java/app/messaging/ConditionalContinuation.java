/*
 * Task continuation that compares a fetched task's container with an active task's container. It
 * either resolves to a completed FALSE task or chains a further task built from remoteConfig.d.c
 * with the fetched container.
 */
package app.messaging;

public final class ConditionalContinuation implements qa.a_2 {
    public final Object config;
    public final Object fetchedTask;
    public final Object activeTask;

    public ConditionalContinuation(Object obj, Object obj2, Object obj3) {
        this.config = obj;
        this.fetchedTask = obj2;
        this.activeTask = obj3;
    }

    @Override
    public Object e(com.google.android.gms.tasks.Task task) {
        pd.a_2 remoteConfig = (pd.a_2) this.config;
        com.google.android.gms.tasks.Task fetched = (com.google.android.gms.tasks.Task) this.fetchedTask;
        com.google.android.gms.tasks.Task active = (com.google.android.gms.tasks.Task) this.activeTask;
        com.google.android.gms.tasks.Task result;
        // The task passed to e() is never read; only the two tasks captured at construction decide
        // the result.
        if (fetched.m() && fetched.i() != null) {
            qd.e_2 fetchedContainer = (qd.e_2) fetched.i();
            // An active task whose m() is false, or whose container is null, does not block
            // applying the fetched container.
            if (active.m()) {
                qd.e_2 activeContainer = (qd.e_2) active.i();
                // Nothing to apply when both containers carry the same value.
                if (activeContainer != null && fetchedContainer.c.equals(activeContainer.c)) {
                    return qa.j_2.e(Boolean.FALSE);
                }
            }
            result = remoteConfig.d.c(fetchedContainer).e(remoteConfig.b, new w7.h_2(remoteConfig, 3));
        } else {
            // A fetched task whose m() is false or whose result is null also yields FALSE, the
            // same outcome as an unchanged container.
            result = qa.j_2.e(Boolean.FALSE);
        }
        return result;
    }
}

package app.util2;

import java.util.concurrent.CancellationException;

public final class TaskAwaitKt {

    /**
     * A task that is already complete returns or throws at once without suspending. The error is
     * checked before cancellation, so a failed task throws its own exception.
     */
    public static final <T> Object awaitTask(final qa.g_2<T> task, ck.d_2<? super T> continuation) {
        try {
            if (task.l()) {
                Exception exception = task.h();
                if (exception != null) {
                    throw exception;
                }
                if (task.k()) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }
                return task.i();
            }
            an.k_2 cancellableContinuation = new an.k_2<>(ToolbarUtils.H(continuation), 1);
            final an.j_2 cont = cancellableContinuation;
            cancellableContinuation.r();
            task.b(new qa.c_2() {
                @Override // qa.c_2
                public final void a(qa.g_2<T> it) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                    Exception completionError = task.h();
                    if (completionError != null) {
                        cont.v(fa.o1_2.t(completionError));
                    } else if (task.k()) {
                        an.j_2.a_2.a(cont, null, 1, null);
                    } else {
                        cont.v(task.i());
                    }
                }
            });
            return cancellableContinuation.q();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Suspends a coroutine until a Google Play services Task finishes and returns its value. If
 * task.l() is already true, the outcome is read at once. Otherwise a CancellableContinuationImpl
 * is created around the caller's continuation, and an OnCompleteListener given to task.b reports
 * the outcome to it.
 */
package app.util2;

import java.util.concurrent.CancellationException;

public final class TaskAwaitKt {

    public static final <T> Object awaitTask(final com.google.android.gms.tasks.Task<T> task, kotlin.coroutines.Continuation<? super T> continuation) {
        try {
            if (task.l()) {
                Exception exception = task.h();
                // Both paths check in the same order, h() first, then k(), then i(), so a non-null
                // h() wins over k().
                if (exception != null) {
                    throw exception;
                }
                if (task.k()) {
                    // A true k() becomes a CancellationException that names the task.
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }
                return task.i();
            }
            kotlinx.coroutines.CancellableContinuationImpl cancellableContinuation = new kotlinx.coroutines.CancellableContinuationImpl<>(ToolbarUtils.H(continuation), 1);
            final kotlinx.coroutines.CancellableContinuation cont = cancellableContinuation;
            cancellableContinuation.r();
            task.b(new com.google.android.gms.tasks.OnCompleteListener() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void a(com.google.android.gms.tasks.Task<T> it) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
                    Exception completionError = task.h();
                    if (completionError != null) {
                        cont.v(fa.o1_2.t(completionError));
                    } else if (task.k()) {
                        kotlinx.coroutines.CancellableContinuation.a_2.a(cont, null, 1, null);
                    } else {
                        cont.v(task.i());
                    }
                }
            });
            return cancellableContinuation.q();
        } catch (Throwable thrown) {
            // Rethrows whatever was thrown, checked exceptions from h() included, unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so it checks nothing and the original throwable escapes; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}

/*
 * Ignores the emitted value; the shared BooleanRef is set before merge runs, so merge and any
 * other holder of that ref already see it as true.
 */
package app.viewmodel;

/**
 * Marks the user ids as emitted and runs the merge.
 */
public final class UserIdsEmittedObserver implements androidx.lifecycle.Observer {
    public UserIdsEmittedObserver(
            kotlin.jvm.internal.Ref.BooleanRef userIdsEmitted,
            kotlin.jvm.functions.Function0 merge) {
        this.userIdsEmitted = userIdsEmitted;
        this.merge = merge;
    }

    @Override
    public final void onChanged(Object value) {
        this.userIdsEmitted.element = true;
        this.merge.invoke();
    }

    public final kotlin.jvm.functions.Function0 merge;
    public final kotlin.jvm.internal.Ref.BooleanRef userIdsEmitted;
}

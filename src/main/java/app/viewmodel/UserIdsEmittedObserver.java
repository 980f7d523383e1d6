package app.viewmodel;

/**
 * Marks the user ids as emitted and runs the merge.
 */
public final class UserIdsEmittedObserver implements androidx.lifecycle.c0_2 {
    public UserIdsEmittedObserver(
            lk.v_2 userIdsEmitted,
            kk.a_2 merge) {
        this.userIdsEmitted = userIdsEmitted;
        this.merge = merge;
    }

    @Override
    public final void a(Object value) {
        // The flag is set before merge runs, so the merge already sees the ids as emitted.
        this.userIdsEmitted.a = true;
        this.merge.g();
    }

    public final kk.a_2 merge;
    public final lk.v_2 userIdsEmitted;
}

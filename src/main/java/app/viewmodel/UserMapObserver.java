/*
 * On every user-map change, records that a map has arrived and then runs a merge callback.
 */
package app.viewmodel;

import androidx.lifecycle.Observer;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class UserMapObserver implements Observer<Map<?, ?>> {
    public final Function0<Unit> merge;
    public final Ref.BooleanRef userMapEmitted;

    public UserMapObserver(Ref.BooleanRef booleanRef, Function0<Unit> function0) {
        this.userMapEmitted = booleanRef;
        this.merge = function0;
    }

    @Override
    public final void onChanged(Map<?, ?> map) {
        // The flag is set before merge runs, so the merge sees it. The map's contents are ignored.
        this.userMapEmitted.element = true;
        this.merge.invoke();
    }
}

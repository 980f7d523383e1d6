/*
 * Supplies the initial state for a Boolean flag: each invoke builds a new mutable state holding
 * false, and the shared INSTANCE lets callers pass it without allocating.
 */
package app.card.view;

import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FalseStateInit extends Lambda implements Function0 {
    public static final FalseStateInit INSTANCE = new FalseStateInit();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
    }

    public FalseStateInit() {
        super(0);
    }
}

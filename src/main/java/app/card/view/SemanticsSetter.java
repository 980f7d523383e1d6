/*
 * A semantics block that stores the held SemanticsState under the stateKey property of the
 * receiving semantics node.
 */
package app.card.view;

import core.Unit;
import functions.Function1;
import jvm.Intrinsics;
import jvm.Lambda;
import properties.SemanticsPropertyKt;
import properties.SemanticsState;
import reflect.KProperty;
import semantics.SemanticsPropertyReceiver;

public final class SemanticsSetter extends Lambda implements Function1 {
    public final SemanticsState state;

    @Override
    public Object invoke(Object receiver) {
        SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) receiver;
        Intrinsics.checkNotNullParameter(semanticsPropertyReceiver, "$this$semantics");
        SemanticsState state = this.state;
        KProperty<Object>[] properties = SemanticsPropertyKt.$$delegatedProperties;
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        // The value is written through the first delegated property of SemanticsPropertyKt. The
        // preceding check rejects a null state in the same way a property setter's parameter check
        // does.
        SemanticsPropertyKt.stateKey.setValue(semanticsPropertyReceiver, SemanticsPropertyKt.$$delegatedProperties[0], state);
        return Unit.INSTANCE;
    }

    public SemanticsSetter(SemanticsState state) {
        super(1);
        this.state = state;
    }
}

package app.card.view;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ConstraintsBuilder extends Lambda implements Function1 {
    public final i2.d_2 $chevronIcon;

    public ConstraintsBuilder(i2.d_2 chevronIcon) {
        super(1);
        this.$chevronIcon = chevronIcon;
    }

    /**
     * Ties e_4, d_4 and f_4 to anchors of c_4 and g_4 to the chevron's c anchor, each with 0.0f.
     */
    @Override
    public Object invoke(Object obj) {
        i2.a_2 constrainAs = (i2.a_2) obj;
        Intrinsics.checkNotNullParameter(constrainAs, "$this$constrainAs");
        i2.a_2.i_2.a(constrainAs.e_4, constrainAs.c_4.c, 0.0f, 2);
        i2.a_2.j_2.a(constrainAs.d_4, constrainAs.c_4.b, 0.0f, 2);
        i2.a_2.j_2.a(constrainAs.f_4, constrainAs.c_4.d, 0.0f, 2);
        i2.a_2.i_2.a(constrainAs.g_4, this.$chevronIcon.c, 0.0f, 2);
        return Unit.INSTANCE;
    }
}

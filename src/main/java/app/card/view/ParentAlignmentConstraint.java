/*
 * The shared instance acts as a one-argument Lambda: invoke casts its argument to i2.a_2 and pairs
 * f_4 with c_4.d and g_4 with c_4.e, each time with 0.0f and 2.
 */
package app.card.view;

// Constraint block passed to constrainAs.
public final class ParentAlignmentConstraint extends lk.l_2 implements kk.l_2 {
    public static final ParentAlignmentConstraint instance = new ParentAlignmentConstraint();

    @Override
    public Object invoke(Object obj) {
        i2.a_2 $this$constrainAs = (i2.a_2) obj;
        i2.a_2.j_2.a($this$constrainAs.f_4, $this$constrainAs.c_4.d, 0.0f, 2);
        i2.a_2.i_2.a($this$constrainAs.g_4, $this$constrainAs.c_4.e, 0.0f, 2);
        return yj.o_2.a;
    }

    public ParentAlignmentConstraint() {
        super(1);
    }
}

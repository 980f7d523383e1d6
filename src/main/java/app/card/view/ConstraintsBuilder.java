/*
 * One-argument function applied to an i2.a_2 receiver. It links four of the receiver's fields, one
 * call each: three to fields of constrainAs.c_4, and g_4 to the c field of the chevron reference
 * stored at construction. It returns yj.o_2.a.
 */
package app.card.view;

public final class ConstraintsBuilder extends lk.l_2 implements kk.l_2 {
    public final i2.d_2 $chevronIcon;

    public ConstraintsBuilder(i2.d_2 chevronIcon) {
        super(1);
        this.$chevronIcon = chevronIcon;
    }

    @Override
    public Object invoke(Object obj) {
        i2.a_2 constrainAs = (i2.a_2) obj;
        lk.j_2.e(constrainAs, "$this$constrainAs");
        i2.a_2.i_2.a(constrainAs.e_4, constrainAs.c_4.c, 0.0f, 2);
        i2.a_2.j_2.a(constrainAs.d_4, constrainAs.c_4.b, 0.0f, 2);
        i2.a_2.j_2.a(constrainAs.f_4, constrainAs.c_4.d, 0.0f, 2);
        i2.a_2.i_2.a(constrainAs.g_4, this.$chevronIcon.c, 0.0f, 2);
        return yj.o_2.a;
    }
}

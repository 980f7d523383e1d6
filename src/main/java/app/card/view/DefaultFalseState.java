/*
 * Singleton zero-argument lambda whose g() returns n3_2.x applied to Boolean.FALSE; InputTextField
 * passes INSTANCE as the starting value source for hasFocus.
 */
package app.card.view;

import app.utils.n3_2;

public final class DefaultFalseState extends lk.l_2 implements kk.a_2 {
    public static final DefaultFalseState INSTANCE = new DefaultFalseState();

    @Override
    public Object g() {
        return n3_2.x(Boolean.FALSE, null, 2, null);
    }

    public DefaultFalseState() {
        super(0);
    }
}
